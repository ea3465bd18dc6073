package unnamed;

/** A touch moving a stick: x and y in -1..1 around the stick's centre; active is false on release. */
public interface StickListener {
    void onStickMoved(StickSide side, float x, float y, boolean active);
}
