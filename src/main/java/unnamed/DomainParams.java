package unnamed;

/**
 * Base of the domain parameters a key is defined over.
 */
public class DomainParams {
}
