/*
 * Holds a message with an int count, two ConfigValue fields and a boolean, recording which were
 * set in bitField0: 0x1 for count, 0x2 first, 0x4 second, 0x8 third. Static setters write a field
 * and its bit, getters return the stored value or a default ConfigValue when unset, and the has
 * methods test the bit. dynamicMethod answers ProtoMessage requests by ordinal with new instances,
 * builders, schema data, the shared default or a lazily created parser. The static initializer
 * registers the default instance with ProtoMessage.
 */
package unnamed;

public final class ConfigMessage extends ProtoMessage {
    private static final ConfigMessage DEFAULT_INSTANCE;
    /**
     * Created on first request under the class lock; volatile lets the unlocked first check see a
     * fully built parser.
     */
    private static volatile MessageParser parser;
    private int _count;
    private ConfigValue _first;
    private ConfigValue _second;
    private boolean _third;
    private int bitField0;

    public static void setCount(final ConfigMessage message, final int n) {
        message.bitField0 |= 0x1;
        message._count = n;
    }

    public static void setFirst(final ConfigMessage message, final ConfigValue first) {
        // Only the message is null-checked, so a null first value is accepted and later reads back
        // as the default instance.
        message.getClass();
        message._first = first;
        message.bitField0 |= 0x2;
    }

    public static void setThird(final ConfigMessage message, final boolean third) {
        message.bitField0 |= 0x8;
        message._third = third;
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) ConfigMessage.DEFAULT_INSTANCE.createBuilder();
    }

    public static void setSecond(final ConfigMessage configMessage, final ConfigValue second) {
        configMessage.getClass();
        // Unlike setFirst, a null second value throws NullPointerException here.
        second.getClass();
        configMessage._second = second;
        configMessage.bitField0 |= 0x4;
    }

    public final boolean hasSecond() {
        return (this.bitField0 & 0x4) != 0x0;
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // n is one-based; ORDINALS maps it to a case label, and labels without a case reach
        // Assertions.unsupported.
        switch (MessageMethods.ORDINALS[n - 1]) {
            default: {
                Assertions.unsupported();
                return null;
            }
            case 1: {
                return new ConfigMessage();
            }
            case 2: {
                return new ConfigMessageBuilder(ConfigMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                final Object[] guide = {"", "", "", "", ""};
                return new MessageSchemaInfo(ConfigMessage.DEFAULT_INSTANCE, "", guide);
            }
            case 4: {
                return ConfigMessage.DEFAULT_INSTANCE;
            }
            case 5: {
                if (ConfigMessage.parser == null) {
                    synchronized (ConfigMessage.class) {
                        if (ConfigMessage.parser == null) {
                            ConfigMessage.parser = new DefaultMessageParser();
                        }
                    }
                }
                return ConfigMessage.parser;
            }
            case 6: {
                return (byte) 1;
            }
            case 7: {
                return null;
            }
        }
    }

    public final int getCount() {
        return this._count;
    }

    public final ConfigValue getFirst() {
        if (this._first == null) {
            return ConfigValue.defaultInstance();
        }
        return this._first;
    }

    public final ConfigValue getSecond() {
        if (this._second == null) {
            return ConfigValue.defaultInstance();
        }
        return this._second;
    }

    public final boolean getThird() {
        return this._third;
    }

    public final boolean hasCount() {
        return (this.bitField0 & 0x1) != 0x0;
    }

    public final boolean hasThird() {
        return (this.bitField0 & 0x8) != 0x0;
    }

    public ConfigMessage() {
    }

    static {
        ProtoMessage.registerDefault(ConfigMessage.class, DEFAULT_INSTANCE = new ConfigMessage());
    }
}
