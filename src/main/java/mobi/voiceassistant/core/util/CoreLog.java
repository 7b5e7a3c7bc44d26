/*
 * Formats a message with String.format and writes it to the debug log under the AssistantCore tag.
 */
package mobi.voiceassistant.core.util;

import android.util.Log;

/** The assistant core's log. */
public final class CoreLog {

    private CoreLog() {
    }

    public static void log(String format, Object... args) {
        Log.d("AssistantCore", String.format(format, args));
    }
}
