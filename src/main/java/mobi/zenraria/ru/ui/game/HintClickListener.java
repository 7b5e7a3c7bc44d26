package mobi.zenraria.ru.ui.game;

import android.view.View;

/** A tap on the assistant's hint puts it away (its button is released). */
class HintClickListener implements View.OnClickListener {

    final GameQuestionFragment fragment;

    HintClickListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.helpButtons[1].setPressedState(false);
    }
}
