package unnamed;

/** A message a schema writes. */
public abstract class MessageBase {
}
