package unnamed;

/** The model a TaggedHolder of kind 14 keeps beside its mutable entries. */
public interface DataModel {
}
