package unnamed;

import android.content.SharedPreferences;

import com.limelight.Game;
import com.limelight.ui.StreamView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session teardown for in-game streams.
 */
public final class SessionCloser
{

    public final Game game;

    public SessionCloser(Game game)
    {
        this.game = game;
    }

    /**
     * Closes the stream view's input connection and advances the stream ID.
     */
    public void stopStreaming()
    {
        // Reads the view's state before the input connection is torn down below; the restart is
        // only flagged when that state has flag 8 set.
        StreamView activeView = game.streamView2;

        if (activeView != null)
        {
            StreamInfo originalInfo = StreamStates.stateOf(activeView);
            if (originalInfo != null && originalInfo.flags.hasFlag(8))
            {
                game.isPendingRestart = true;
            }
        }

        if (activeView != null)
        {
            // Close the input connection and detach it from the view
            StreamInputConnection ic = activeView.inputConnection;
            // A view with no connection is still set to null below.
            if (ic != null)
            {
                ic.closeConnection();
            }
            activeView.inputConnection = null;
        }

        // Advanced before the task is posted, so the task posted next sees the new ID.
        game.currentStreamId += 1;

        game.postStreamTask(0);
    }

    /**
     * Ends the current session and starts a new one on the same surface, for a renderer that could
     * not move to a new surface. Nothing restarts once the activity is going away.
     */
    public void reconnect()
    {
        disconnectCurrent();
        if (game.isFinishing() || game.isDestroyed() || !game.startSession()) {
            return;
        }
        android.view.SurfaceHolder holder = game.surfaceHolder;
        if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            android.graphics.Rect frame = holder.getSurfaceFrame();
            game.surfaceChanged(holder, android.graphics.PixelFormat.RGBX_8888, frame.width(), frame.height());
        }
    }

    /**
     * Stops the current connection for a rebuild of the session: the connection and its native
     * stream end, while Game's fields are left to the caller (tearDownSession).
     */
    public void reset()
    {
        ConfigHolder2 conn = game.connection;
        if (conn != null) {
            conn.disconnect();
            new Thread(new SessionCloseTask(conn, 0)).start();
        }
        game.connectionStarted = false;
    }

    /**
     * Gives up the stream when its renderer was closed under it: the session ends and so does
     * the activity.
     */
    public void cancel()
    {
        disconnectCurrent();
        if (!game.isFinishing()) {
            game.finish();
        }
    }

    /**
     * Ends the current session, if there is one.
     */
    public void disconnectCurrent()
    {
        ConfigHolder2 conn = this.game.connection;
        if (conn == null) {
            return;
        }
        this.endSession(conn, /* onlyIfCurrent */ false);
    }

    /**
     * Tears down conn only while it is still the game's connection. With onlyIfCurrent false, the
     * isActiveInput check is skipped.
     */
    public void endSession(ConfigHolder2 conn, boolean onlyIfCurrent)
    {
        if (onlyIfCurrent && !this.game.isActiveInput(conn)) {
            return;
        }

        Game g = this.game;
        if (g.connection != conn) {
            return;
        }

        AdaptiveViewport vpOverride = null;
        // The check and the clear happen under one lock, so of two callers racing on the same conn
        // only one gets past this point.
        synchronized (this.game.activeInputGuard)
        {
            if (this.game.activeInputGuard.connection != conn) {
                return;
            }
            this.game.activeInputGuard.connection = null;
        }
        g.shutdownInput();
        g.bindSessionId(conn);
        g.fenceImeSessions(false);

        g.isPreparing = false;
        g.connection = null;
        if (g.getOrientationManager().boundConnection == conn)
        {
            g.getOrientationManager().boundConnection = null;
        }

        g.resetRenderer();
        g.isSecondaryStream();

        // Disconnect from the host
        conn.disconnect();
        g.connectionStarted = false;

        // Only the primary stream owns the notification service and the display settings restored
        // below.
        if (!g.isSecondaryStream()) {
            g.stopStreamNotificationService();
        }
        g.streamActive = false;
        g.getOrientationManager().orientationLocked = false;
        g.updatePictureInPictureParams();

        g.clearPendingState();
        g.getControllerHandler().reset();
        AudioManagerHelper aman = g.audioManagerHelper;
        if (aman != null) aman.release();

        MicPermissionHelper micCtrl = g.frameGenerator;
        if (micCtrl != null) micCtrl.reset();

        if (!g.isSecondaryStream())
        {
            DisplayUtils.restoreDisplay(g, false, false);
        }

        // Save the stream configuration used for this panel under its own key.
        String panelKeySuffix = g.panelKeySuffix;
        // Saves only for a primary stream that has a panel suffix. One key is used for each host
        // and suffix pair.
        if (panelKeySuffix != null && !g.isSecondaryStream())
        {
            RendererState prefs = g.decoderHelper;
            if (prefs != null)
            {
                StreamConfig app = g.getAppModel();
                ScreenSize streamConfig = g.getPrefConfig().createScreenSize();
                AdaptiveViewport adaptive = g.adaptivePanelViewport;
                // An enabled adaptive viewport's width, height and scale replace the
                // preference-derived size in what is saved.
                vpOverride = (adaptive != null && adaptive.enabled) ? adaptive : null;
                if (vpOverride != null) {
                    streamConfig.width = vpOverride.width;
                    streamConfig.height = vpOverride.height;
                    streamConfig.scale = vpOverride.scale;
                }
                String key = RendererState.prefKey(app.hostId, panelKeySuffix);
                // commit() writes synchronously. A JSON failure is only logged; it skips the save
                // and teardown continues.
                try {
                    JSONObject j = RendererState.toJson(streamConfig);
                    ((SharedPreferences) prefs.prefs).edit().putString(key, j.toString()).commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // conn goes to a new thread, so this method does not wait for that task to finish.
        new Thread(new SessionCloseTask(conn, 0)).start();
        g.getCursorServiceManager().release();
    }
}
