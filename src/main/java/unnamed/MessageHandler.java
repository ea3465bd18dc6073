package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** Handler callback of kind 7 for its owner: keeps each message it gets, for the owner to pick the latest. */
public final class MessageHandler implements Handler.Callback {
    public final int kind;
    public final Object owner;
    public final List<Message> received = new ArrayList<>();

    public MessageHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (received) {
            received.add(Message.obtain(msg));
        }
        return true;
    }
}
