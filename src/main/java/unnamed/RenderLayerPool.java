/*
 * Hands out RenderLayers and releases them under one lock. acquire picks a strategy by API level:
 * a direct one from Android Q on, a reflective one on M through P while useLayerApi holds, and
 * otherwise a view-based one drawing into a single LayerView created lazily and added to the host.
 * A failed reflective setup clears useLayerApi for every pool, so later acquires go straight to
 * views.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.limelight.cyberpalm.R;

public final class RenderLayerPool implements LayerPool
{
    /**
     * Static and shared by all pools; nothing here sets it back to true once it is cleared.
     */
    public static boolean useLayerApi = true;

    public final RenderHost host;
    public LayerView layerView;
    public final Object lock = new Object();

    public RenderLayerPool(RenderHost host)
    {
        this.host = host;
    }

    @Override
    public final void release(RenderLayer layer)
    {
        synchronized (this.lock)
        {
            // The released flag makes release idempotent: a second call for the same layer does
            // nothing.
            if (!layer.released)
            {
                layer.released = true;
                layer.dispose();
            }
        }
    }

    @Override
    public final RenderLayer acquire()
    {
        RenderLayer layer;
        synchronized (this.lock)
        {
            RenderHost host = this.host;
            LayerStrategy strategy;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                FramegenCaptureFactory.prepare(host);
                strategy = new DirectLayerStrategy();
            }
            else if (!useLayerApi || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                strategy = new ViewLayerStrategy(this.getOrCreateLayerView(this.host));
            }
            else
            {
                try
                {
                    strategy = new ReflectLayerStrategy(this.host, new ReflectiveFactory(), new ReflectiveCache());
                }
                catch (Throwable e)
                {
                    // Fall back to view-based layers from now on
                    useLayerApi = false;
                    strategy = new ViewLayerStrategy(this.getOrCreateLayerView(this.host));
                }
            }
            layer = new RenderLayer(strategy);
        }

        return layer;
    }

    /**
     * When called from acquire this runs under the lock, so the check and the add cannot race and
     * the pool adds only one LayerView.
     */
    public final LayerContainer getOrCreateLayerView(RenderHost haost)
    {
        LayerView existing = this.layerView;
        if (existing == null)
        {
            Context context = haost.getContext();
            LayerView lv = new LayerView(context);
            lv.setClipChildren(false);
            lv.setClipToPadding(false);
            // The tag keeps the container hidden from layout inspection of graphics layers.
            lv.setTag(R.id.hide_graphics_layer_in_inspector_tag, Boolean.TRUE);
            haost.addView(lv, -1);
            this.layerView = lv;
            return lv;
        }
        else
        {
            return existing;
        }
    }
}
