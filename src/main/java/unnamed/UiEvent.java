package unnamed;

/** Something the stream screen tells its UI about. */
public abstract class UiEvent {
}
