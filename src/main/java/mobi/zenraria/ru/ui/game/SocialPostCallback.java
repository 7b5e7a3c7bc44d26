/*
 * Finishes a Facebook photo upload started by SocialPostTask. It closes the progress dialog, then,
 * if the fragment is still alive, shows either a sent message naming Facebook or the friend-hint
 * error.
 */
package mobi.zenraria.ru.ui.game;

import com.facebook.Request;
import com.facebook.Response;

import zw.voice.pocket.game.en.R;

class SocialPostCallback implements Request.Callback {

    final SocialPostTask task;

    SocialPostCallback(SocialPostTask task) {
        this.task = task;
    }

    @Override
    public void onCompleted(Response response) {
        // Dismissed before the alive check, so the dialog closes either way.
        task.fragment.progressDialog.dismiss();
        if (task.fragment.isAlive()) {
            if (response.getError() == null) {
                task.fragment.showMessage(String.format(
                        task.fragment.getString(R.string.game_friend_hint_sent),
                        task.fragment.getString(R.string.game_label_fb)));
            } else {
                task.fragment.showMessage(task.fragment.getString(R.string.game_friend_hint_error));
            }
        }
    }
}
