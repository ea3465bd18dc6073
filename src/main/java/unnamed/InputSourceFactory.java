package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InputSourceFactory implements ServiceDependency {

    /**
     * The performance overlay's default items on this device: frame rates, loss, latencies and
     * bandwidth, and the battery only where there is one.
     */
    public static java.util.Set<String> defaultDisplayItems(android.content.Context context) {
        java.util.Set<String> items = new java.util.LinkedHashSet<>(Arrays.asList("resolution", "decoder", "fps",
                "frame_loss", "network_rtt", "decode_time", "host_latency", "bandwidth"));
        if (DisplayUtils.hasBattery(context)) {
            items.add("battery");
        }
        return items;
    }

    /**
     * The last value a progression from start towards end in steps of step actually reaches.
     */
    public static int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int differenceModulo(int a, int b, int c) {
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }

    /**
     * A read-only list of the given elements, in order.
     */
    public static List listOf(Object... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : EmptyItems.INSTANCE;
    }

    /**
     * A new list to fill before build.
     */
    public static List newList() {
        return new ArrayList();
    }

    /**
     * The filled list, read-only from now on.
     */
    public static List build(List list) {
        return Collections.unmodifiableList(list);
    }

    /**
     * Rethrows what a failed result holds; any other value passes.
     */
    public static void throwOnFailure(Object result) {
        if (result instanceof ErrorResult) {
            throw InputSourceFactory.<RuntimeException>sneakyThrow(((ErrorResult) result).exception);
        }
    }

    /** value rounded to one decimal, for example 1.25f gives "1.3". */
    public static String formatFloat(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        return String.valueOf(Math.round(value * 10.0) / 10.0f);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The stream's mouse capture: pointer capture on the stream view from API 26, otherwise a
     * source that never captures.
     */
    public static InputSource create(android.app.Activity activity, com.limelight.Game game) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            return new PointerCaptureController(activity, game.getStreamView());
        }
        return new InputBridgeLocal();
    }

    /** Lets the keyboard accessibility service pass system keys to the stream, or stops it. */
    public static void setCaptureEnabled(boolean enabled) {
        com.limelight.services.KeyboardAccessibilityService.captureActive.set(enabled);
    }

    /** The instance side: the context of the transport runtime with its wall and uptime clocks (kind 11). */
    public android.content.Context context;
    public IntFactory wallClock;
    public IntFactory monotonicClock;
    public int kind;

    public InputSourceFactory(android.content.Context context, IntFactory wallClock, IntFactory monotonicClock, int kind) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.kind = kind;
    }
}
