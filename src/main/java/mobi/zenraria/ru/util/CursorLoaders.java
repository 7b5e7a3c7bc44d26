package mobi.zenraria.ru.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import mobi.zenraria.ru.ui.game.BaseFragment;

/** Cursor loaders over the app's database; a failed load is reported to the fragment. */
public final class CursorLoaders {

    private CursorLoaders() {
    }

    public static CursorLoader create(Context context, QueryParams params, final BaseFragment fragment) {
        return new CursorLoader(context, params.uri, params.projection, params.selection,
                params.selectionArgs, params.sortOrder) {
            private ApiError error;

            @Override
            public Cursor loadInBackground() {
                error = null;
                try {
                    return super.loadInBackground();
                } catch (RuntimeException e) {
                    error = new ApiError(3, 0, "STORAGE", e.toString());
                    return null;
                }
            }

            @Override
            public void deliverResult(Cursor cursor) {
                if (error != null && fragment.isAlive()) {
                    fragment.onRequestFailed(getId(), error);
                }
                super.deliverResult(cursor);
            }
        };
    }

    /** The int in the named column of the cursor's row, or the default when there is no such column. */
    public static int getInt(Cursor cursor, String column, int defaultValue) {
        final int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }
}
