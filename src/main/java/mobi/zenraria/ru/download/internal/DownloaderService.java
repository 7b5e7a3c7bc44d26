package mobi.zenraria.ru.download.internal;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * The expansion-file downloader. The app's content comes with the startup's update, so no
 * expansion file is ever pending: each client is told the progress (all of nothing) and that the
 * download is completed.
 */
public class DownloaderService extends Service implements Handler.Callback {

    public static final int STATE_COMPLETED = 5;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED && msg.replyTo != null) {
            try {
                msg.replyTo.send(Message.obtain(null, DownloaderClientMarshaller.MSG_PROGRESS,
                        new DownloadProgressInfo(0, 0)));
                msg.replyTo.send(Message.obtain(null, DownloaderClientMarshaller.MSG_STATE_CHANGED,
                        STATE_COMPLETED, 0));
            } catch (RemoteException e) {
                // the client is gone
            }
        }
        return true;
    }
}
