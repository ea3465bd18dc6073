package unnamed;

/**
 * Both helpers always throw, so control never returns to the caller.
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
}
