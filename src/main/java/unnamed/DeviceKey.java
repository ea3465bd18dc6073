package unnamed;

/** A key on one input device: held and suppressed keys are tracked per device. */
public record DeviceKey(int deviceId, int keyCode) {
}
