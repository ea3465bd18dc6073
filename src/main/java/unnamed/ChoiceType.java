package unnamed;

/**
 * Marks an ASN.1 CHOICE: the encoding is that of the chosen alternative, with no wrapper.
 */
public interface ChoiceType {
}
