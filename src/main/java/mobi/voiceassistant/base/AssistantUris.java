package mobi.voiceassistant.base;

import android.net.Uri;

import java.util.Locale;

/** The URIs of the assistant core: its supervisor (the bound core) and the requests it handles. */
public final class AssistantUris {

    public static final String SCHEME = "assistant";

    private AssistantUris() {
    }

    /** assistant://&lt;package&gt;/supervisor?locale=&lt;locale&gt;: the core of the package's app. */
    public static Uri buildSupervisorUri(String packageName, Locale locale) {
        return new Uri.Builder().scheme(SCHEME).authority(packageName).path("supervisor")
                .appendQueryParameter("locale", locale.toString()).build();
    }
}
