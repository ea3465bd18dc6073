/*
 * Wraps one ContinuationInterceptor as a CoroutineScope, giving it back unchanged as the scope's
 * context and naming it in toString.
 */
package unnamed;

public final class ContextScope implements CoroutineScope
{
    public final ContinuationInterceptor coroutineContext;

    public ContextScope(ContinuationInterceptor ctx)
    {
        this.coroutineContext = ctx;
    }

    @Override
    public final ContinuationInterceptor getCoroutineContext()
    {
        return this.coroutineContext;
    }

    @Override
    public final String toString()
    {
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ')';
    }
}
