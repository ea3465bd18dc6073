package unnamed;

/** Builder of TelemetryMessage. */
public final class TelemetryMessageBuilder extends ProtoBuilder {
    public TelemetryMessageBuilder(ProtoMessage defaultInstance) {
        super(defaultInstance);
    }
}
