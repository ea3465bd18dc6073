package unnamed;

/** Base of the value providers. */
public abstract class BaseProvider {
}
