/*
 * An immutable value holding a function number, a name, a target bundle string and base64 icon
 * text. Equality and hashing cover all four fields, and the constructor's target argument is
 * stored as bundle.
 */
package unnamed;

public final
class LauncherBinding
{

   public final
   int functionNumber;

   public final
   String name;
   public final
   /** @noinspection UnstableApiUsage */
   String
   bundle;          
   public final
   String iconBase64;
   
   public
   LauncherBinding(int functionNumber, String name, String target, String iconBase64 )
   {
      this.functionNumber = functionNumber;
      this.name      = name;
      bundle   = target;
      this.iconBase64 = iconBase64;
   }

   @Override
   public final
   boolean equals(Object o)
   {
      if( this == o )  return true;
      if( !( o instanceof LauncherBinding ) ) return false;

      LauncherBinding binding = (LauncherBinding) o;

      // Fields compare in order, the int first; name and iconBase64 also match when both sides are
      // null.
      if( functionNumber != binding.functionNumber )  return false;
      if( !( Checks.areEqual(name      , binding.name            ) ) )  return false;
      if( !( bundle.equals(binding.bundle)                     ) ) return false;

      return Checks.areEqual(iconBase64,   binding.iconBase64);
   }

   @SuppressWarnings("UnstableApiUsage")
   @Override
   public final
   int hashCode()
   {
      int result = functionNumber * 31;
      result = MessageFormatter.combine(name       , result, 31) ;
      result = MessageFormatter.combine(bundle ,result, 31);
      // A null icon adds 0, which agrees with equals, where two null icons are equal.
      return result + ( iconBase64 == null ? 0 : iconBase64.hashCode() );
   }

   @Override
   public final
   String toString()
   {
      return "LauncherBinding(functionNumber=" + functionNumber + ", name=" + name + ", bundle=" + bundle + ", iconBase64=" + iconBase64 + ')';
   }

}
