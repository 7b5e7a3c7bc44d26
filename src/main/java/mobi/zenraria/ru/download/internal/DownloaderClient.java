package mobi.zenraria.ru.download.internal;

import android.os.Messenger;

/** A screen that follows the expansion-file downloader. */
public interface DownloaderClient {

    /** The downloader service is connected: its messenger. */
    void bindDownloadService(Messenger messenger);

    /** The download's state (DownloaderService.STATE_*). */
    void handleAction(int state);

    void onDownloadProgress(DownloadProgressInfo info);
}
