/*
 * Handles help button 3, the letters hint. A press sends question broadcast 3. It then shows the
 * letter list when letters are bought and present, or else requests them with a spinner on the
 * button. A release hides the letters view.
 */
package mobi.zenraria.ru.ui.game;

import android.text.TextUtils;
import android.view.View;

import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.ui.views.PressStateListener;

class ThirdTabListener implements PressStateListener {

    final GameQuestionFragment fragment;

    ThirdTabListener(GameQuestionFragment gameQuestionFragment) {
        fragment = gameQuestionFragment;
    }

    @Override
    public void onPressedChanged(boolean tabSelected) {
        if (tabSelected) {
            fragment.sendQuestionBroadcast(3);
            if (fragment.question.isLettersBought() && !TextUtils.isEmpty(fragment.question.getLetters())) {
                fragment.showLettersList();
            } else if (TextUtils.isEmpty(fragment.lettersRequestId)) {
                fragment.helpButtons[3].setProgress(true);
                fragment.lettersRequestId = RequestController.requestLetters(
                        fragment.questionId, fragment.requestCallback);
            }
        } else {
            fragment.lettersView.setVisibility(View.INVISIBLE);
        }
    }
}
