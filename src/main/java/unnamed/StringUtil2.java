package unnamed;

import java.util.Locale;

public abstract class StringUtil2 {

    /**
     * True when text is empty or holds only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isWhitespace(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Text without leading and trailing whitespace.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    public static boolean containsChar(CharSequence text, char ch) {
        return indexOfAny(text, new char[]{ch}, 0, false) >= 0;
    }

    public static boolean containsText(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase, 0) >= 0;
    }

    /**
     * Index of the first occurrence of other at or after startIndex, or -1. Bit 2 of mask resets
     * startIndex to 0 and bit 4 resets ignoreCase to false.
     */
    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        for (int i = startIndex; i + other.length() <= text.length(); i++) {
            if (regionMatches(other, 0, text, i, other.length(), ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfAny(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            char ch = text.charAt(i);
            for (char wanted : chars) {
                if (ch == wanted || ignoreCase && (Character.toUpperCase(ch) == Character.toUpperCase(wanted)
                        || Character.toLowerCase(ch) == Character.toLowerCase(wanted))) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean regionMatches(CharSequence text, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        if (otherOffset < 0 || thisOffset < 0 || thisOffset > text.length() - length || otherOffset > other.length() - length) {
            return false;
        }
        return text.toString().regionMatches(ignoreCase, thisOffset, other.toString(), otherOffset, length);
    }

    /**
     * The part after the last delimiter, or missing when there is none.
     */
    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /**
     * The first n chars of text, or all of it when shorter.
     */
    public static String take(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /**
     * text in lower case, the same in every locale.
     */
    public static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT);
    }
}
