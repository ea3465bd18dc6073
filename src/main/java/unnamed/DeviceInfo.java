/*
 * Immutable value holding a device's hardware and identity fields, with field-by-field equality, a
 * matching hash and a readable string form.
 */
package unnamed;

public final class DeviceInfo extends ValueBase {
    public final int arch;
    public final String model;
    public final int cores;
    public final long ram;
    public final long diskSpace;
    public final boolean simulator;
    public final int state;
    public final String manufacturer;
    public final String modelClass;

    public DeviceInfo(
            int arch,
            String model,
            int cores,
            long ram,
            long diskSpace,
            boolean simulator,
            int state,
            String manufacturer,
            String modelClass) {
        this.arch = arch;
        this.model = model;
        this.cores = cores;
        this.ram = ram;
        this.diskSpace = diskSpace;
        this.simulator = simulator;
        this.state = state;
        this.manufacturer = manufacturer;
        this.modelClass = modelClass;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ValueBase is cast to DeviceInfo. model, manufacturer and modelClass are compared
        // with equals, so they are dereferenced on this instance.
        if (o instanceof ValueBase) {
            DeviceInfo device = (DeviceInfo) (ValueBase) o;
            if (this.arch == device.arch
                    && this.model.equals(device.model)
                    && this.cores == device.cores
                    && this.ram == device.ram
                    && this.diskSpace == device.diskSpace
                    && this.simulator == device.simulator
                    && this.state == device.state
                    && this.manufacturer.equals(device.manufacturer)
                    && this.modelClass.equals(device.modelClass)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 1000003 and XORs in the next field, in the
        // same order that equals compares them. Each long is folded as its high 32 bits XOR its
        // low 32 bits, and the boolean maps to 1231 or 1237 as Boolean.hashCode does. Objects that
        // are equal therefore hash equally.
        return ((((((((this.arch ^ 1000003) * 1000003
                ^ this.model.hashCode()) * 1000003
                ^ this.cores) * 1000003
                ^ (int) ((this.ram >>> 32) ^ this.ram)) * 1000003
                ^ (int) ((this.diskSpace >>> 32) ^ this.diskSpace)) * 1000003
                ^ (this.simulator ? 1231 : 1237)) * 1000003
                ^ this.state) * 1000003
                ^ this.manufacturer.hashCode()) * 1000003
                ^ this.modelClass.hashCode();
    }

    @Override
    public String toString() {
        // Builds "Device{arch=…, modelClass=" and passes it to ActivityUtils.closeWith together
        // with modelClass and the closing brace.
        return ActivityUtils.closeWith(
            new StringBuilder("Device{arch=").append(this.arch)
                .append(", model=").append(this.model)
                .append(", cores=").append(this.cores)
                .append(", ram=").append(this.ram)
                .append(", diskSpace=").append(this.diskSpace)
                .append(", simulator=").append(this.simulator)
                .append(", state=").append(this.state)
                .append(", manufacturer=").append(this.manufacturer)
                .append(", modelClass="), this.modelClass, "}");
    }
}
