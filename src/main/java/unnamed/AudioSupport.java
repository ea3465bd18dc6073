package unnamed;

import com.limelight.nvstream.jni.MoonBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The audio modes a stream can use, by configuration; computed once each until reset. */
public final class AudioSupport {
    public static final AudioSupport instance = new AudioSupport();

    private final Map<String, List<AudioMode>> cache = new HashMap<>();

    /**
     * The modes for the configuration, best first: 48 kHz, which the stream's audio codec runs at,
     * and 96 kHz after it when high quality is asked for. Surround keeps the configuration's
     * channels; without it the modes are stereo.
     */
    public static List<AudioMode> supportedModes(MoonBridge.AudioConfiguration config, boolean surround,
                                                 boolean highQuality) {
        int channels = surround && config != null ? config.channelCount : 2;
        String key = channels + "/" + highQuality;
        synchronized (instance.cache) {
            List<AudioMode> modes = instance.cache.get(key);
            if (modes == null) {
                modes = new ArrayList<>();
                modes.add(new AudioMode(48000, channels));
                if (highQuality) {
                    modes.add(new AudioMode(96000, channels));
                }
                instance.cache.put(key, modes);
            }
            return modes;
        }
    }

    public void reset() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
