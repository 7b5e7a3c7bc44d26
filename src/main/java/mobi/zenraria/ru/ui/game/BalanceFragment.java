/*
 * Balance screen built on BaseCursorFragment. It hosts a header child fragment, starts a request,
 * and feeds the loaded cursor into a BalancePagerAdapter. When the activity is created it shows
 * the loading state, starts the request and notifies the optional, weakly held listener. An empty
 * cursor is handled by a posted BalanceEmptyRunnable. A non-empty cursor fills the adapter and
 * starts a second loader with the aliases.
 */
package mobi.zenraria.ru.ui.game;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.db.QueryFactory;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.QueryParams;

import zw.voice.pocket.game.en.R;

public class BalanceFragment extends BaseCursorFragment {

	WeakReference<BalanceListener> listenerRef;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		// Using replace rather than add means a recreated view does not stack a second header.
		ft.replace(R.id.fragment_balance, BalanceHeaderFragment.newInstance(getTitle()));

		ft.commit();

		return v;

	}

	public static BalanceFragment newInstance(BalanceListener listener) {
		BalanceFragment f = new BalanceFragment();

		Bundle args = new Bundle();

		// The arguments are empty and the listener lives outside them, so a fragment recreated by
		// the system has no listener.
		f.setArguments(args);

		f.listenerRef = new WeakReference<BalanceListener>(listener);
		
		return f;
	}

	/**
	 * alias and page are ignored; this overload gives a fragment with no listener.
	 */
	public static BalanceFragment newInstance(String alias, int page) {
		return newInstance((BalanceListener) null);
	}

	@Override
	protected String getTitle() {
		return AssistantApplication.getInstance().getString(
				R.string.dance_label_title);
	}

	@Override
	protected void initQuery() {
		Logger.trace(32);
		// The guard keeps a single request if initQuery runs more than once.
		if (request == null) {
			request = RequestController.start(requestCallback);
		}
	}

	@Override
	protected QueryParams getQueryParams() {
		return QueryFactory.balanceQuery();
	}

	@Override
	protected void onCursorLoaded(Cursor cursor) {
		if (cursor == null) {
			return;
		}

		if (cursor.getCount() == 0) {
			// Posted rather than run immediately, so the empty case is handled after the current
			// callback returns.
			new Handler().post(new BalanceEmptyRunnable(this));
		} else {
			// The cast relies on the adapter coming from createAdapter below.
			BalancePagerAdapter balanceAdapter = (BalancePagerAdapter) adapter;
			balanceAdapter.setCursor(1, cursor);

			Bundle state = new Bundle();
			state.putStringArrayList("arg.ARG_ALIASES", aliases);
			startLoader(1911, state, this);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setLoading(true);
		
		initQuery();
		BalanceListener listener = getListener();
		if (listener != null) {
			listener.onBalanceUpdate();
		}
	}
	
	@Override
	protected PagerAdapter createAdapter() {
		return new BalancePagerAdapter(getChildFragmentManager(), items, labels);
	}

	public BalanceListener getListener() {
		return this.listenerRef != null? this.listenerRef.get() : null;
	}

}
