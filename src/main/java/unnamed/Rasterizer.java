package unnamed;

import java.nio.ByteBuffer;

/**
 * One emoji of a loaded emoji font: its glyph index in the metadata repository manager.
 */
public final class Rasterizer {
    public final EasyTierConfigManager manager;
    public final int glyphIndex;

    public Rasterizer(EasyTierConfigManager manager, int glyphIndex) {
        this.manager = manager;
        this.glyphIndex = glyphIndex;
    }

    /** The item table of this emoji: entry glyphIndex of the list's vector field 6. */
    public MetadataTable getMetadataItem() {
        MetadataListTable list = (MetadataListTable) manager.context;
        ByteBuffer buffer = list.buffer;
        int field = list.fieldOffset(6) + list.position;
        int element = field + buffer.getInt(field) + 4 + glyphIndex * 4;
        return new MetadataTable(buffer, element + buffer.getInt(element));
    }

    /** Code point number index of this emoji's sequence (the item's int vector field 16). */
    public int codepointAt(int index) {
        MetadataTable item = getMetadataItem();
        int field = item.fieldOffset(16) + item.position;
        return item.buffer.getInt(field + item.buffer.getInt(field) + 4 + index * 4);
    }
}
