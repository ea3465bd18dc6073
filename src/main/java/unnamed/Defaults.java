/*
 * Static defaults: a zero state, a Placeholder(0) provider and one shared empty LookupTable.
 */
package unnamed;

public abstract class Defaults {

    public static final int DEFAULT_STATE;
    public static final ServiceProvider DEFAULT_PROVIDER = new Placeholder(0);
    public static final LookupTable EMPTY = new LookupTable();

    static {
        DEFAULT_STATE = 0;
        new Placeholder(0);
    }

}
