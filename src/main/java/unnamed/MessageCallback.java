package unnamed;

import android.os.Handler;
import android.os.Message;

/** Handler callback; kind 0: message 1 starts the AutoFocusManager target's next focus. */
public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (kind == 0 && msg.what == 1) {
            ((AutoFocusManager) target).start();
            return true;
        }
        return false;
    }
}
