package mobi.voiceassistant.core;

import android.net.Uri;

/** One entry of the settings list of the conversation's origin. */
public class OriginItem {

    private final CharSequence title;
    private final Uri uri;

    public OriginItem(CharSequence title, Uri uri) {
        this.title = title;
        this.uri = uri;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }
}
