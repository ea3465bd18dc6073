package unnamed;

/** The parser a message type hands out. */
public class DefaultMessageParser implements MessageParser {
}
