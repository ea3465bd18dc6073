package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.limelight.nvstream.jni.MoonBridge;

/**
 * The device's own gyroscope as the motion sensor of controller 0, for hosts that ask for motion
 * while no pad with a gyroscope is attached. disable stops sending; the caller unregisters.
 */
public final class SensorInputHandler implements SensorEventListener {
    public final ConnectionHelper controllerHandler;
    public final SensorManager sensorManager;
    public boolean listening;
    public boolean enabled;

    public SensorInputHandler(ConnectionHelper controllerHandler, SensorManager sensorManager) {
        this.controllerHandler = controllerHandler;
        this.sensorManager = sensorManager;
    }

    /** Starts sending gyroscope samples; false when the device has no gyroscope. */
    public boolean enable(int samplingPeriodUs) {
        enabled = true;
        if (!listening) {
            Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyro == null) {
                return false;
            }
            listening = sensorManager.registerListener(this, gyro, samplingPeriodUs);
        }
        return listening;
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        ConfigHolder2 connection = controllerHandler.connection;
        if (!enabled || connection == null || connection.closed) {
            return;
        }
        MoonBridge.sendControllerMotionEvent((byte) 0, MotionSensorListener.TYPE_GYRO,
                (float) Math.toDegrees(event.values[0]), (float) Math.toDegrees(event.values[1]),
                (float) Math.toDegrees(event.values[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
