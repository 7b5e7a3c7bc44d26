/*
 * Reacts to Facebook session state changes for the question fragment. An error shows the
 * friend-hint error message and closes the progress dialog. A plain OPENED state, or a token
 * update while publish permissions are awaited, hands the session to onSessionStateChanged. Every
 * other state is only logged.
 */
package mobi.zenraria.ru.ui.game;

import com.facebook.Session;
import com.facebook.SessionState;

import mobi.zenraria.ru.util.Logger;

import zw.voice.pocket.game.en.R;

class FacebookSessionCallback implements Session.StatusCallback {

    final GameQuestionFragment fragment;

    FacebookSessionCallback(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Logger.debug(32, "fb session state changed", state.name());
        if (exception != null) {
            Logger.error(32, "fb post error", exception);
            fragment.showMessage(fragment.getString(R.string.game_friend_hint_error));
            // Closes the progress dialog that SocialPostTask shows before posting.
            fragment.progressDialog.dismiss();
        } else if (fragment.awaitingPublishPermissions && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
            // awaitingPublishPermissions is set just before publish permissions are requested.
            // Clearing it here lets the refreshed token trigger only one retry.
            fragment.awaitingPublishPermissions = false;
            fragment.onSessionStateChanged(session);
        } else if (state.equals(SessionState.OPENED)) {
            fragment.onSessionStateChanged(session);
        }
    }
}
