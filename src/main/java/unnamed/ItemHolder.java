package unnamed;

/** An item whose details carry the id SwitchTask 3 transforms by. */
public final class ItemHolder {
    public final Details details;

    public ItemHolder(Details details) {
        this.details = details;
    }

    public static final class Details {
        public final String id;

        public Details(String id) {
            this.id = id;
        }
    }
}
