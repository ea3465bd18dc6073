package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rows of a keyboard scheme: for each key its label and the Android key codes it presses
 * (several for a shortcut).
 */
public final class KeyRows {
    @SerializedKey("labels")
    public final List<String[]> labels;
    @SerializedKey("codes")
    public final List<short[][]> codes;

    public KeyRows(List<String[]> labels, List<short[][]> codes) {
        this.labels = labels;
        this.codes = codes;
    }

    /** The standard layout: digits, three letter rows, and a row of control keys. */
    public static KeyRows standard() {
        String[] rows = {"1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM"};
        ArrayList<String[]> labels = new ArrayList<>();
        ArrayList<short[][]> codes = new ArrayList<>();
        for (String row : rows) {
            String[] rowLabels = new String[row.length()];
            short[][] rowCodes = new short[row.length()][];
            for (int i = 0; i < row.length(); i++) {
                char c = row.charAt(i);
                rowLabels[i] = String.valueOf(c);
                int code = c >= '0' && c <= '9' ? KeyEvent.KEYCODE_0 + (c - '0') : KeyEvent.KEYCODE_A + (c - 'A');
                rowCodes[i] = new short[]{(short) code};
            }
            labels.add(rowLabels);
            codes.add(rowCodes);
        }
        labels.add(new String[]{"Esc", "Tab", "Ctrl", "Alt", "Space", "\u2190", "\u2192", "\u232b", "\u23ce"});
        codes.add(new short[][]{{KeyEvent.KEYCODE_ESCAPE}, {KeyEvent.KEYCODE_TAB}, {KeyEvent.KEYCODE_CTRL_LEFT},
                {KeyEvent.KEYCODE_ALT_LEFT}, {KeyEvent.KEYCODE_SPACE}, {KeyEvent.KEYCODE_DPAD_LEFT},
                {KeyEvent.KEYCODE_DPAD_RIGHT}, {KeyEvent.KEYCODE_DEL}, {KeyEvent.KEYCODE_ENTER}});
        return new KeyRows(labels, codes);
    }

    /** The same rows with Ctrl turned into the macOS Command key. */
    public final KeyRows withCommandKey() {
        ArrayList<String[]> newLabels = new ArrayList<>();
        ArrayList<short[][]> newCodes = new ArrayList<>();
        for (int r = 0; r < labels.size(); r++) {
            String[] rowLabels = labels.get(r).clone();
            short[][] rowCodes = codes.get(r).clone();
            for (int k = 0; k < rowLabels.length; k++) {
                if (rowCodes[k].length == 1 && rowCodes[k][0] == KeyEvent.KEYCODE_CTRL_LEFT) {
                    rowLabels[k] = "\u2318";
                    rowCodes[k] = new short[]{KeyEvent.KEYCODE_META_LEFT};
                }
            }
            newLabels.add(rowLabels);
            newCodes.add(rowCodes);
        }
        return new KeyRows(newLabels, newCodes);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof KeyRows)) {
            return false;
        }
        KeyRows rows = (KeyRows) other;
        if (labels.size() != rows.labels.size() || codes.size() != rows.codes.size()) {
            return false;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (!Arrays.equals(labels.get(i), rows.labels.get(i))) {
                return false;
            }
        }
        for (int i = 0; i < codes.size(); i++) {
            if (!Arrays.deepEquals(codes.get(i), rows.codes.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 1;
        for (String[] row : labels) {
            hash = hash * 31 + Arrays.hashCode(row);
        }
        for (short[][] row : codes) {
            hash = hash * 31 + Arrays.deepHashCode(row);
        }
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("KeyRows(");
        for (String[] row : labels) {
            builder.append(Arrays.toString(row));
        }
        return builder.append(')').toString();
    }
}
