/*
 * Turns values into what the user reads. An ApiError becomes a localised title and message, a byte
 * count becomes a short size string, and the display size is given with the long side first. Each
 * method reads the application context rather than an activity.
 */
package mobi.zenraria.ru.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

import mobi.zenraria.ru.AssistantApplication;

import zw.voice.pocket.game.en.R;

public final class ErrorUtils {

    private ErrorUtils() {
    }

    /** The title and message that tell the user of an error. */
    public static Pair<String, String> getErrorPair(ApiError error) {
        final Context context = AssistantApplication.getContext();
        final String title;
        final String message;
        // Type 1 (network) and type 0 (internal) get fixed texts. Every other type shows the
        // error's own message, or the internal text when the error has none.
        switch (error.getType()) {
            case 1:
                title = context.getString(R.string.error_title_connection_error);
                message = context.getString(R.string.error_message_connection);
                break;
            case 0:
                title = context.getString(R.string.error_title_common);
                message = context.getString(R.string.error_message_internal);
                break;
            default:
                title = context.getString(R.string.error_title_request_error);
                message = error.getMessage() != null ? error.getMessage()
                        : context.getString(R.string.error_message_internal);
                break;
        }
        return new Pair<String, String>(title, message);
    }

    /** A size in bytes as the user reads it: "512 B", "1.5 KB", "12.3 MB". */
    public static String formatSize(long size) {
        // Below 1024 the exact count is shown with no decimals.
        if (size < 1024) {
            return size + " B";
        }
        final String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // unit starts at -1 and the loop runs at least once here. For example, 1572864 becomes
        // 1536 KB and then 1.5 MB, giving "1.5 MB". Anything from 1024 GB up stays in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device's locale is.
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit]);
    }

    /** The display's {width, height} in pixels, the long side first. */
    public static int[] getScreenSize() {
        final DisplayMetrics metrics = AssistantApplication.getContext().getResources().getDisplayMetrics();
        // Sorting by size rather than by width and height gives the same pair in portrait and
        // landscape.
        return new int[]{Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels)};
    }
}
