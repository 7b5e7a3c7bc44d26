package mobi.voiceassistant.base;

import android.net.Uri;

import java.util.List;

/**
 * A request's URI is assistant://&lt;package&gt;/requests/&lt;request id&gt;; each of its responses
 * adds its response id: .../requests/&lt;request id&gt;/&lt;response id&gt;.
 */
public final class RequestUris {

    private RequestUris() {
    }

    public static Uri buildRequestUri(String packageName, int requestId) {
        return new Uri.Builder().scheme(AssistantUris.SCHEME).authority(packageName)
                .appendPath("requests").appendPath(String.valueOf(requestId)).build();
    }

    public static Uri buildResponseUri(Uri requestUri, int responseId) {
        return requestUri.buildUpon().appendPath(String.valueOf(responseId)).build();
    }

    /** The request id of a request's or a response's URI; null for another URI. */
    public static String getRequestId(Uri uri) {
        return segment(uri, 1);
    }

    /** The response id of a response's URI; null for a request's URI. */
    public static String getResponseId(Uri uri) {
        return segment(uri, 2);
    }

    private static String segment(Uri uri, int index) {
        final List<String> segments = uri == null ? null : uri.getPathSegments();
        if (segments == null || segments.size() <= index || !"requests".equals(segments.get(0))) {
            return null;
        }
        return segments.get(index);
    }
}
