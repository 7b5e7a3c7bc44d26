package mobi.voiceassistant.threading;

import android.os.Handler;
import android.os.HandlerThread;

/** Handlers on threads of their own. */
public final class Handlers {

    private Handlers() {
    }

    public static Handler newBackgroundHandler(String name, Handler.Callback callback) {
        return new Handler(newLooperThread(name).getLooper(), callback);
    }

    /** A queue that holds its messages for the target until opened (see MessageQueueHandler). */
    public static MessageQueueHandler newQueue(String name, Handler target) {
        return new MessageQueueHandler(newLooperThread(name).getLooper(), target);
    }

    private static HandlerThread newLooperThread(String name) {
        final HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
