package unnamed;

import kotlin.UninitializedPropertyAccessException;

/**
 * Every helper but areEqual always throws when reached (notNull only for null), so control never
 * returns to the caller.
 */
public abstract
class Checks
{
  public static final
  void requireArgument(String message)
  {
    throw new IllegalArgumentException(message);
  }

  public static final
  void requireState(String message)
  {
    throw new IllegalStateException(message);
  }

  public static final
  void throwUninitialized(String propertyName)
  {
    throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
  }

  public static final
  boolean areEqual(Object first, Object second)
  {
    return first == null ? second == null : first.equals(second);
  }

  public static final
  void fail(String message)
  {
    throw new IllegalStateException(message);
  }

  public static final
  void notNull(Object value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
  }
}
