/*
 * Builds one LevelFragment per level row read from a cursor and tracks which pages the pager
 * currently holds. Because getItemPosition always answers POSITION_NONE, each setCursor call makes
 * the pager rebuild every page. instantiateItem and destroyItem keep a map from position to live
 * fragment. The selected question and page are stored here and handed to a fragment only when
 * getItem creates the fragment for that page.
 */
package mobi.zenraria.ru.adapters;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.zenraria.ru.db.LevelsTable;
import mobi.zenraria.ru.levels.LevelInfo;
import mobi.zenraria.ru.ui.game.LevelFragment;

/** A page per level; it keeps which question is selected on which page. */
public class LevelsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<LevelInfo> levels = new ArrayList<LevelInfo>();
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();
    private int selectedQuestionId = -1;
    private int selectedPage = -1;

    public LevelsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The levels anew: every page is made again. */
    public void setCursor(Cursor cursor) {
        levels.clear();
        // Reads rows by position until moveToPosition fails. Three rows give positions 0, 1 and 2,
        // then stop at 3. A null cursor leaves the list empty.
        for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
            levels.add(LevelsTable.fromCursor(cursor));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every page on notifyDataSetChanged,
        // so no page keeps a level that was replaced.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        final LevelFragment fragment = LevelFragment.newInstance(levels.get(position));
        // The selection reaches only a newly made fragment; setSelection alone does not update a
        // page already shown.
        if (position == selectedPage) {
            fragment.setSelectedQuestionId(selectedQuestionId);
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Object page = super.instantiateItem(container, position);
        // Keyed by position, so getFragment finds only pages between instantiateItem and
        // destroyItem.
        pages.put(position, (Fragment) page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page's fragment while the pager shows it, else null. */
    public Fragment getFragment(ViewPager pager, int page) {
        return pages.get(page);
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    /** The selected question (-1: none) and its page (-1 keeps the page). */
    public void setSelection(int questionId, int page) {
        selectedQuestionId = questionId;
        // A page of -1 keeps the earlier page. For example, setSelection(-1, -1) clears the
        // question but keeps the selected page.
        if (page != -1) {
            selectedPage = page;
        }
    }
}
