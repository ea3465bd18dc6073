package unnamed;

/**
 * Screen density: n converts a length in dp to pixels.
 */
public interface ot0 extends DensityProvider {
    default float n(float dp) {
        return dp * getDensity();
    }
}
