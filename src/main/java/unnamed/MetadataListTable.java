package unnamed;

import java.nio.ByteBuffer;

/**
 * Root table of the emoji font's metadata: field 6 is the vector of per-emoji item tables.
 */
public class MetadataListTable extends MetadataTable {
    public MetadataListTable(ByteBuffer buffer, int position) {
        super(buffer, position);
    }
}
