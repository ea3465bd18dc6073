package unnamed;

/**
 * A posted step on target, chosen by kind: 7 stops any fling left on a new fling target's scroll view
 * (VersatileHolder kind 3); 16 reloads the EasyTier config of an EasyTierConfigManager (SwitchedTask default).
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                ((VersatileHolder) target).stopFling();
                return;
            case 16:
                ((EasyTierConfigManager) target).reloadConfig();
                return;
            default:
                throw new IllegalArgumentException("IndexedTask kind " + kind);
        }
    }
}
