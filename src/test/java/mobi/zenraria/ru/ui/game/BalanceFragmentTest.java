/*
 * Shows BalanceFragment inside a bare FragmentActivity, with its dance list loaded from a local
 * GameServer, and checks the filled pager, the empty state and the failure message. show() commits
 * the fragment at once so its view can be searched straight away, while the listener counts how
 * often the fragment reports back.
 */
package mobi.zenraria.ru.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;

import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class BalanceFragmentTest {

    /**
     * Incremented by the listener each time the fragment calls it.
     */
    private final AtomicInteger updates = new AtomicInteger();
    /** Held here: the fragment holds its listener weakly. */
    private final BalanceListener listener = updates::incrementAndGet;
    private FragmentActivity activity;
    private View view;

    @Before
    public void startServer() throws IOException {
        GameServer.start();
    }

    private void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final BalanceFragment fragment = BalanceFragment.newInstance(listener);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Running the pending commit now is what makes getView non-null on the next line.
        activity.getSupportFragmentManager().executePendingTransactions();
        view = fragment.getView();
    }

    /** The view of the first fragment in the container (the support library wraps it). */
    private static TextView fragmentText(View container) {
        // Assumes the first child is a ViewGroup whose first child is the TextView; any other
        // layout fails the cast.
        return (TextView) ((ViewGroup) ((ViewGroup) container).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void dancesFromTheServerAreListedAndOneOpens() {
        show();
        final ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // Two pages mean both dances from the server have arrived, and by then the listener has
        // been called exactly once.
        Waiter.await(() -> pager.getAdapter().getCount() == 2);
        assertEquals(1, updates.get());
        assertEquals("Dances", fragmentText(view.findViewById(R.id.fragment_balance)).getText().toString());
        assertEquals("Waltz", pager.getAdapter().getPageTitle(1));

        // The pager's first page holds the first dance, Cha-cha; clicking it must open
        // DanceActivity with that dance's alias, video version and metadata as extras.
        final TextView page = fragmentText(pager);
        assertEquals("Cha-cha", page.getText().toString());
        page.performClick();
        final Intent dance = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.zenraria.ru.ui.DanceActivity", dance.getComponent().getClassName());
        assertEquals("cha-cha", dance.getStringExtra("mobi.zenraria.ru.ui.dance.PARAM_ALIAS"));
        assertEquals("1", dance.getStringExtra("mobi.zenraria.ru.ui.dance.PARAM_VIDEO_VERSION"));
        assertTrue(dance.getStringExtra("mobi.zenraria.ru.ui.dance.PARAM_META_DATA").contains("dance.wav"));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyState() throws JSONException {
        // An empty dances array, set before show, must end with the empty view showing and the
        // progress view gone.
        GameServer.data().put("dances", new JSONArray());
        show();
        Waiter.await(() -> view.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aFailedRequestIsShownByDefault() {
        // With the server stopped the request fails, which must raise the connection error toast
        // and then still reveal the empty view.
        GameServer.stop();
        show();
        Waiter.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.error_message_connection), ShadowToast.getTextOfLatestToast());
        Waiter.await(() -> view.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }
}
