/*
 * Builds the query for every level row, sorted by position, and turns one cursor row of that query
 * into a LevelInfo.
 */
package mobi.zenraria.ru.db;

import android.database.Cursor;

import mobi.zenraria.ru.levels.LevelInfo;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CursorLoaders;
import mobi.zenraria.ru.util.QueryParams;

public final class LevelsTable {

    private LevelsTable() {
    }

    /**
     * With no projection or filter the query returns every column, which fromCursor reads by name.
     */
    public static QueryParams queryLevels() throws ApiError {
        return new QueryParams(AppProvider.uri(DatabaseHelper.TABLE_LEVELS), null, null, null, "position");
    }

    public static LevelInfo fromCursor(Cursor c) {
        // opened becomes true for any nonzero value. getColumnIndexOrThrow makes a missing title
        // or alias column throw.
        return new LevelInfo(CursorLoaders.getInt(c, "position", 0), c.getString(c.getColumnIndexOrThrow("title")),
                CursorLoaders.getInt(c, "opened", 0) != 0, c.getString(c.getColumnIndexOrThrow("alias")),
                CursorLoaders.getInt(c, "unlock_price", 0));
    }
}
