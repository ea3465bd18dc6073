package unnamed;

/** Parser of a minified lite message. */
public interface Parser extends MessageParser {
}
