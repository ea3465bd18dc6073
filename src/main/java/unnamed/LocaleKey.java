/*
 * Wraps a Locale so that equality, hashing and text all go through its BCP 47 language tag; keys
 * built from locales with the same tag are equal.
 */
package unnamed;

import java.util.Locale;

public final class LocaleKey
{
    public final Locale locale;

    public LocaleKey(Locale locale)
    {
        this.locale = locale;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == null || !(other instanceof LocaleKey))
        {
            return false;
        }
        if (this == other)
        {
            return true;
        }
        // Compares tags rather than Locale objects, which keeps equals consistent with hashCode.
        return Checks.areEqual(this.locale.toLanguageTag(), ((LocaleKey) other).locale.toLanguageTag());
    }

    @Override
    public final int hashCode()
    {
        return this.locale.toLanguageTag().hashCode();
    }

    @Override
    public final String toString()
    {
        return this.locale.toLanguageTag();
    }
}
