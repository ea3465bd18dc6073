package unnamed;

/**
 * The context element that decides on which thread a continuation resumes.
 */
public interface ContinuationInterceptor extends CoroutineContext {
}
