package unnamed;

/** The parser a minified lite message hands out. */
public final class DefaultInstanceBasedParser extends DefaultMessageParser implements Parser {
}
