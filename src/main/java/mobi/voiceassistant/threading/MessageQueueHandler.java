package mobi.voiceassistant.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the messages sent to it on to its target, in order; while closed (at first, and after
 * close()) it holds them until open().
 */
public class MessageQueueHandler extends Handler {

    private final Handler target;
    private final List<Message> held = new ArrayList<Message>();
    private boolean open;

    public MessageQueueHandler(Looper looper, Handler target) {
        super(looper);
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        final Message copy = Message.obtain(msg);
        copy.setTarget(target);
        synchronized (held) {
            if (open) {
                copy.sendToTarget();
            } else {
                held.add(copy);
            }
        }
    }

    public void open() {
        synchronized (held) {
            open = true;
            for (Message msg : held) {
                msg.sendToTarget();
            }
            held.clear();
        }
    }

    public void close() {
        synchronized (held) {
            open = false;
        }
    }
}
