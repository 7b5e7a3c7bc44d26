package mobi.zenraria.ru.ui.game;

import android.os.AsyncTask;

import mobi.zenraria.ru.controller.AppSettings;
import mobi.zenraria.ru.controller.RequestController;

import zw.voice.pocket.game.en.R;

/**
 * Asks friends about the question on a network (the share code): off the UI thread it writes the
 * question's picture to share, then posts it on Facebook (1904) once its session is open, on VK
 * (1905) through the server, or on Twitter (1906). Without a VK or Twitter login, the login screen
 * starts instead, and its result brings the player back here.
 */
class FriendHintTask extends AsyncTask<Void, Void, String> {

    final GameQuestionFragment fragment;
    private final int shareCode;

    FriendHintTask(GameQuestionFragment fragment, int shareCode) {
        this.fragment = fragment;
        this.shareCode = shareCode;
    }

    @Override
    protected String doInBackground(Void... params) {
        final String path = fragment.saveShareImage();
        fragment.shareHolder.imagePath = path;
        fragment.shareHolder.image = fragment.shareHolder.bitmap;
        return path;
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            fragment.progressDialog.dismiss();
            fragment.showMessage(fragment.getString(R.string.game_friend_hint_error));
        } else if (shareCode == 1904) {
            fragment.openFacebookSession();
        } else if (shareCode == 1905) {
            if (fragment.checkFirstAccount(shareCode)) {
                fragment.friendRequestId = RequestController.postToVk(fragment.getActivity(), fragment.shareHolder.image,
                        fragment.getString(R.string.game_post_social) + " " + AppSettings.getInstance().getGamePostUrl() + ".",
                        fragment.requestCallback);
            }
        } else if (fragment.checkSecondAccount(shareCode)) {
            fragment.startSocialPost();
        }
    }
}
