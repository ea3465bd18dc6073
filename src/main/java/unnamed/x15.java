package unnamed;

public final class x15 extends GeneratedMessageLite {
    private static volatile Parser zzd;
    private static final x15 zzc = new x15();
    private int zze;
    private NestedConfigMessage zzg;
    private ProtobufList zzf = ProtobufArrayList.EMPTY_LIST;

    static {
        GeneratedMessageLite.registerDefaultInstance(x15.class, zzc);
    }

    @Override
    public final Object d(int i) {
        switch (MethodToInvokeSwitchMap.ORDINALS[i - 1]) {
            case 1:
                return new x15();
            case 2:
                return new GeneratedMessageLiteBuilder(x15.zzc);
            case 3:
                {
                    Object[] objects = {"", "", EntryMessage.class, ""};
                    x15 instance = x15.zzc;
                    return new RawMessageInfo(instance, "",
                            objects);
                }
            case 4:
                return x15.zzc;
            case 5:
                {
                    Parser parser = x15.zzd;
                    if (parser == null) {
                        Parser created;
                        synchronized (x15.class) {
                            created = x15.zzd;
                            if (created == null) {
                                created = new DefaultInstanceBasedParser();
                                x15.zzd = created;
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
                rk1.p();
                break;
        }
        return null;
    }

    public final NestedConfigMessage p() {
        NestedConfigMessage config = this.zzg;
        return config == null ? NestedConfigMessage.getDefaultInstance() : config;
    }

    public final ProtobufList q() {
        return zzf;
    }
}
