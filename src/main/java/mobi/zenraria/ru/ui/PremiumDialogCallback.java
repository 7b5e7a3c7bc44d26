/*
 * When the premium dialog asks for premium, the request goes to HomeActivity.fillBalance; apart
 * from the activity it calls, this class keeps no state.
 */
package mobi.zenraria.ru.ui;

import mobi.zenraria.ru.ui.game.PremiumDialogFragment;

/** Premium is got in the wallet. */
class PremiumDialogCallback implements PremiumDialogFragment.Listener {

    final HomeActivity activity;

    PremiumDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPremiumRequested() {
        activity.fillBalance();
    }
}
