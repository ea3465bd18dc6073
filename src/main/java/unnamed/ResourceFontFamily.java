package unnamed;

/**
 * A font family made of bundled font resources: entry i is resourceIds[i] with weights[i] and
 * italics[i].
 */
public final class ResourceFontFamily extends FontFamily {
    public final int[] resourceIds;
    public final int[] weights;
    public final boolean[] italics;

    public ResourceFontFamily(int[] resourceIds, int[] weights, boolean[] italics) {
        this.resourceIds = resourceIds;
        this.weights = weights;
        this.italics = italics;
    }
}
