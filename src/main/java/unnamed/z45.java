package unnamed;

/** The parser a minified lite message hands out. */
public final class z45 extends DefaultMessageParser implements Parser {
}
