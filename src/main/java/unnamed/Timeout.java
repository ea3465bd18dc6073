package unnamed;

/**
 * Holds a deadline; zero means no deadline is set.
 */
public final class Timeout {
  public long deadline =  0L;

  /**
   * Returns {@code true} and clears the deadline once {@code clock} has reached it.
   */

  public boolean isExpired(long clock) {
    if (deadline == 0L){
      return false;
    }


    // A deadline equal to clock counts as expired. Clearing it makes each deadline report true
    // only once.
    if(deadline <= clock){
      deadline = 0L;
      return true;
    }

    return false;
  }
}
