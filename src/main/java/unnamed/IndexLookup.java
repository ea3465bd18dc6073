package unnamed;

/** Looks a value up by index (CallbackAdapter 6 is it as a function). */
public interface IndexLookup {
    Object lookup(int index);
}
