package mobi.voiceassistant.util;

import android.net.Uri;

/**
 * Reads the text a data URI carries, as in "text:Hello%20there".
 */
public final class UriUtils {

	private UriUtils() {
	}

	public static String getText(Uri uri) {
		return uri == null ? null : uri.getSchemeSpecificPart();
	}
}
