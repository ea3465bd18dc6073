package unnamed;

/** An edition restriction as the selector states it. */
public final class EditionCheck {
    public final EditionState state;

    public EditionCheck(EditionState state) {
        this.state = state;
    }
}
