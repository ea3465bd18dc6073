/*
 * A message with six fields whose presence is tracked by bits in bitField. Static setters take the
 * message to change, set its presence bit and store the value, while the clear methods unset the
 * bit and restore the default. dynamicMethod answers numbered requests for a new instance, a
 * builder, schema info, the default instance or the shared parser. The default instance is created
 * and registered when the class loads.
 */
package unnamed;

public final class TelemetryMessage extends ProtoMessage {
    /**
     * Presence bits are 0x1 for timestamp, 0x2 for label, 0x4 for name, 0x8 for duration and 0x20
     * for value; 0x10 is tested by hasFieldBit16.
     */
    private int bitField;
    private long timestamp;
    /**
     * The string fields start empty in each instance, so their getters never return null.
     */
    private String label = "";
    private String name = "";
    private long duration;
    private float ratio;
    private double value;

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Setting marks the field present even for 0, so setTimestamp(m, 0) makes hasTimestamp true.
     */
    public static void setTimestamp(TelemetryMessage builder0, long value) {
        builder0.bitField |= 0x00000001;
        builder0.timestamp = value;
    }

    public final String getLabel() {
        return label;
    }

    public static void setLabel(TelemetryMessage builder0,
        String value) {
        // Rejects null with a NullPointerException before the bit or the field changes.
        value.getClass();
        builder0.bitField |= 0x00000002;
        builder0.label = value;
    }

    public final String getName() {
        return name;
    }

    public static void setName(TelemetryMessage builder0,
        String value) {
        value.getClass();
        builder0.bitField |= 0x00000004;
        builder0.name = value;
    }

    public static void clearName(TelemetryMessage builder0) {
        builder0.bitField &= ~0x00000004;
        // Restores the default instance's name rather than a literal, so a cleared value always
        // equals the default.
        builder0.name = defaultInstance.name;
    }

    public final long getDuration() {
        return duration;
    }

    public static void setDuration(TelemetryMessage builder0, long value) {
        builder0.bitField |= 0x00000008;
        builder0.duration = value;
    }

    public static void clearDuration(TelemetryMessage builder0) {
        builder0.bitField &= ~0x00000008;
        builder0.duration = 0L;
    }

    public final float getRatio() {
        return ratio;
    }

    public final double getValue() {
        return value;
    }

    public static void setValue(TelemetryMessage builder0, double value) {
        builder0.bitField |= 0x00000020;
        builder0.value = value;
    }

    public static void clearValue(TelemetryMessage builder0) {
        builder0.bitField &= ~0x00000020;
        builder0.value = 0D;
    }

    public static TelemetryMessageBuilder newBuilder() {
        // Depends on the default instance created in the static initializer.
        return (TelemetryMessageBuilder) defaultInstance.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Request numbers start at 1 and are translated through ProtoMethodMap.cases before
        // dispatch.
        switch (ProtoMethodMap.cases[method - 1]) {
            case 1:
                return new TelemetryMessage();
            case 2:
                return new TelemetryMessageBuilder(defaultInstance);
            case 3:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return new MessageSchemaInfo(defaultInstance, "", objects);
            case 4:
                return defaultInstance;
            case 5:
                // Double-checked locking: the volatile parser is read once without the lock and
                // again inside it, so only one parser is ever created.
                MessageParser result = parser;
                if (result == null) {
                    synchronized (TelemetryMessage.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultMessageParser();
                            parser = result;
                        }
                    }
                }
                return result;
            case 6:
                // Returned as a boxed byte.
                return (byte) 1;
            case 7:
                return null;
        }
        // Any number that maps to no case ends here.
        Assertions.unsupported();
        return null;
    }

    private static final TelemetryMessage defaultInstance;

    private static volatile MessageParser parser;

    public final boolean hasValue() {
        return (bitField & 0x00000020) != 0;
    }

    public final boolean hasFieldBit16() {
        return (bitField & 0x00000010) != 0;
    }

    public final boolean hasDuration() {
        return (bitField & 0x00000008) != 0;
    }

    public final boolean hasTimestamp() {
        return (bitField & 0x00000001) != 0;
    }

    public final boolean hasName() {
        return (bitField & 0x00000004) != 0;
    }

    static {
        // Runs once when the class loads, before any newBuilder call can use defaultInstance.
        TelemetryMessage instance = new TelemetryMessage();
        defaultInstance = instance;
        ProtoMessage.registerDefault(TelemetryMessage.class, instance);
    }
}
