/*
 * Declares object identifiers under the arc 1.3.6.1.4.1.11591 as interface constants, built when
 * the interface is initialized. The static helpers construct several parent arcs but return only
 * the last one, so the reachable values are 12.2, 13.2 and the twelve listed 13.2 children.
 * TRAILING_ARCS_BUILT is always true and exists only to run buildTrailingArcs during that
 * initialization. An exception from any of these constructors would surface as a failure to
 * initialize the interface.
 */
package unnamed;

public interface OidConstants {
    ObjectIdentifier OID_12_2 = buildBaseArcs();

    // The intermediate arcs are constructed but only the last one is kept.
    static ObjectIdentifier buildBaseArcs() {
        new ObjectIdentifier("1.3.6.1.4.1.11591.1");
        new ObjectIdentifier("1.3.6.1.4.1.11591.2");
        new ObjectIdentifier("1.3.6.1.4.1.11591.2.1");
        new ObjectIdentifier("1.3.6.1.4.1.11591.2.1.1");
        new ObjectIdentifier("1.3.6.1.4.1.11591.3");
        new ObjectIdentifier("1.3.6.1.4.1.11591.12");
        return new ObjectIdentifier("1.3.6.1.4.1.11591.12.2");
    }

    ObjectIdentifier OID_13_2 = buildArc13();

    /**
     * Constructs the parent arc 13 and returns only 13.2, in the same way as buildBaseArcs.
     */
    static ObjectIdentifier buildArc13() {
        new ObjectIdentifier("1.3.6.1.4.1.11591.13");
        return new ObjectIdentifier("1.3.6.1.4.1.11591.13.2");
    }

    /**
     * These are children 1 to 4, 21 to 24 and 41 to 44 of the 13.2 arc.
     */
    ObjectIdentifier OID_13_2_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.1");
    ObjectIdentifier OID_13_2_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.2");
    ObjectIdentifier OID_13_2_3 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.3");
    ObjectIdentifier OID_13_2_4 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.4");
    ObjectIdentifier OID_13_2_21 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.21");
    ObjectIdentifier OID_13_2_22 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.22");
    ObjectIdentifier OID_13_2_23 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.23");
    ObjectIdentifier OID_13_2_24 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.24");
    ObjectIdentifier OID_13_2_41 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.41");
    ObjectIdentifier OID_13_2_42 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.42");
    ObjectIdentifier OID_13_2_43 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.43");
    ObjectIdentifier OID_13_2_44 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.44");
    boolean TRAILING_ARCS_BUILT = buildTrailingArcs();

    // These arcs are constructed but not kept.
    static boolean buildTrailingArcs() {
        new ObjectIdentifier("1.3.6.1.4.1.11591.14");
        new ObjectIdentifier("1.3.6.1.4.1.11591.14.1");
        // The identifier returned by branch is discarded as well.
        new ObjectIdentifier("1.3.6.1.4.1.11591.15").branch("1");
        return true;
    }
}
