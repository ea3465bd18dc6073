package unnamed;

/**
 * Adapts a Call to AbstractTask. run calls execute directly on the calling thread.
 */
public final class RunnableAdapter extends AbstractTask {
  public final Call delegate;

  public RunnableAdapter(Call delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    delegate.execute();
  }
}
