package unnamed;

/**
 * A continuation: resumeWith resumes the suspended caller with a result.
 */
public interface Continuation {
    void resumeWith(Object result);
}
