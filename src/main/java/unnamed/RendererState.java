package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 17: hands a font fetch result to callback on handler's thread, as a typeface or as the
 * failure code.
 */
public class RendererState {
    public final Object callback;
    public final Object handler;

    /** As Game's decoderHelper: the preferences the per-panel stream sizes are saved in. */
    public SharedPreferences prefs;

    /** Kind 15: the binary image of a decoder's input; binarizer is EasyTierConfigManager variant 0. */
    public Object binarizer;

    public RendererState(Object callback, int kind, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public RendererState(int kind, Object binarizer) {
        this(null, kind, null);
        this.binarizer = binarizer;
    }

    /** The key of a saved stream size: one per host and panel suffix. */
    public static String prefKey(String hostId, String suffix) {
        return "stream_size_" + hostId + "_" + suffix;
    }

    public static JSONObject toJson(ScreenSize size) throws JSONException {
        return new JSONObject().put("width", size.width).put("height", size.height).put("scale", size.scale);
    }

    public void deliverResult(TypefaceResult result) {
        FontRequestCallback target = (FontRequestCallback) callback;
        if (result.result == 0) {
            ((Handler) handler).post(new TypefaceRunnable(target, 5, result.typeface));
        } else {
            ((Handler) handler).post(new FontFailureTask(target, result.result));
        }
    }
}
