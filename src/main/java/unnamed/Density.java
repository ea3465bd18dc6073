package unnamed;

/**
 * Screen density: toPx converts a length in dp to pixels.
 */
public interface Density extends DensityProvider {
    default float toPx(float dp) {
        return dp * getDensity();
    }
}
