package unnamed;

/** Holds the repository that SwitchTask 3 asks for its result. */
public final class PresenterHolder {
    public final ItemRepository repository;

    public PresenterHolder(ItemRepository repository) {
        this.repository = repository;
    }
}
