package unnamed;

/** Names the value a TaggedHolder of kind 7 holds lazily (its first constructor argument). */
public interface PayloadSource {
}
