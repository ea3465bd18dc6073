package unnamed;

/** The prime field GF(modulus) with exp/log tables of a generator; its polynomials are TaggedHolder kind 20. */
public final class ModulusGF {
    public final int modulus;
    public final int[] expTable;
    public final int[] logTable;
    public final TaggedHolder zero;

    public ModulusGF(int modulus, int generator) {
        this.modulus = modulus;
        expTable = new int[modulus];
        logTable = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            x = x * generator % modulus;
        }
        for (int i = 0; i < modulus - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new TaggedHolder(this, new int[] {0});
    }

    public int add(int a, int b) {
        return (a + b) % modulus;
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }
}
