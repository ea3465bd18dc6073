package unnamed;

import com.limelight.nvstream.jni.MoonBridge;

import javax.crypto.SecretKey;

/**
 * What one stream connection is started with: the settings Game asked for, what the host reported
 * at launch, what was negotiated for the native connection, and the listener of its events.
 */
public final class ConnectionParams {
    public final StreamSettings settings;
    public final HostAddress serverAddress;
    public final HostInfo hostInfo;
    public KeyAgreement listener;
    /** Capability bits of the client's decoder, as the native connection takes them. */
    public int capabilities;
    /** Key and key id of the input stream, made for each launch. */
    public SecretKey riKey;
    public int riKeyId;
    public String serverAppVersion;
    public String serverGfeVersion;
    public String rtspSessionUrl;
    public int serverCodecModeSupport;
    public int negotiatedWidth;
    public int negotiatedHeight;
    public int negotiatedPacketSize;
    public int negotiatedRemoteStreaming;
    public String privacyBackend;
    /** The host's operating system, when it said. */
    public PlatformType hostPlatform;
    public ConnectionDetails details;

    public ConnectionParams(StreamSettings settings, HostAddress serverAddress, HostInfo hostInfo) {
        this.settings = settings;
        this.serverAddress = serverAddress;
        this.hostInfo = hostInfo;
    }

    public StreamSettings getSettings() {
        return settings;
    }

    public KeyAgreement getListener() {
        return listener;
    }

    public HostAddress getServerAddress() {
        return serverAddress;
    }

    public MoonBridge.AudioConfiguration getAudioSettings() {
        return settings.audioConfig;
    }
}
