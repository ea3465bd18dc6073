package unnamed;

import android.os.Parcel;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes and reads parcels as numbered fields: each field has a header int (id in the low 16 bits, byte size in the
 * high 16 bits, or 0xFFFF there and the size in the next int).
 */
public final class ViewportSolver {
    public static int startHeader(Parcel parcel, int id) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(size << 16 | id);
    }

    /** A null string leaves the field out. */
    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = startHeader(parcel, id);
            parcel.writeString(value);
            finishHeader(parcel, start);
        }
    }

    /** Reads a header; returns {id, size}. */
    public static int[] readHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = header >>> 16;
        return new int[] {header & 0xFFFF, size == 0xFFFF ? parcel.readInt() : size};
    }

    public static void readFully(InputStream in, byte[] buffer, int offset, int length) throws IOException {
        while (length > 0) {
            int n = in.read(buffer, offset, length);
            if (n < 0) {
                throw new EOFException();
            }
            offset += n;
            length -= n;
        }
    }
}
