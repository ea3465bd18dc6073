package unnamed;

/**
 * A fixed number of floats an animation moves together; newVector gives a zeroed one of the same size.
 */
public abstract class AnimationVector {
    public abstract AnimationVector newVector();

    public abstract int size();

    public abstract float get(int index);

    public abstract void set(int index, float value);
}
