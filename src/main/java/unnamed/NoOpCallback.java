package unnamed;

/** A schedule callback that ignores the outcome. */
public final class NoOpCallback implements Callback {
    @Override
    public void onResult(Throwable error) {
    }
}
