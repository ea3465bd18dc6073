/*
 * Builds one lookup table at class load with three entries. Each key packs two sample-type codes
 * into one int: the first code in the low six bits and the second code shifted left by six.
 */
package unnamed;

public abstract class SampleTables {

    public static final LookupTable table;

    static {

        SampleType leftType = SampleTypes.FIRST;
        int leftCode = leftType.code;
        SameTypeEntry sameType = new SameTypeEntry(leftType, leftType, 1);
        int pairKey = leftType.code;
        SampleType rightType = SampleTypes.SECOND;
        int combinedLeft = rightType.code << 6 | pairKey;
        CrossTypeEntry crossA = new CrossTypeEntry(leftType, rightType, 0);
        int combinedRight = pairKey << 6 | rightType.code;
        CrossTypeEntry crossB = new CrossTypeEntry(rightType, leftType, 0);
        LookupTable base = Defaults.EMPTY;
        LookupTable lookup = new LookupTable();
        // Every entry uses the same key layout, so the codes must stay below 64 for distinct pairs
        // to keep distinct keys.
        lookup.put(leftCode | leftCode << 6, sameType);
        lookup.put(combinedLeft, crossA);
        lookup.put(combinedRight, crossB);

        table = lookup;
    }
}
