package unnamed;

/** What the transport runtime's services are made with (the creation context of backends). */
public interface ServiceDependency {
}
