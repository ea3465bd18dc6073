/*
 * Scheduled task with two modes fixed by its constructor. Kind 0 is a completion signal whose
 * latch is released by execute or cancel, with the flag recording whether it actually ran. Kind 1
 * presses, then releases, stored key codes on the ConfigHolder2 passed to execute.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskWrapper extends ScheduledTask {
  public final int kind;
  public final String key;
  // kind 0: a CountDownLatch; kind 1: the keys to press
  public final Object primary;
  // kind 0: an AtomicBoolean set once executed; kind 1: the keys to release
  public final Serializable secondary;

  public TaskWrapper(long delay, String key, String name) {
      super(name, delay);
      this.kind = 0;
      this.key = key;
      this.primary = new CountDownLatch(1);
      this.secondary = new AtomicBoolean(false);
  }

  public TaskWrapper(String key, long delay, String name, int[] pressedKeys, int[] releasedKeys) {
      super(name, delay);
      this.kind = 1;
      this.key = key;
      this.primary = pressedKeys;
      this.secondary = releasedKeys;
  }

  @Override
  public void cancel() {
      // Cancelling kind 0 releases waiters without setting the flag, so they can tell it never
      // ran; cancelling kind 1 does nothing.
      if (kind == 0) {
          ((CountDownLatch) primary).countDown();
      }
  }

  @Override
  public final String getKey() {
      return key;
  }

  @Override
  public final void execute(ConfigHolder2 o) {
      // The flag is set before countDown, so a thread woken by the latch is guaranteed to see
      // true.
      if (kind == 0) {
          ((AtomicBoolean) secondary).set(true);
          ((CountDownLatch) primary).countDown();
          return;
      }

        // All presses are sent before any release, in array order.
        for(int code : (int[]) primary) {
          o.pressKey(KeyCodes.forPress(code));
      }

      for(int code : (int[]) secondary) {
          o.releaseKey(KeyCodes.forRelease(code), (byte) 0x04, (byte) 0x00, (byte) 0x00);
      }
  }
}
