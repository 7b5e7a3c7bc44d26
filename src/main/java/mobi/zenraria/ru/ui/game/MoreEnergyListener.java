/*
 * Handles the two buttons of the energy dialog: positive opens the gifts screen and dismisses,
 * negative only dismisses. NextQuestionEnergyListener keeps the positive path and replaces the
 * negative one.
 */
package mobi.zenraria.ru.ui.game;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import mobi.zenraria.ru.ui.IntentFactory;

/** The question's energy dialog: the gifts, which give energy, or just close it. */
class MoreEnergyListener implements DialogCallback {

    final GameQuestionFragment fragment;

    MoreEnergyListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick(DialogFragment dialog) {
        final Intent intent = IntentFactory.createFragmentIntent("TAG_GIFTS_FRAGMENT");
        intent.putExtra("mobi.zenraria.ru.ui.EXTRA_NO_DELAY", true);
        // CLEAR_TOP brings back an existing instance of the target activity and drops the
        // activities above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(DialogFragment dialog, boolean checked) {
    }
}
