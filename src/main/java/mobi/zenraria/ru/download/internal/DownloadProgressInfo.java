package mobi.zenraria.ru.download.internal;

/** How much of the expansion files is downloaded, in bytes. */
public class DownloadProgressInfo {

    public final long overallTotal;
    public final long overallProgress;

    public DownloadProgressInfo(long overallTotal, long overallProgress) {
        this.overallTotal = overallTotal;
        this.overallProgress = overallProgress;
    }
}
