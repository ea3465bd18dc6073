package unnamed;

import com.limelight.nvstream.jni.MoonBridge;

/**
 * Small per-session actions. Kind 0 (target: the connection) sends one microphone packet
 * (byte[]) on it and returns the send result, -5501 once the connection stopped. Kind 1 (target:
 * a RegionRecoveryRequest) is the error callback of a queued region recovery: the failure is
 * logged.
 */
public final class SessionAction implements EventSink {
    public final int kind;
    public final Object target;

    public SessionAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0: {
                ConfigHolder2 connection = (ConfigHolder2) target;
                if (connection.stopped) {
                    return MoonBridge.SEND_NOT_CONNECTED;
                }
                return MoonBridge.sendMicrophoneOpusData((byte[]) value);
            }
            default: {
                RegionRecoveryRequest request = (RegionRecoveryRequest) target;
                String reason = value instanceof Throwable ? ((Throwable) value).getMessage() : String.valueOf(value);
                LogHolder.LOGGER.warning("Region recovery for frame " + request.timestamp + " failed: " + reason);
                return Success.INSTANCE;
            }
        }
    }
}
