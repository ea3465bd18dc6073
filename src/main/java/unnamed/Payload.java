package unnamed;

/**
 * A value handed on as the successful outcome (SwitchTask 4 emits it unless an ErrorResult came first) or
 * produced on first use (TaggedHolder kind 7).
 */
public interface Payload {
}
