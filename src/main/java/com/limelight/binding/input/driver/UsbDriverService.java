package com.limelight.binding.input.driver;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;

import unnamed.SwitchProController;
import unnamed.UsbController;
import unnamed.UsbControllerListener;

/**
 * The app's USB gamepad driver. While bound it claims the supported pads (Switch Pro and Joy-Con
 * over USB), asking for permission where needed, and drives each with its own input thread.
 * The client of the binder sets the listener that hears the pads' arrivals, reports and motion.
 */
public class UsbDriverService extends Service {
    public static final String ACTION_USB_PERMISSION = "com.limelight.cyberpalm.USB_PERMISSION";
    /** Controller numbers of USB pads start here, above those of Android's own input devices. */
    public static final int FIRST_CONTROLLER_NUMBER = 4;

    /** The binder a stream uses to receive the pads' input. */
    public class UsbDriverBinder extends Binder {
        public void setListener(UsbControllerListener listener) {
            controllerListener = listener;
            // A late listener still hears of the pads that are already running.
            if (listener != null) {
                for (UsbController controller : new ArrayList<>(controllers)) {
                    listener.deviceAdded(controller);
                }
            }
        }
    }

    public UsbControllerListener controllerListener;
    public UsbManager usbManager;
    public final ArrayList<UsbController> controllers = new ArrayList<>();
    public int nextControllerNumber = FIRST_CONTROLLER_NUMBER;
    public boolean receiverRegistered;
    private final UsbDriverBinder binder = new UsbDriverBinder();

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                for (UsbController controller : new ArrayList<>(controllers)) {
                    if (controller.device.getDeviceId() == device.getDeviceId()) {
                        controller.close();
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)
                    || (ACTION_USB_PERMISSION.equals(action) && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))) {
                handleDevice(device);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        receiverRegistered = true;
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                handleDevice(device);
            }
        }
    }

    /** Claims a supported pad, or asks for permission to. */
    public void handleDevice(UsbDevice device) {
        if (usbManager == null || !SwitchProController.canClaim(device)) {
            return;
        }
        for (UsbController controller : controllers) {
            if (controller.device.getDeviceId() == device.getDeviceId()) {
                return;
            }
        }
        if (!usbManager.hasPermission(device)) {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(getPackageName());
            int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
            usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, intent, flags));
            return;
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            return;
        }
        SwitchProController controller = new SwitchProController(this, device, connection, nextControllerNumber++);
        controllers.add(controller);
        if (!controller.start()) {
            controllers.remove(controller);
            connection.close();
        }
    }

    /** A pad's motion sample for the listener. */
    public void sendMotion(byte motionType, float x, float y, float z, int controllerNumber) {
        UsbControllerListener listener = controllerListener;
        if (listener != null) {
            listener.reportControllerMotion(controllerNumber, motionType, x, y, z);
        }
    }

    /** Called by a pad that closed. */
    public void onControllerClosed(UsbController controller) {
        if (controllers.remove(controller)) {
            UsbControllerListener listener = controllerListener;
            if (listener != null) {
                listener.deviceRemoved(controller);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        for (UsbController controller : new ArrayList<>(controllers)) {
            controller.close();
        }
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        controllerListener = null;
        super.onDestroy();
    }
}
