/*
 * Stands in for the window compositor's side of a SurfaceView, which Robolectric lacks: its holder
 * hands out a valid Surface, and once the view is attached to a shown window the surface is
 * created and sized (surfaceCreated, then surfaceChanged with the view's size, or the display's
 * while the view has none), as Android does after the first layout. Registered in
 * src/test/resources/robolectric.properties.
 */
package standin;

import android.graphics.SurfaceTexture;
import android.media.ImageReader;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowStreamSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    /** A holder whose surface is valid from creation on. */
    public static final class Holder extends FakeSurfaceHolder {
        private Surface surface;
        private ImageReader reader;

        @Override
        public Surface getSurface() {
            return surface;
        }
    }

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        view.post(() -> {
            if (holder.surface != null || view.getWindowToken() == null) {
                return;
            }
            DisplayMetrics display = view.getResources().getDisplayMetrics();
            int width = view.getWidth() > 0 ? view.getWidth() : display.widthPixels;
            int height = view.getHeight() > 0 ? view.getHeight() : display.heightPixels;
            // Natively drawn (the start's screenshots), only an ImageReader gives a valid surface.
            holder.reader = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE
                    ? ImageReader.newInstance(width, height, android.graphics.PixelFormat.RGBA_8888, 2) : null;
            holder.surface = holder.reader != null ? holder.reader.getSurface() : new Surface(new SurfaceTexture(false));
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(android.graphics.PixelFormat.RGBX_8888, width, height);
        });
    }
}
