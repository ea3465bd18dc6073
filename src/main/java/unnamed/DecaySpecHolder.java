package unnamed;

/**
 * A decay animation: it slows a fling down the way its calculator computes.
 */
public final class DecaySpecHolder {
    public final Object calculator;

    public DecaySpecHolder(Object calculator) {
        this.calculator = calculator;
    }
}
