/*
 * Holds static lookup tables from names passed through StringUtil2.normalize to curve identifiers,
 * and from identifiers to the name as given and to domain parameters. The static block registers
 * three curves when the class loads, and two of them share one parameter object.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Hashtable;

public abstract class CurveRegistry {
    public static final Hashtable oidByName = new Hashtable();
    public static final Hashtable paramsByOid = new Hashtable();
    public static final Hashtable nameByOid = new Hashtable();

    static {
        CurveParams sm2b1 = new CurveParams(10);
        CurveParams sm2b2 = new CurveParams(11);
        register("wapip192v1", CurveOids.WAPIP192V1, sm2b2);
        register("wapi192v1", CurveOids.WAPI192V1, sm2b2);
        register("sm2p256v1", CurveOids.SM2P256V1, sm2b1);
    }

    /**
     * Reads the decoded bytes as an unsigned big-endian magnitude, so a leading high bit never
     * makes the result negative.
     */
    public static BigInteger parseHex(String hex) {
        byte[] bytes = HexCodec.decode(hex);
        return new BigInteger(1, bytes);
    }

    public static void register(String name, ObjectIdentifier oid, DomainParams domainParams) {
        oidByName.put(StringUtil2.normalize(name), oid);
        nameByOid.put(oid, name);
        paramsByOid.put(oid, domainParams);
    }
}
