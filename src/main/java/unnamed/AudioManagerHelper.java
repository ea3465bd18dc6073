package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.limelight.Game;
import com.limelight.binding.input.driver.UsbDriverService;

/**
 * Game's binding to the app's USB pad driver (UsbDriverService, bound by
 * Game.bindUsbDriverService): once bound, the driver's pads report to controllerHandler.
 */
public final class AudioManagerHelper implements ControllerBindingListener {
    public final Context context;
    public final Game game;
    public ConnectionHelper controllerHandler;
    public UsbDriverService.UsbDriverBinder binder;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (UsbDriverService.UsbDriverBinder) service;
            binder.setListener(controllerHandler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    public AudioManagerHelper(Context context, Game game) {
        this.context = context;
        this.game = game;
    }

    /** The stream's next controller handler after a restart (Game.pendingControllerBinding): the pads report there. */
    @Override
    public void onBound(ConnectionHelper handler) {
        controllerHandler = handler;
        if (binder != null) {
            binder.setListener(handler);
        }
    }

    /** The driver's pads stop reporting here and the binding ends. */
    public void unbind() {
        UsbDriverService.UsbDriverBinder driver = binder;
        if (driver != null) {
            driver.setListener(null);
            binder = null;
        }
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException notBound) {
            // Already unbound, or Game never bound it.
        }
    }

    public void release() {
        unbind();
    }
}
