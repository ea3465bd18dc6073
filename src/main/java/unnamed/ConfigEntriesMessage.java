/*
 * A protobuf-lite message holding a list of EntryMessage entries and one nested config message,
 * with the usual generated dispatch through d. A single default instance, zzc, is registered when
 * the class loads, and the parser in zzd is built lazily on first request.
 */
package unnamed;

public final class ConfigEntriesMessage extends GeneratedMessageLite {
    private static volatile Parser zzd;
    private static final ConfigEntriesMessage zzc = new ConfigEntriesMessage();
    private int zze;
    private NestedConfigMessage zzg;
    /**
     * The list starts as the shared empty list.
     */
    private ProtobufList zzf = ProtobufArrayList.EMPTY_LIST;

    static {
        // zzc is declared above this block, so it is already built when it is registered.
        GeneratedMessageLite.registerDefaultInstance(ConfigEntriesMessage.class, zzc);
    }

    @Override
    public final Object d(int i) {
        // The requested operation is mapped through the ordinal table before the switch. The cases
        // return a new instance, a builder, the schema info, the default instance, the parser, or
        // the byte 1.
        switch (MethodToInvokeSwitchMap.ORDINALS[i - 1]) {
            case 1:
                return new ConfigEntriesMessage();
            case 2:
                return new GeneratedMessageLiteBuilder(ConfigEntriesMessage.zzc);
            case 3:
                {
                    Object[] objects = {"", "", EntryMessage.class, ""};
                    ConfigEntriesMessage instance = ConfigEntriesMessage.zzc;
                    return new RawMessageInfo(instance, "",
                            objects);
                }
            case 4:
                return ConfigEntriesMessage.zzc;
            case 5:
                {
                    // Double-checked locking: the volatile zzd is read once without the lock and
                    // again inside it, so only one parser is ever stored.
                    Parser parser = ConfigEntriesMessage.zzd;
                    if (parser == null) {
                        Parser created;
                        synchronized (ConfigEntriesMessage.class) {
                            created = ConfigEntriesMessage.zzd;
                            if (created == null) {
                                created = new DefaultInstanceBasedParser();
                                ConfigEntriesMessage.zzd = created;
                            }
                        }
                        return created;
                    }
                    return parser;
                }
            case 6:
                return (byte) 1;
            case 7:
                break;
            default:
                NoWhenBranchThrower.p();
                break;
        }
        return null;
    }

    /**
     * When zzg is unset this returns the shared default instance instead of null.
     */
    public final NestedConfigMessage getConfig() {
        NestedConfigMessage config = this.zzg;
        return config == null ? NestedConfigMessage.getDefaultInstance() : config;
    }

    public final ProtobufList getEntriesList() {
        return zzf;
    }
}
