package mobi.zenraria.ru.ui.game;

import android.support.v4.app.DialogFragment;

/** Too little energy for the next question: the gifts, or on to it all the same. */
class NextQuestionEnergyListener extends MoreEnergyListener {

    NextQuestionEnergyListener(GameQuestionFragment fragment) {
        super(fragment);
    }

    @Override
    public void onNegativeClick(DialogFragment dialog) {
        fragment.loadNextQuestion();
        dialog.dismiss();
    }
}
