package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.limelight.nvstream.jni.MoonBridge;

/**
 * Sends one motion sensor of a controller to the host: motion type 1 is the accelerometer (m/s²),
 * 2 the gyroscope (degrees per second).
 */
public final class MotionSensorListener implements SensorEventListener {
    public static final byte TYPE_ACCEL = 1;
    public static final byte TYPE_GYRO = 2;

    public final ControllerContext context;
    public final byte motionType;

    public MotionSensorListener(ControllerContext context, byte motionType) {
        this.context = context;
        this.motionType = motionType;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        ConfigHolder2 connection = context.owner.connection;
        if (connection == null || connection.closed || context.owner.sensorsPaused) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (motionType == TYPE_GYRO) {
            x = (float) Math.toDegrees(x);
            y = (float) Math.toDegrees(y);
            z = (float) Math.toDegrees(z);
        }
        MoonBridge.sendControllerMotionEvent((byte) context.controllerNumber, motionType, x, y, z);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
