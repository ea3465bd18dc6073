package unnamed;

import android.widget.TextView;

/** One overlay figure: its item, its text view and the task that writes its text. */
public final class PerformanceItemView {
    public final PerformanceItem item;
    public final TextView view;
    public final PerformanceRunnable updater;

    public PerformanceItemView(PerformanceItem item, TextView view, PerformanceRunnable updater) {
        this.item = item;
        this.view = view;
        this.updater = updater;
    }
}
