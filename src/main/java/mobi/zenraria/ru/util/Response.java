package mobi.zenraria.ru.util;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

/** A response as the conversation shows it (see ResponseItem). */
public interface Response {

    Uri getUri();

    /** The response's view, or null when it shows nothing. */
    View createView(Context context, ViewGroup parent);

    ComponentName getComponent();

    int getFlags();

    CharSequence getSpeech();
}
