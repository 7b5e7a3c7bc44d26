/*
 * Shows the game's levels as pages of a ViewPager backed by a cursor. onCreate starts a levels
 * request; a success with the matching request id starts loader 111, which queries the levels
 * table, and onLoadFinished hands the cursor to the pager adapter in place of the spinner. The
 * visible page is kept in currentPage, while updateSelection moves the selected question between
 * page fragments and records it in the adapter. A balance fragment for the pack alias is added
 * unless balances are hidden.
 */
package mobi.zenraria.ru.ui.game;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.adapters.LevelsPagerAdapter;
import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.db.LevelsTable;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.BackPressListener;
import mobi.zenraria.ru.util.CursorLoaders;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.QueryParams;

import zw.voice.pocket.game.en.R;

public class GameLevelsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, BackPressListener {

    /**
     * Static, so every instance reads the alias from the latest newInstance call.
     */
    private static String packAlias;

    private ViewPager pager;
    private ProgressBar progressBar;
    private LevelsPagerAdapter pagerAdapter;
    private String levelsRequestId;
    /**
     * Page on screen, reset to 0 in onCreate, updated by the page change listener and reapplied in
     * onResume and after each load.
     */
    int currentPage;

    @Override
    public void onRequestFailed(int requestId, ApiError error) {
        // no use
    }

    @Override
    public void onRequestSuccess(String requestId, Object payload) {
        if (TextUtils.equals(requestId, levelsRequestId)) {
            // Loader id 111 must match the id checked in onCreateLoader, onLoadFinished and
            // onDestroy.
            startLoader(111, null, this);
        }
    }

    @Override
    public void onRequestError(String requestId, ApiError error) {
        super.onRequestError(requestId, error);
        // The request starts in onCreate, before onCreateView sets progressBar, so it may still be
        // null here.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The levels request starts with the fragment, and its key is what onRequestSuccess matches.
        levelsRequestId = RequestController.requestLevels(requestCallback);
        currentPage = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(32, this);
        View rootView = inflater.inflate(R.layout.fragment_game_levels, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        if (!AssistantApplication.isBalanceHidden()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_balance, BalanceFragment.newInstance(packAlias, 1));
            ft.commit();
        }
        return rootView;
    }

    public static GameLevelsFragment newInstance(String alias) {
        final GameLevelsFragment fragment = new GameLevelsFragment();
        packAlias = alias;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerAdapter = new LevelsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The spinner stays up and the pager hidden until onLoadFinished delivers the cursor.
        progressBar.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                currentPage = index;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        pager.setCurrentItem(currentPage, false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        if (id == 111) {
            try {
                QueryParams params = LevelsTable.queryLevels();
                Logger.debug(32, "queryParams=", params);
                loader = CursorLoaders.create(getActivity(), params, this);
                Logger.debug(32, "loader = ", loader);
            } catch (ApiError appError) {
                appError.printStackTrace();
            }
        }
        // Null for any other id or when building the query throws ApiError.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 111) {
            pager.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            pagerAdapter.setCursor(data);
            pager.setCurrentItem(currentPage, true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyLoader(111);
    }

    public int getCurrentPage() {
        // Reports the adapter's selected page, as set through setSelection, not the visible page
        // held in currentPage.
        return pagerAdapter.getSelectedPage();
    }

    /**
     * Moves the question selection to a page: questionId -1 clears it, and newSelectionPage -1
     * keeps the page the adapter already has selected. Returns at once until both the adapter and
     * the pager exist.
     */
    public void updateSelection(int questionId, int newSelectionPage) {
        if (pagerAdapter == null || pager == null) {
            return;
        }
        // Clearing near the end pulls back from the last two pages: with 10 pages and page 8 or 9
        // showing, the pager moves to page 7.
        if (questionId == -1 && pager.getCurrentItem() >= pagerAdapter.getCount() - 2) {
            pager.setCurrentItem(pagerAdapter.getCount() - 3);
        } else if (questionId != -1 && newSelectionPage != -1) {
            pager.setCurrentItem(newSelectionPage);
        }
        int newPage = -1;
        int oldPage = -1;
        // oldPage is only read when a new page is given, so the previously selected page can be
        // told its question is no longer selected.
        if (newSelectionPage != -1) {
            newPage = newSelectionPage;
            oldPage = pagerAdapter.getSelectedPage();
        } else {
            newPage = pagerAdapter.getSelectedPage();
        }
        if (newPage != -1) {
            try {
                final LevelFragment fragment =
                        (LevelFragment) pagerAdapter.getFragment(pager, newPage);
                if (fragment != null) {
                    fragment.setSelectedQuestionId(questionId);
                }
                if (oldPage != -1 && oldPage != newPage) {
                    final LevelFragment oldFragment = (LevelFragment) pagerAdapter
                            .getFragment(pager, oldPage);
                    if (oldFragment != null) {
                        oldFragment.setSelectedQuestionId(-1);
                    }
                }
            } catch (ClassCastException e) {
                // A page whose fragment is not a LevelFragment is logged and skipped; the adapter
                // selection below is still updated.
                Logger.warn(32, "Try to select empty fragment", e);
            }
        }
        pagerAdapter.setSelection(questionId, newSelectionPage);
    }
}
