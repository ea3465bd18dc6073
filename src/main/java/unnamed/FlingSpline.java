package unnamed;

/**
 * A sample of the fling curve: at a share of the fling's time, the share of its distance covered and
 * the velocity coefficient there.
 */
public final class FlingSpline {
    private static final int SAMPLES = 100;
    private static final float INFLEXION = 0.35f;
    private static final float START_TENSION = 0.5f;
    private static final float END_TENSION = 1.0f;
    private static final float P1 = START_TENSION * INFLEXION;
    private static final float P2 = 1.0f - END_TENSION * (1.0f - INFLEXION);
    private static final float[] POSITIONS = new float[SAMPLES + 1];

    static {
        // For each time share alpha, solve the Bezier parameter x with x^3 + 3x^2(1-x)(P1(1-x) + P2 x) = alpha.
        float xMin = 0.0f;
        for (int i = 0; i < SAMPLES; i++) {
            float alpha = (float) i / SAMPLES;
            float xMax = 1.0f;
            float x;
            float coef;
            while (true) {
                x = xMin + (xMax - xMin) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                float tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x;
                if (Math.abs(tx - alpha) < 1e-5) {
                    break;
                }
                if (tx > alpha) {
                    xMax = x;
                } else {
                    xMin = x;
                }
            }
            POSITIONS[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x;
        }
        POSITIONS[SAMPLES] = 1.0f;
    }

    public final float distanceCoefficient;
    public final float velocityCoefficient;

    public FlingSpline(float distanceCoefficient, float velocityCoefficient) {
        this.distanceCoefficient = distanceCoefficient;
        this.velocityCoefficient = velocityCoefficient;
    }

    /** The sample at time share t (0 = start, 1 = end), interpolated between the table's points. */
    public static FlingSpline deriveSpline(float t) {
        int index = (int) (SAMPLES * t);
        if (index < 0 || index >= SAMPLES) {
            return new FlingSpline(index < 0 ? 0.0f : 1.0f, 0.0f);
        }
        float tInf = (float) index / SAMPLES;
        float tSup = (float) (index + 1) / SAMPLES;
        float slope = (POSITIONS[index + 1] - POSITIONS[index]) / (tSup - tInf);
        return new FlingSpline(POSITIONS[index] + (t - tInf) * slope, slope);
    }
}
