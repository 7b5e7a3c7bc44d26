package mobi.zenraria.ru.util;

import java.io.File;

import mobi.zenraria.ru.AssistantApplication;

public final class AppUtils {

    private AppUtils() {
    }

    /** Where pictures to share are written; null when it cannot be made. */
    public static File getShareDir() {
        final File dir = new File(AssistantApplication.getContext().getCacheDir(), "share");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
