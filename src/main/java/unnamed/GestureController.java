package unnamed;

/** The float-ball menu that a gesture opened, handed to the ball's listener when it opens. */
public final class GestureController {
    public final FloatBall ball;
    public final DialogHolder holder;

    public GestureController(FloatBall ball, DialogHolder holder) {
        this.ball = ball;
        this.holder = holder;
    }
}
