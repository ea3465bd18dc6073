package unnamed;

/** A message type named in ConfigEntriesMessage's schema objects. */
public final class EntryMessage {
}
