/*
 * Each override forwards directly to the matching Unsafe call on the instance handed to
 * BaseUnsafeAccessor, covering boolean, byte, double and float reads and writes; offset must
 * already be valid for target.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Reads and writes primitive values through {@link Unsafe}.
 */
public final class UnsafeMemoryAccessor extends BaseUnsafeAccessor {

    public UnsafeMemoryAccessor(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        // Getters receive (offset, target) but Unsafe wants (target, offset), so every getter
        // swaps them; setters already take target first.
        return unsafe.getBoolean(target, offset);
    }

    @Override
    public final byte getByte(long offset, Object target) {
        return unsafe.getByte(target, offset);
    }

    @Override
    public final double getDouble(long offset, Object target) {
        return unsafe.getDouble(target, offset);
    }

    @Override
    public final float getFloat(long offset, Object target) {
        return unsafe.getFloat(target, offset);
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        unsafe.putBoolean(target, offset, value);
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        unsafe.putByte(target, offset, value);
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        unsafe.putDouble(target, offset, value);
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        unsafe.putFloat(target, offset, value);
    }
}
