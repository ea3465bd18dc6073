/*
 * Runs an OkHttp Call synchronously as a task, closing the response at once and rethrowing I/O
 * failures as UncheckedIOException.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import okhttp3.Call;

public final class RunnableAdapter extends AbstractTask {
  public final Call delegate;

  public RunnableAdapter(Call delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    try {
      delegate.execute().close();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
