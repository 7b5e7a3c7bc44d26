/*
 * Keeps two parallel lists, the page Bundles and their titles, which the caller passes in and may
 * share. setCursor refills both from a cursor, and notifyDataSetChanged rebuilds the pager.
 * getItem builds a DancePageFragment from the title and Bundle at a position, and getCount and
 * getPageTitle read the same lists, so the two lists must stay the same length.
 */
package mobi.zenraria.ru.ui.game;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/** A page per dance: each page holds the row's columns under the dance screen's extra names. */
public class BalancePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Owned by the caller; setCursor clears and refills it in place, so anyone sharing the list
     * sees the new rows.
     */
    private final ArrayList<Bundle> items;
    private final ArrayList<String> labels;

    public BalancePagerAdapter(FragmentManager fm, ArrayList<Bundle> items, ArrayList<String> labels) {
        super(fm);
        this.items = items;
        this.labels = labels;
    }

    /** Takes the pages from the cursor's rows, their titles from the given column. */
    public void setCursor(int labelColumn, Cursor cursor) {
        // Both lists are cleared first, so a cursor with no rows leaves the pager empty.
        items.clear();
        labels.clear();
        // moveToFirst is false on an empty cursor, so the loop body never runs; moveToNext then
        // advances the cursor row by row until it passes the last one.
        for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
            final Bundle item = new Bundle();
            // Column indexes are looked up by name on every row, while the title's column comes
            // from the caller as an index.
            item.putString("mobi.zenraria.ru.ui.dance.PARAM_ALIAS", cursor.getString(cursor.getColumnIndex("alias")));
            item.putString("mobi.zenraria.ru.ui.dance.PARAM_META_DATA",
                    cursor.getString(cursor.getColumnIndex("meta_data")));
            item.putString("mobi.zenraria.ru.ui.dance.PARAM_VIDEO_VERSION",
                    cursor.getString(cursor.getColumnIndex("video_version")));
            item.putString("mobi.zenraria.ru.ui.dance.PARAM_AUDIO_VERSION",
                    cursor.getString(cursor.getColumnIndex("audio_version")));
            items.add(item);
            labels.add(cursor.getString(labelColumn));
        }
        // Without this call the ViewPager would keep its old page count and pages.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return DancePageFragment.newInstance(labels.get(position), items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labels.get(position);
    }
}
