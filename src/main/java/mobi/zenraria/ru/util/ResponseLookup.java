package mobi.zenraria.ru.util;

import android.util.Patterns;
import android.webkit.URLUtil;

/** A response whose speech is a web address is looked up (opened), not read out. */
public final class ResponseLookup {

    private ResponseLookup() {
    }

    public static boolean matches(CharSequence speech) {
        if (speech == null) {
            return false;
        }
        final String text = speech.toString().trim();
        return URLUtil.isNetworkUrl(text) && Patterns.WEB_URL.matcher(text).matches();
    }
}
