package mobi.zenraria.ru.download.internal;

import android.os.Messenger;

/** The service's end as the client sees it. */
public interface DownloaderRemoteService {

    /** Gives the service the messenger to which it sends state and progress. */
    void onClientUpdated(Messenger client);
}
