package unnamed;

/**
 * The suspended caller of a collect.
 */
public interface ResumeHandle extends Resumable {
}
