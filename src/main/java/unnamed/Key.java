package unnamed;

import java.math.BigInteger;

/**
 * Discrete-log group parameters: the prime modulus and the generator.
 */
public final class Key {
    public final BigInteger prime;
    public final BigInteger generator;

    public Key(BigInteger prime, BigInteger generator) {
        this.prime = prime;
        this.generator = generator;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && ((Key) o).prime.equals(prime) && ((Key) o).generator.equals(generator);
    }

    @Override
    public int hashCode() {
        return prime.hashCode() ^ generator.hashCode();
    }
}
