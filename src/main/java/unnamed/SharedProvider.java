/*
 * One shared instance wraps a DefaultSource in a LazyHolder, and get returns the holder's value
 * cast to DefaultSource.
 */
package unnamed;

public final class SharedProvider implements Provider2 {
    public static final SharedProvider INSTANCE = new SharedProvider();
    public final LazyHolder holder;
    public SharedProvider() {
        DefaultSource s = new DefaultSource();
        this.holder = new LazyHolder(s);
    }
    @Override
    public Object get() {
        return (DefaultSource)holder.value;
    }
}
