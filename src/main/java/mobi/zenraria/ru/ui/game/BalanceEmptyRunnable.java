/*
 * Posted to show the empty state of a BalanceFragment list: it hides the progress and reveals the
 * empty view. It does nothing once the fragment is no longer alive, or before its view was built.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;

/** Shows that the list is empty. */
class BalanceEmptyRunnable implements Runnable {

    private final BalanceFragment fragment;

    BalanceEmptyRunnable(BalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAlive() && fragment.emptyView != null) {
            fragment.setLoading(false);
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
