package unnamed;

/** The animation of each dimension of a vector. */
public interface IndexedFloatSpecs {
    FloatSpec get(int index);
}
