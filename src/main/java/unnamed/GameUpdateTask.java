/*
 * Runs one of two updates against a Game and a session, chosen by mode, and does nothing unless
 * the game reports that session as its active input. Mode 0 tears down per-host stream state. Any
 * other mode refreshes the session: it bumps a shared generation counter, resets global flags and
 * preferences, sets keyboard-capture flags, pushes the host platform to the renderers, moves the
 * request-queue subscription to the current connection, and may start a render-target request.
 */
package unnamed;

import android.view.View;

import com.limelight.Game;
import com.limelight.services.KeyboardAccessibilityService;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GameUpdateTask implements Runnable {
   /**
    * Zero selects teardown; any other value falls through to the refresh path in the default
    * branch.
    */
   public final int mode;
   public final Game game;
   public final ConfigHolder2 session;

   public GameUpdateTask(int mode, ConfigHolder2 session, Game game) {
      this.mode = mode;
      this.game = game;
      this.session = session;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            Game game = this.game;
            ConfigHolder2 session = this.session;
            Set statusCodes = Game.ignoredStatusCodes;
            if (game.isActiveInput(session)) {
               // Input sessions are fenced before the host and app fields are cleared and the
               // connection task is closed.
               game.fenceImeSessions(true);
               game.hostAddress = null;
               game.appName = null;
               game.frameRateChangePending = false;
               game.resetSessionState();
               game.closeConnectionTask();
               game.refreshStreamState();
               // The keyboard mapper is reset only when a controller is attached.
               if (game.controller != null) {
                  game.getKeyboardGamepadMapper().resetState();
               }
            }
            break;
         }
         default: {
            Game game = this.game;
            ConfigHolder2 session = this.session;
            Set statusCodes = Game.ignoredStatusCodes;
            if (game.isActiveInput(session)) {
               // The counter is changed under the shared lock so anything reading it under that
               // lock sees each step.
               synchronized (SessionCounter.lock) {
                  ++SessionCounter.generation;
               }

               GlobalFlags.instance.clear();
               PreferenceHolder.instance.refresh();
               game.sampler.reset();
               game.isHostOnline = true;
               // isHostOnline was just set to true, so this simply copies serviceEnabled.
               KeyboardAccessibilityService.interceptEnabled = game.isHostOnline && KeyboardAccessibilityService.serviceEnabled;
               AtomicBoolean running = KeyboardAccessibilityService.running;
               KeyboardAccessibilityService.captureKeys = game.isHandshaking && KeyboardAccessibilityService.captureEnabled;
               game.isSecondaryStream();
               if (game.isPreparing) {
                  // Falls back to the plain stream view when no active one exists; view.post runs
                  // the task on that view's UI thread.
                  View view = game.getActiveStreamView();
                  if (view == null) {
                     view = game.getStreamView();
                  }

                  view.post(new ActionTask(game, session, view, 11));
               }

               game.postStreamTask(0);
               // The same platform goes to the stream session and to the wait overlay's renderer,
               // and whichever is null is skipped.
               PlatformType platform = game.resolveOsLayout().platform;
               PanelRenderer listener = game.streamSession;
               if (listener != null) {
                  listener.setPlatform(platform);
               }

               StreamOverlay waiter = game.connectionWait;
               if (waiter != null) {
                  listener = waiter.renderer;
                  if (listener != null) {
                     listener.setPlatform(platform);
                  }
               }

               // Mouse sensitivity follows the effective scale only for CYBER_BASE hosts with
               // scaling on, unless region handling was disabled after recovery.
               if (!game.disableRegionAfterRecovery && session.info.type == HostType.CYBER_BASE && session.info.options.scaleEnabled) {
                  game.mouseSensitivity = game.getEffectiveScale();
               }

               SecondScreenPanel2 cursorHider = game.cursorHider;
               if (cursorHider != null) {
                  SecondScreenPanel2.schedule(cursorHider, 0L, 0L, new SharedStateTask(cursorHider, 1), 3);
               }

               ConfigHolder2 connection = game.connection;
               if (connection == null) {
                  game.closeConnectionTask();
               } else if (game.inputChannel != connection || game.connectionTask == null) {
                  game.closeConnectionTask();
                  game.inputChannel = connection;
                  RequestQueue queue = connection.requestQueue;
                  StreamStateCallback callback = new StreamStateCallback(game, 2, connection);
                  queue.getClass();
                  // The listener is added before the snapshot is taken and sent through the
                  // queue's executor, so it also receives current state.
                  queue.listeners.add(callback);
                  QueueSnapshot snapshot = queue.snapshot();

                  // a rejected delivery is ignored; the callback stays registered
                  try {
                     queue.executor.execute(new ActionTask(queue, callback, snapshot, 3));
                  } catch (RuntimeException ignored) {
                  }

                  // Stored so the check above can tell whether this connection is already
                  // subscribed.
                  game.connectionTask = new ConnectionTask(queue, callback);
               }

               ConfigHolder2 currentConnection = game.connection;
               if (game.streamActive && (currentConnection != null ? currentConnection.info.type : null) == HostType.CYBER_BASE) {
                  ConfigHolder2 candidate = game.candidateRenderTarget;
                  // Requests when the candidate is another connection, or when it is this one with
                  // no app info and no request in flight.
                  if ((candidate != currentConnection || game.appInfo == null) && (!game.isReconnecting || candidate != currentConnection)) {
                     // Example: with attemptCount at 3, this request gets 4; if
                     // requestRenderTarget returns false, the reconnect flags and candidate are
                     // rolled back.
                     int attempt = ++game.attemptCount;
                     game.isReconnecting = true;
                     game.candidateRenderTarget = currentConnection;
                     game.appInfo = null;
                     if (!currentConnection.requestRenderTarget(new ReconnectCallback(attempt, currentConnection, game), new ErrorHandler(2))) {
                        game.isReconnecting = false;
                        game.candidateRenderTarget = null;
                        game.appInfo = null;
                     }
                  }
               } else {
                  game.resetSessionState();
               }
            }
         }
      }
   }
}
