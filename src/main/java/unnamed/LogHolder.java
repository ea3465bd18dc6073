/*
 * Shares one java.util.logging Logger named after this class.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LogHolder {
  public static final Logger LOGGER = Logger.getLogger(LogHolder.class.getName());
}
