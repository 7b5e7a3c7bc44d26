package mobi.zenraria.ru.ui.game;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CursorLoaders;
import mobi.zenraria.ru.util.QueryParams;

import zw.voice.pocket.game.en.R;

/**
 * A pager over a list of the app's database under a header (fragment_balance). The subclass
 * starts its server request in initQuery; once it has ended, its query is loaded and handed to
 * onCursorLoaded.
 */
public abstract class BaseCursorFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    static final int LOADER_ID = 1910;

    /** The id of the subclass's request, once started. */
    String request;
    PagerAdapter adapter;
    /** The pages and their titles, shared with the adapter. */
    final ArrayList<Bundle> items = new ArrayList<Bundle>();
    final ArrayList<String> labels = new ArrayList<String>();
    ArrayList<String> aliases = new ArrayList<String>();

    View emptyView;
    private View progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_cursor_pager, container, false);
        progress = v.findViewById(R.id.progress);
        emptyView = v.findViewById(R.id.empty);
        adapter = createAdapter();
        ((ViewPager) v.findViewById(R.id.pager)).setAdapter(adapter);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new view of a fragment whose request was started gets the loaded list again.
        if (request != null) {
            startLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public void onRequestFinished(String requestId, ApiError error) {
        // Loaded after the answer is stored; after an error, what the database kept is shown.
        if (TextUtils.equals(requestId, request) && isAlive()) {
            startLoader(LOADER_ID, null, this);
        }
    }

    protected void setLoading(boolean loading) {
        if (progress != null) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract String getTitle();

    protected abstract void initQuery();

    protected abstract QueryParams getQueryParams();

    protected abstract void onCursorLoaded(Cursor cursor);

    protected abstract PagerAdapter createAdapter();

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return id == LOADER_ID ? CursorLoaders.create(getActivity(), getQueryParams(), this) : null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID) {
            setLoading(false);
            emptyView.setVisibility(View.GONE);
            onCursorLoaded(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
