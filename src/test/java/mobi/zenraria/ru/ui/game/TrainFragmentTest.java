/*
 * Checks under Robolectric that HideRunnable switches a TrainFragment's view to GONE and
 * ShowRunnable switches it back to VISIBLE. Both runnables are called directly on the test thread,
 * in that order, and each result is checked straight after its call.
 */
package mobi.zenraria.ru.ui.game;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainFragmentTest {

    @Test
    public void runnablesHideAndShowTheTrain() {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // onCreateView is overridden to return a bare View, so the test needs no layout inflation
        // and getView() is a plain View whose visibility alone is under test.
        final TrainFragment fragment = new TrainFragment() {
            @Override
            public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                     android.os.Bundle savedInstanceState) {
                return new View(getActivity());
            }
        };
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit at once, so the fragment is attached and its view created before the
        // runnables touch it.
        activity.getSupportFragmentManager().executePendingTransactions();
        new HideRunnable(fragment).run();
        assertEquals(View.GONE, fragment.getView().getVisibility());
        new ShowRunnable(fragment).run();
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
    }
}
