/*
 * Binds the downloader service and passes the service's binder, wrapped as a Messenger, to the
 * client. Replies sent to getMessenger() arrive in handleMessage on the main thread and go to
 * handleAction or onDownloadProgress. connect and disconnect pair up through the bound flag.
 */
package mobi.zenraria.ru.download.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * The client's end: binds the downloader service, hands the client the service's messenger, and
 * passes on the state and progress the service sends to getMessenger().
 */
public class DownloaderStub implements ServiceConnection, Handler.Callback {

    private final DownloaderClient client;
    private final Class<?> service;
    /**
     * Its handler runs on the main looper, so the client's callbacks come on the main thread.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this));
    private boolean bound;

    DownloaderStub(DownloaderClient client, Class<?> service) {
        this.client = client;
        this.service = service;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public void connect(Context context) {
        if (!bound) {
            // bound holds the result of bindService, so a failed bind is tried again on the next
            // connect and disconnect does not unbind what never bound.
            bound = context.bindService(new Intent(context, service), this, Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnect(Context context) {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        client.bindDownloadService(new Messenger(binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == DownloaderClientMarshaller.MSG_STATE_CHANGED) {
            client.handleAction(msg.arg1);
        } else if (msg.what == DownloaderClientMarshaller.MSG_PROGRESS) {
            // obj is cast without a check; the service puts a DownloadProgressInfo here with this
            // message code.
            client.onDownloadProgress((DownloadProgressInfo) msg.obj);
        }
        return true;
    }
}
