package unnamed;

/**
 * A path command that draws an elliptic arc to (endX, endY).
 */
public final class PathArcTo extends PathNode {
    public final float horizontalEllipseRadius;
    public final float verticalEllipseRadius;
    public final float theta;
    public final boolean isMoreThanHalf;
    public final boolean isPositiveArc;
    public final float endX;
    public final float endY;

    public PathArcTo(float horizontalEllipseRadius, float verticalEllipseRadius, float theta, boolean isMoreThanHalf, boolean isPositiveArc, float endX, float endY) {
        super(3);
        this.horizontalEllipseRadius = horizontalEllipseRadius;
        this.verticalEllipseRadius = verticalEllipseRadius;
        this.theta = theta;
        this.isMoreThanHalf = isMoreThanHalf;
        this.isPositiveArc = isPositiveArc;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public String toString() {
        return "ArcTo(" + "horizontalEllipseRadius=" + this.horizontalEllipseRadius + ", " + "verticalEllipseRadius=" + this.verticalEllipseRadius + ", " + "theta=" + this.theta + ", " + "isMoreThanHalf=" + this.isMoreThanHalf + ", " + "isPositiveArc=" + this.isPositiveArc + ", " + "endX=" + this.endX + ", " + "endY=" + this.endY + ')';
    }
}
