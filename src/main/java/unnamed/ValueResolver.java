package unnamed;

/** @noinspection unused, WeakerAccess*/
public
interface
ValueResolver
{
  /**
   * Maps an expression string to a value of any type.
   */
  Object            resolve(String expression);
}
