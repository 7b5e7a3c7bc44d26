/*
 * Main-looper handler that treats the obj of every message as a UiState. DISABLED makes the
 * conversation view invisible, and any other value, null included, shows it. Messages that arrive
 * before the fragment has a view are ignored.
 */
package mobi.zenraria.ru.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Applies a UiState (message 0): the conversation shows unless DISABLED. */
class AnimationStateHandler extends Handler {

    final HomeActivity activity;

    AnimationStateHandler(HomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final View conversation = activity.conversationFragment.getView();
        if (conversation != null) {
            conversation.setVisibility(msg.obj == UiState.DISABLED ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
