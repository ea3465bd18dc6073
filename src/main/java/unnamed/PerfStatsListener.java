package unnamed;

import java.util.HashMap;

/** Receives the stream statistics, keyed by the localized label of each figure. */
public interface PerfStatsListener {
    void showStats(HashMap stats);
}
