package unnamed;

public final class SuspendContinuation extends ContinuationBase {
   public int label;
   public Object result;
   public final ConnectionState owner;
   public long savedLong;

   public SuspendContinuation(ConnectionState owner, ContinuationBase continuation) {
      super(continuation);
      this.owner = owner;
   }

   /**
    * Stores the resumed result, sets the top bit of label, and calls awaitUpdate on the owner
    * again with this object as its continuation.
    */
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.awaitUpdate(0L, 0L, this);
   }
}
