package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Creator of the numbered-field parcelables (ViewportSolver's format); kind 9 reads a RecordInfo. */
public final class IndexedParcelCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 9) {
            throw new IllegalStateException("no creator of kind " + kind);
        }
        Object[] v = new Object[37];
        int end = parcel.dataPosition() + 8 + ViewportSolver.readHeader(parcel)[1];
        while (parcel.dataPosition() < end) {
            int[] h = ViewportSolver.readHeader(parcel);
            int next = parcel.dataPosition() + h[1];
            switch (h[0]) {
                case 6: case 7: case 11: case 13: case 14: case 22: case 29: case 34:
                    v[h[0]] = parcel.readLong();
                    break;
                case 15: case 30: case 32:
                    v[h[0]] = parcel.readInt();
                    break;
                case 9: case 10: case 16: case 18: case 21: case 28:
                    v[h[0]] = parcel.readInt() != 0;
                    break;
                case 23:
                    v[h[0]] = parcel.createStringArrayList();
                    break;
                default:
                    if (h[0] < v.length) {
                        v[h[0]] = parcel.readString();
                    }
            }
            parcel.setDataPosition(next);
        }
        return new RecordInfo((String) v[2], (String) v[3], (String) v[4], (String) v[5], l(v[6]), l(v[7]),
                (String) v[8], b(v[9]), b(v[10]), l(v[11]), (String) v[12], l(v[13]), l(v[14]), i(v[15]), b(v[16]),
                b(v[18]), (String) v[19], (Boolean) v[21], l(v[22]), (ArrayList) v[23], (String) v[24],
                (String) v[25], (String) v[26], (String) v[27], b(v[28]), l(v[29]), i(v[30]), (String) v[31],
                i(v[32]), l(v[34]), (String) v[35], (String) v[36]);
    }

    private static long l(Object o) {
        return o == null ? 0L : (Long) o;
    }

    private static int i(Object o) {
        return o == null ? 0 : (Integer) o;
    }

    private static boolean b(Object o) {
        return o != null && (Boolean) o;
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 9 ? new RecordInfo[size] : new Object[size];
    }
}
