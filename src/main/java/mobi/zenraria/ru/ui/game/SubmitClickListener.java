package mobi.zenraria.ru.ui.game;

import android.view.View;

/** The button beside the answer: with no text typed it listens for one, else it sends it. */
class SubmitClickListener implements View.OnClickListener {

    final GameQuestionFragment fragment;

    SubmitClickListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.micMode) {
            fragment.launchMicOverlay();
        } else {
            fragment.submitAnswer();
        }
    }
}
