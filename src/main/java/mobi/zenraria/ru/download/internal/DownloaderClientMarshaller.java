package mobi.zenraria.ru.download.internal;

/** Makes the client's end of the downloader connection. */
public final class DownloaderClientMarshaller {

    static final int MSG_STATE_CHANGED = 10;
    static final int MSG_PROGRESS = 11;

    private DownloaderClientMarshaller() {
    }

    public static DownloaderStub createStub(DownloaderClient client, Class<?> service) {
        return new DownloaderStub(client, service);
    }
}
