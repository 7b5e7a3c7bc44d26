/*
 * Finds the fragment tagged TAG_GAME_QUESTION in the game screen's fragment manager and writes the
 * broadcast's text extra into its answer. When no fragment has that tag, or it is not a
 * GameQuestionFragment, the broadcast is dropped.
 */
package mobi.zenraria.ru.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import mobi.zenraria.ru.ui.game.GameQuestionFragment;

/** A phrase heard by the voice input becomes the shown question's answer. */
class RecognitionReceiver extends BroadcastReceiver {

    final GameActivity activity;

    RecognitionReceiver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Fragment question = activity.getSupportFragmentManager().findFragmentByTag("TAG_GAME_QUESTION");
        // instanceof is also false for null, so a missing fragment needs no separate check.
        if (question instanceof GameQuestionFragment) {
            ((GameQuestionFragment) question).setAnswerText(intent.getStringExtra("text"));
        }
    }
}
