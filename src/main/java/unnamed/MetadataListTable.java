package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Root table of the emoji font's metadata: field 6 is the vector of per-emoji item tables.
 */
public class MetadataListTable extends MetadataTable {
    public MetadataListTable(ByteBuffer buffer, int position) {
        super(buffer, position);
    }

    /**
     * Finds the metadata in an emoji font file: the "Emji" entry of its OpenType "meta" table,
     * a little-endian flatbuffer whose root is this table.
     */
    public static MetadataListTable read(ByteBuffer font) throws IOException {
        ByteBuffer file = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tables = file.getShort(4) & 0xFFFF;
        for (int i = 0; i < tables; i++) {
            int record = 12 + i * 16;
            if (file.getInt(record) != 0x6D657461) {
                continue;
            }
            int meta = file.getInt(record + 8);
            int maps = file.getInt(meta + 12);
            for (int j = 0; j < maps; j++) {
                int map = meta + 16 + j * 12;
                if (file.getInt(map) == 0x456D6A69) {
                    file.position(meta + file.getInt(map + 4));
                    ByteBuffer data = file.slice().order(ByteOrder.LITTLE_ENDIAN);
                    return new MetadataListTable(data, data.getInt(0));
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
