package unnamed;

/** A component of the transport runtime (its store, its scheduler). */
public interface ServiceComponent {
}
