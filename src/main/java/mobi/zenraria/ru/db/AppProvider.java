/*
 * Exposes four DatabaseHelper tables read-only to cursor loaders. query maps the uri's last
 * segment to a table name, checks it against a fixed list and returns a cursor that watches that
 * uri, while insert, update and delete throw. The helper made in onCreate is the one
 * DatabaseHelper.getInstance reaches, so its writes and notifyChange calls reach the loaders of
 * these cursors.
 */
package mobi.zenraria.ru.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;

/** Read access to the app's database for cursor loaders: content://AUTHORITY/table. */
public class AppProvider extends ContentProvider {

    public static final String AUTHORITY = "zw.voice.pocket.game.en.data";

    private static final String[] TABLES = {DatabaseHelper.TABLE_DANCES, DatabaseHelper.TABLE_PACKS,
            DatabaseHelper.TABLE_LEVELS, DatabaseHelper.TABLE_QUESTIONS};

    /**
     * Package-visible so that DatabaseHelper.getInstance can take it from the local provider
     * object.
     */
    DatabaseHelper helper;

    /**
     * Example: uri("levels") ends in /levels, the segment that query reads back as the table name.
     */
    public static Uri uri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String table = uri.getLastPathSegment();
        // Only the listed tables can be queried. Any other last segment, or none at all (null),
        // throws.
        if (!Arrays.asList(TABLES).contains(table)) {
            throw new IllegalArgumentException("no table for " + uri);
        }
        final Cursor cursor = helper.getReadableDatabase()
                .query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the uri, so a notifyChange on that uri, such as DatabaseHelper sends
        // after replace or update, makes the loader query again.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
