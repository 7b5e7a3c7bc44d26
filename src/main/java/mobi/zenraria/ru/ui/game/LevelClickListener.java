package mobi.zenraria.ru.ui.game;

import android.view.View;

/** The question's place in its level ("n of total"): back to the level. */
class LevelClickListener implements View.OnClickListener {

    final GameQuestionFragment fragment;

    LevelClickListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.notifyListenerIfResumed();
    }
}
