package unnamed;

/** What a component factory gets its dependencies from. */
public interface ComponentRequest {
}
