/*
 * Handles the buttons of the energy dialog opened from a level's question grid. The positive
 * button opens the gifts screen, and the negative one still broadcasts the chosen question through
 * the level fragment reached via the click listener's owner. Both close the dialog, and checkbox
 * changes are ignored.
 */
package mobi.zenraria.ru.ui.game;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import mobi.zenraria.ru.levels.GameQuestion;
import mobi.zenraria.ru.ui.IntentFactory;

class GiftsDialogCallback implements DialogCallback {

    final LevelItemClickListener owner;
    final GameQuestion question;

    GiftsDialogCallback(LevelItemClickListener owner, GameQuestion question) {
        this.owner = owner;
        this.question = question;
    }

    @Override
    public void onPositiveClick(DialogFragment dialog) {
        Intent i = IntentFactory.createFragmentIntent("TAG_GIFTS_FRAGMENT");
        i.putExtra("mobi.zenraria.ru.ui.EXTRA_NO_DELAY", true);
        // CLEAR_TOP makes an existing instance of the target activity come forward with the
        // activities above it removed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.owner.startActivity(i);
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(DialogFragment dialog) {
        owner.owner.broadcastQuestion(question);
        dialog.dismiss();
    }

    @Override
    public void onCheckedChanged(DialogFragment dialog, boolean checked) {
    }
}
