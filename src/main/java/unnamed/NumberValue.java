package unnamed;

/** A script number. */
public final class NumberValue extends Value {
    public final double number;

    public NumberValue(double number) {
        this.number = number;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumberValue && ((NumberValue) other).number == number;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(number);
    }

    @Override
    public String toString() {
        return String.valueOf(number);
    }
}
