/*
 * Holds the five arguments of a content query. CursorLoaders reads them directly through
 * package-private fields. The arrays are kept as given, with no copy, and toString spells every
 * part out.
 */
package mobi.zenraria.ru.util;

import android.net.Uri;

import java.util.Arrays;

/** One query of the app's database: what a cursor loader hands to the content provider. */
public class QueryParams {

    final Uri uri;
    final String[] projection;
    final String selection;
    final String[] selectionArgs;
    final String sortOrder;

    public QueryParams(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing projection or argument array, so toString
        // works with null parts.
        return "QueryParams[" + uri + " " + Arrays.toString(projection) + " where " + selection + " "
                + Arrays.toString(selectionArgs) + " order by " + sortOrder + "]";
    }
}
