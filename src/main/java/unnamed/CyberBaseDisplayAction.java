/*
 * Immutable request naming an action and at most one way to pick a display: a non-negative index
 * or a display id from 1 to 4294967295. The constructor first applies defaultsMask, which can null
 * out either target, and only then validates, so a cleared argument is never checked. Equality and
 * hashing cover all three fields.
 */
package unnamed;

public final class CyberBaseDisplayAction {

   public final String action;
   public final Integer displayIndex;
   public final Long displayId;

   /**
    * Creates and validates a display request.
    *
    * @param action CyberBase intent action.
    * @param displayIndex optional display index; must not be negative.
    * @param displayId optional display identifier in 1..4294967295; cannot be combined with an index.
    * @param defaultsMask bit 2 clears {@code displayIndex}, bit 4 clears {@code displayId}.
    */
   public CyberBaseDisplayAction(String action, Integer displayIndex, Long displayId, int defaultsMask) {
      // Mask bits are tested independently; for example mask 6 clears both targets, leaving a
      // request with only an action.
      if ((defaultsMask & 2) != 0) {
         displayIndex = null;
      }
      if ((defaultsMask & 4) != 0) {
         displayId = null;
      }
      this.action = action;
      this.displayIndex = displayIndex;
      this.displayId = displayId;
      // Every failed requirement logs through Logger2.illegalArgument and then throws, so
      // construction never returns an object that breaks these rules.
      if (displayIndex != null && displayId != null) {
         Logger2.illegalArgument("CyberBase display action cannot mix index and stable display ID");
         throw null;
      }
      if (displayIndex != null && displayIndex.intValue() < 0) {
         Logger2.illegalArgument("Failed requirement.");
         throw null;
      }
      if (displayId != null) {
         long id = displayId;
         if (!(1L <= id && id <= 4294967295L)) {
            Logger2.illegalArgument("Failed requirement.");
            throw null;
         }
      }
   }

   @Override
   public final boolean equals(Object o) {
      if (this != o) {
         if (o instanceof CyberBaseDisplayAction) {
            CyberBaseDisplayAction other = (CyberBaseDisplayAction) o;
            if (action.equals(other.action) && Checks.areEqual(displayIndex, other.displayIndex)
                  && Checks.areEqual(displayId, other.displayId)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int result = action.hashCode() * 31;
      // Null targets contribute 0, so an index or id absent on both sides keeps the hashes equal.
      result = (result + (displayIndex == null ? 0 : displayIndex.hashCode())) * 31;
      return result + (displayId != null ? displayId.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "CyberBaseDisplayAction(action=" + action + ", displayIndex=" + displayIndex + ", displayId=" + displayId + ")";
   }

}
