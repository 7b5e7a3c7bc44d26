/*
 * Lists packs from a cursor, one TextView row per pack showing its "name" column; a tap reports
 * the row's "alias" to the PackClickListener.
 */
package mobi.zenraria.ru.ui.game;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zw.voice.pocket.game.en.R;

/** The packs by name; a tap hands the pack's alias to the listener. */
public class PacksAdapter extends CursorAdapter {

    private final PackClickListener listener;

    public PacksAdapter(Context context, PackClickListener listener) {
        // Starts with no cursor and flags 0, so it neither requeries nor watches the data; a
        // cursor has to be given through changeCursor or swapCursor.
        super(context, null, 0);
        this.listener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_pack, parent, false);
        // The listener is set once per new view but reads the tag that bindView rewrites on every
        // bind, so a recycled row reports its current alias.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPackClicked((String) v.getTag());
            }
        });
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndex("name")));
        view.setTag(cursor.getString(cursor.getColumnIndex("alias")));
    }
}
