package unnamed;

import java.util.Map;

/** A decoded barcode: a its text, b its raw bytes, c its corner points, d its format, e its metadata by re3 key. */
public final class qe3 {
    public final String a;
    public final byte[] b;
    public final Object[] c;
    public final Object d;
    public Map<re3, Object> e;

    public qe3(String text, byte[] rawBytes, Object[] points, Object format) {
        this.a = text;
        this.b = rawBytes;
        this.c = points;
        this.d = format;
    }
}
