package unnamed;

import java.util.List;

/**
 * Measures a layout's children and decides its size; message says what the policy is for.
 */
public abstract class MessageMeasurePolicy {
    public final String message;

    public MessageMeasurePolicy(String message) {
        this.message = message;
    }

    public abstract LayoutResult measure(LayoutScope scope, List children, long constraints);
}
