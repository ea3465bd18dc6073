package unnamed;

/**
 * A continuation: g resumes the suspended caller with a result.
 */
public interface dc0 {
    void g(Object result);
}
