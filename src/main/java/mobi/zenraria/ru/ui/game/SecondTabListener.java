/*
 * Handles presses of help button 2, the extra-photo hint. A press sends question broadcast 2. It
 * then shows the photo dialog when both extra photos are bought and present, or else requests the
 * friend hint with a spinner on the button. Releases are ignored.
 */
package mobi.zenraria.ru.ui.game;

import android.text.TextUtils;

import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.ui.views.PressStateListener;

class SecondTabListener implements PressStateListener {

    final GameQuestionFragment fragment;

    SecondTabListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPressedChanged(boolean pressed) {
        if (pressed) {
            fragment.sendQuestionBroadcast(2);
            // The photo dialog is shown only when the loaded hint has both an image and text.
            if (fragment.question.isMorePhotoBought() && !TextUtils.isEmpty(fragment.question.getFirstExtraPhoto()) &&
                    !TextUtils.isEmpty(fragment.question.getSecondExtraPhoto())) {
                fragment.showPhotoDialog();
            } else if (TextUtils.isEmpty(fragment.photoRequestId)) {
                fragment.helpButtons[2].setProgress(true);
                fragment.photoRequestId = RequestController
                        .requestFriendHint(fragment.questionId, fragment.requestCallback);
            }
        }
    }
}
