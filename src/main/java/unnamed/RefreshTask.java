package unnamed;

import com.limelight.PcView;

/** Kind 0: re-applies the theme settings to the PC list (posted when one of them changes). */
public final class RefreshTask implements Runnable {
    public final PcView pcView;
    public final int kind;

    public RefreshTask(PcView pcView, int kind) {
        this.pcView = pcView;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (!pcView.isFinishing()) {
                    pcView.applyTheme();
                }
                return;
            default:
        }
    }
}
