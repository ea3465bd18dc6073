package unnamed;

import android.os.Handler;

/**
 * Kind 17: hands a font fetch result to callback on handler's thread, as a typeface or as the
 * failure code.
 */
public class RendererState {
    public final Object callback;
    public final Object handler;

    public RendererState(Object callback, int kind, Handler handler) {
        this.callback = callback;
        this.handler = handler;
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
