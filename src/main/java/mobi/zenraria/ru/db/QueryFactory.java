package mobi.zenraria.ru.db;

import mobi.zenraria.ru.util.QueryParams;

/** The queries of the app's lists. */
public final class QueryFactory {

    private QueryFactory() {
    }

    /** The dances, in the server's order; the page title (name) is column 1. */
    public static QueryParams balanceQuery() {
        return new QueryParams(AppProvider.uri(DatabaseHelper.TABLE_DANCES),
                new String[]{"_id", "name", "alias", "meta_data", "video_version", "audio_version"},
                null, null, "_id");
    }
}
