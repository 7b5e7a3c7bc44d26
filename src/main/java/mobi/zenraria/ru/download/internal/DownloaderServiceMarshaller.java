package mobi.zenraria.ru.download.internal;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/** Makes the proxy that talks to the downloader service through its messenger. */
public final class DownloaderServiceMarshaller {

    static final int MSG_CLIENT_UPDATED = 1;

    private DownloaderServiceMarshaller() {
    }

    public static DownloaderRemoteService createProxy(final Messenger service) {
        return new DownloaderRemoteService() {
            @Override
            public void onClientUpdated(Messenger client) {
                final Message msg = Message.obtain(null, MSG_CLIENT_UPDATED);
                msg.replyTo = client;
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    // the service is gone; the next connect binds it again
                }
            }
        };
    }
}
