package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.widget.Toast;

import com.limelight.Game;
import com.limelight.cyberpalm.R;

/** Picks a colour from the stream's current frame. */
public final class FrameColorHelper {
    /** The frame is scaled down to this many pixels across (and 9 down) before it is averaged. */
    private static final int SAMPLE_WIDTH = 16;

    private FrameColorHelper() {
    }

    /**
     * Copies the stream surface's current frame, averages its pixels and hands the opaque mean
     * colour to the ColorTarget of a kind-20 binding (config, target, page, flag). Without a
     * frame to copy, the no-frame toast shows and the target is left alone.
     */
    public static void apply(Game game, BindingHelper binding) {
        ColorTarget target = (ColorTarget) binding.second;
        SurfaceView view = game.streamView;
        if (view == null || view.getWidth() < 1 || view.getHeight() < 1 || !view.getHolder().getSurface().isValid()) {
            Toast.makeText(game, R.string.crown_auto_color_no_frame, Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(SAMPLE_WIDTH, 9, Bitmap.Config.ARGB_8888);
        PixelCopy.request(view, bitmap, result -> {
            if (result != PixelCopy.SUCCESS) {
                bitmap.recycle();
                Toast.makeText(game, R.string.crown_auto_color_no_frame, Toast.LENGTH_SHORT).show();
                return;
            }
            int color = averageColor(bitmap);
            bitmap.recycle();
            target.applyColor(color);
        }, game.mainHandler);
    }

    /** The mean of every pixel's red, green and blue, fully opaque. */
    public static int averageColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int pixel : pixels) {
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        int count = Math.max(1, pixels.length);
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
