package unnamed;

import com.limelight.cyberpalm.R;

/**
 * The figures the performance overlay can show, in the order of their views; key is the value the
 * display-items setting stores for it.
 */
public enum PerformanceItem {
    RESOLUTION(R.id.perf_resolution, "resolution", R.string.perf_resolution),
    DECODER(R.id.perf_decoder, "decoder", R.string.perf_decoder),
    FPS(R.id.perf_fps, "fps", R.string.perf_fps),
    FRAME_LOSS(R.id.perf_frame_loss, "frame_loss", R.string.perf_frame_loss),
    NETWORK_RTT(R.id.perf_network_rtt, "network_rtt", R.string.perf_network_rtt),
    DECODE_TIME(R.id.perf_decode_time, "decode_time", R.string.perf_decode_time),
    HOST_LATENCY(R.id.perf_host_latency, "host_latency", R.string.perf_host_latency),
    BANDWIDTH(R.id.perf_bandwidth, "bandwidth", R.string.perf_bandwidth),
    BATTERY(R.id.perf_battery, "battery", R.string.perf_battery);

    public static final PerformanceItemSet ENTRIES = new PerformanceItemSet(values());

    public final int viewId;
    public final String key;
    public final int label;

    PerformanceItem(int viewId, String key, int label) {
        this.viewId = viewId;
        this.key = key;
        this.label = label;
    }
}
