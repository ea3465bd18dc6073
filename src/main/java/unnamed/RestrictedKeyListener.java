package unnamed;

/** Told when a key the panel's keyboard does not allow was pressed. */
public interface RestrictedKeyListener {
    void onRestrictedKey(short keyCode);
}
