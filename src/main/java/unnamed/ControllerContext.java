package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * One gamepad of the stream: its host controller number, its current report, and the motion
 * sensors the host asked for. pollTask re-sends the report every POLL_MS so the host keeps the
 * pad's state even when a packet was lost.
 */
public class ControllerContext {
    public static final long POLL_MS = 1000L;

    public final ConnectionHelper owner;
    public int controllerNumber;
    public final GamepadState state = new GamepadState();
    public SensorManager sensorManager;
    public MotionSensorListener accelListener;
    public MotionSensorListener gyroListener;
    public final Runnable pollTask;

    public ControllerContext(ConnectionHelper owner, int controllerNumber) {
        this.owner = owner;
        this.controllerNumber = controllerNumber;
        this.pollTask = new Runnable() {
            @Override
            public void run() {
                sendState();
                if (!ControllerContext.this.owner.sensorsPaused) {
                    ControllerContext.this.owner.handler.postDelayed(this, POLL_MS);
                }
            }
        };
    }

    /** Sends the current report for this pad. */
    public void sendState() {
        owner.sendControllerInput((short) controllerNumber, state);
    }

    /**
     * Starts or stops one motion sensor as the host asks (a report rate of 0 stops it). Returns
     * false when the pad has no such sensor.
     */
    public boolean setMotion(byte motionType, short reportRate) {
        SensorManager manager = sensorManager;
        if (manager == null) {
            return false;
        }
        boolean accel = motionType == MotionSensorListener.TYPE_ACCEL;
        MotionSensorListener current = accel ? accelListener : gyroListener;
        if (current != null) {
            manager.unregisterListener(current);
            if (accel) accelListener = null; else gyroListener = null;
        }
        if (reportRate <= 0) {
            return true;
        }
        Sensor sensor = manager.getDefaultSensor(accel ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_GYROSCOPE);
        if (sensor == null) {
            return false;
        }
        MotionSensorListener listener = new MotionSensorListener(this, motionType);
        manager.registerListener(listener, sensor, 1000000 / reportRate);
        if (accel) accelListener = listener; else gyroListener = listener;
        return true;
    }

    /** Stops the sensors and the poll task. */
    public void release() {
        owner.handler.removeCallbacks(pollTask);
        SensorManager manager = sensorManager;
        if (manager != null) {
            if (accelListener != null) manager.unregisterListener(accelListener);
            if (gyroListener != null) manager.unregisterListener(gyroListener);
        }
        accelListener = null;
        gyroListener = null;
    }
}
