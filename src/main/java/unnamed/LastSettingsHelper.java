package unnamed;

import com.limelight.Game;

/**
 * The stream's "start with last settings" support: Game keeps one per stream, and the last
 * settings' video format arrives as the name of a CodecForce constant.
 */
public final class LastSettingsHelper {
    public final Game game;

    public LastSettingsHelper(Game game) {
        this.game = game;
    }

    /** The codec choice a stored name stands for; a missing or unknown name means AUTO. */
    public static CodecForce parseVideoFormat(String name) {
        if (name == null) {
            return CodecForce.AUTO;
        }
        try {
            return CodecForce.valueOf(name);
        } catch (IllegalArgumentException e) {
            return CodecForce.AUTO;
        }
    }
}
