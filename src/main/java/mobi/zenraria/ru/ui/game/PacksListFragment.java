/*
 * Lists the child packs of one parent pack and reports choices to a GiftPacksListener. newInstance
 * puts the parent alias and title into the arguments and keeps the listener in a weak reference.
 * onActivityCreated shows the title and a loading view, then starts a cursor loader whose
 * arguments carry the parent alias. When the cursor arrives it goes to the PacksAdapter and the
 * loading view is hidden, and pack clicks and the close button are forwarded to the listener if it
 * is still reachable.
 */
package mobi.zenraria.ru.ui.game;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.db.PacksTable;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.BackPressListener;
import mobi.zenraria.ru.util.CursorLoaders;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.QueryParams;

import zw.voice.pocket.game.en.R;

public class PacksListFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, PackClickListener, BackPressListener {

    /**
     * Computed once when the class loads and truncated to int, so every instance in the process
     * shares the same loader id.
     */
    private static final int loaderId = (int) System.currentTimeMillis();

    private TextView titleView;
    private ListView listView;
    private PacksAdapter adapter;
    private View loadingView;
    private View closeButton;

    /**
     * Set only by newInstance; while it is null or its target has been collected, clicks and close
     * do nothing.
     */
    WeakReference<GiftPacksListener> listener;

    @Override
    public void onRequestFailed(int requestType, ApiError error) {
        // no-op
    }

    @Override
    public void onPackClicked(String alias) {
        GiftPacksListener giftPacksListener;
        if (listener != null) {
            giftPacksListener = listener.get();
        } else {
            giftPacksListener = null;
        }
        if (giftPacksListener != null) {
            giftPacksListener.onPackSelected(alias);
        }
    }

    public static PacksListFragment newInstance(GiftPacksListener listener, String parentAlias,
                                                String title) {
        final PacksListFragment fragment = new PacksListFragment();
        final Bundle args = new Bundle();
        args.putString("arg.parent_alias", parentAlias);
        args.putString("arg.title", title);
        fragment.setArguments(args);
        fragment.listener = new WeakReference<GiftPacksListener>(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.verbose(32, this);
        final View rootView = inflater.inflate(R.layout.fragment_packs_list, container, false);
        titleView = (TextView) rootView.findViewById(R.id.title);
        loadingView = rootView.findViewById(R.id.loading);
        listView = (ListView) rootView.findViewById(R.id.list);
        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final GiftPacksListener l = listener != null ? listener.get() : null;
                if (l != null) {
                    l.onClose();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView.setText(getArguments().getString("arg.title"));
        final Bundle args = new Bundle();
        // Only the parent alias goes into the loader arguments, which onCreateLoader reads back
        // under the same key.
        args.putString("arg.parent_alias", getArguments().getString("arg.parent_alias"));
        loadingView.setVisibility(View.VISIBLE);
        adapter = new PacksAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // Started here because the adapter and views the results fill are created just above and
        // in onCreateView.
        startLoader(loaderId, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Logger.debug(32, "onCreateLoader: ", id, this);
        try {
            final QueryParams params = PacksTable.queryPacks(args
                    .getString("arg.parent_alias"));
            Logger.debug(32, "queryParams=", params);
            CursorLoader loader = CursorLoaders.create(getActivity(), params, this);
            Logger.debug(32, "loader = ", loader);
            return loader;
        } catch (ApiError appError) {
            Logger.logException(32, appError);
        } catch (Exception e) {
            Logger.logException(32, e);
        }
        // Null when building the query or the loader throws; the error is logged.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onPacksLoaded(loader, data);
    }

    public void onPacksLoaded(Loader<Cursor> loader, Cursor cursor) {
        // changeCursor closes the previous cursor, if any, as it swaps in the new one.
        adapter.changeCursor(cursor);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // swapCursor, unlike changeCursor, leaves the old cursor open, since the loader owns and
        // releases it.
        adapter.swapCursor(null);
    }
}
