package mobi.zenraria.ru.util;

import android.os.Handler;

/**
 * Hands the course of server requests to a listener on the handler's thread, until detached.
 */
public class DetachableCommandResultReceiver {

    private final Handler handler;
    private CommandResultListener listener;

    public DetachableCommandResultReceiver(Handler handler) {
        this.handler = handler;
    }

    public void setListener(CommandResultListener listener) {
        this.listener = listener;
    }

    public void detach() {
        listener = null;
    }

    /** Reports a started request, then its result or error, then its end. */
    public void send(final String requestId, final boolean started, final Object result, final ApiError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final CommandResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (started) {
                    l.onRequestStarted(requestId);
                    return;
                }
                if (error != null) {
                    l.onRequestError(requestId, error);
                } else {
                    l.onRequestSuccess(requestId, result);
                }
                if (listener != null) {
                    listener.onRequestFinished(requestId, error);
                }
            }
        });
    }
}
