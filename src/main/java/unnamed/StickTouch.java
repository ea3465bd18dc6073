package unnamed;

/** A finger holding a stick: where it went down, its pointer id, and whether it moved past the tap threshold. */
public final class StickTouch {
    public final float startX;
    public final float startY;
    public final int pointerId;
    public boolean moved;

    public StickTouch(float startX, float startY, int pointerId) {
        this.startX = startX;
        this.startY = startY;
        this.pointerId = pointerId;
    }
}
