package mobi.zenraria.ru.ui.game;

import android.os.AsyncTask;

import zw.voice.pocket.game.en.R;

/**
 * Asks friends about the question on a network (the share code): off the UI thread it writes the
 * question's picture to share. Posting it to the network is not done yet, so the player is told
 * it could not be sent.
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
        fragment.progressDialog.dismiss();
        fragment.showMessage(fragment.getString(R.string.game_friend_hint_error));
    }
}
