package unnamed;

import java.util.regex.Pattern;

/** A compiled regular expression. */
public final class MessageFormatterPattern {
    public final Pattern pattern;

    public MessageFormatterPattern(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public final boolean containsMatchIn(CharSequence input) {
        return pattern.matcher(input).find();
    }
}
