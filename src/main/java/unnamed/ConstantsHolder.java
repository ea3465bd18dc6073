/*
 * Shared BigInteger constants for small values, implicitly public static final as interface
 * fields.
 */
package unnamed;

import java.math.BigInteger;

public interface ConstantsHolder {
    BigInteger ZERO = BigInteger.valueOf(0L);
    BigInteger ONE = BigInteger.valueOf(1L);
    BigInteger TWO = BigInteger.valueOf(2L);
    BigInteger THREE = BigInteger.valueOf(3L);
    BigInteger FOUR = BigInteger.valueOf(4L);
    BigInteger EIGHT = BigInteger.valueOf(8L);
}
