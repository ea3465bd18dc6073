package unnamed;

/**
 * What a crypto service is used for; a marker that is not itself a set of cipher parameters.
 */
public interface CryptoPurpose {
}
