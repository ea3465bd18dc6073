package unnamed;

/**
 * Object identifiers of the Chinese national-standard curves.
 */
public interface CurveOids {
    ObjectIdentifier SM2P256V1 = new ObjectIdentifier("1.2.156.10197.1.301");
    ObjectIdentifier WAPIP192V1 = SM2P256V1.branch("101");
    ObjectIdentifier WAPI192V1 = new ObjectIdentifier("1.2.156.11235.1.1.2.1");
}
