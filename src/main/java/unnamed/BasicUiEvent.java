package unnamed;

/** A UI event that carries only its kind (4: frame generation was released). */
public final class BasicUiEvent extends UiEvent {
    public final int kind;

    public BasicUiEvent(int kind) {
        this.kind = kind;
    }
}
