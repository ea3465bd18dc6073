package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.ViewGroup;

/**
 * The on-screen gamepad. With gyro aiming on, the device's rotation rate moves the right stick:
 * GYRO_SCALE stick units per degree per second, centred when the device is still.
 */
public final class VirtualController implements SensorEventListener {
    public static final float GYRO_SCALE = 400f;

    public final ConnectionHelper controllerHandler;
    public final ControllerLayout layout;
    public final SensorManager sensorManager;
    public final GamepadState state = new GamepadState();
    public boolean gyroRegistered;

    public VirtualController(Context context, ConnectionHelper controllerHandler, ViewGroup container) {
        this.controllerHandler = controllerHandler;
        this.layout = new ControllerLayout(container);
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public ControllerLayout getLayout() {
        return layout;
    }

    public void refreshLayout() {
        layout.reposition();
    }

    public void refreshElements() {
        layout.refresh();
    }

    public void sendState() {
        controllerHandler.sendGamepadState(state.buttonFlags, state.leftStickX, state.leftStickY,
                state.rightStickX, state.rightStickY, state.leftTrigger, state.rightTrigger);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        // Rotation about the device's X axis aims up and down, about Y left and right.
        float yawRate = (float) Math.toDegrees(event.values[1]);
        float pitchRate = (float) Math.toDegrees(event.values[0]);
        state.rightStickX = (short) ClampKt.clamp((int) (-yawRate * GYRO_SCALE), -32767, 32767);
        state.rightStickY = (short) ClampKt.clamp((int) (pitchRate * GYRO_SCALE), -32767, 32767);
        sendState();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
