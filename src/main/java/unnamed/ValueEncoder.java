package unnamed;

/** An object encoder under the name the report encoders use. */
public interface ValueEncoder extends ObjectEncoder {
}
