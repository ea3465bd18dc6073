package unnamed;

/** Parser of a minified lite message. */
public interface r65 extends MessageParser {
}
