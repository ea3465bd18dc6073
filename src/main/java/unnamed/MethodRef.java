package unnamed;

import com.limelight.Game;

/**
 * A reference to one method of a bound Game, taking one argument. kind picks the method: 7
 * onDecoderFirstFrame, 8 reportKeyboardGamepadState.
 */
public final class MethodRef extends FunctionRef implements EventSink {
    public final Object receiver;
    public final int boundFlags;
    public final int kind;

    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int boundFlags, int kind) {
        super(arity, owner, name, signature, flags);
        this.receiver = receiver;
        this.boundFlags = boundFlags;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 7:
                ((Game) this.receiver).onDecoderFirstFrame((RenderTargetToken) value);
                return Success.INSTANCE;
            default:
                ((Game) this.receiver).reportKeyboardGamepadState((InputBindings) value);
                return Success.INSTANCE;
        }
    }
}
