package unnamed;

/** A message type named in x15's schema objects. */
public final class EntryMessage {
}
