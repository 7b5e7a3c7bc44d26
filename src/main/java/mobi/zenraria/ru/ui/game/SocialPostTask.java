/*
 * Posts the share image to Facebook or Twitter off the main thread. onPreExecute shows the
 * fragment's progress dialog, and doInBackground picks a network by code and returns whether the
 * post failed or stopped early. onPostExecute dismisses the dialog only in that case; on success
 * the dialog is closed by SocialPostCallback for Facebook and inside postToTwitter for Twitter.
 * The Facebook path may also stop to request publish permissions, leaving the retry to
 * FacebookSessionCallback.
 */
package mobi.zenraria.ru.ui.game;

import android.os.AsyncTask;

import com.facebook.Request;
import com.facebook.Session;

import java.io.File;
import java.util.List;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.controller.AppSettings;
import mobi.zenraria.ru.util.AccountUtils;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import zw.voice.pocket.game.en.R;

class SocialPostTask extends AsyncTask<Integer, Void, Boolean> {

    final GameQuestionFragment fragment;
    private Session session;

    public SocialPostTask(GameQuestionFragment fragment, Session session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so the dialog is up for the whole post.
        fragment.progressDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean hasErrors) {
        hideProgress(hasErrors);
    }

    protected void hideProgress(Boolean hasErrors) {
        // True only for errors or an early stop; success paths dismiss the dialog themselves.
        if (hasErrors) {
            try {
                fragment.progressDialog.dismiss();
            } catch (Exception e) {
                // no-op
            }
        }
    }

    @Override
    protected Boolean doInBackground(Integer... networkId) {
        Boolean hasErrors;
        // 1904 = Facebook, 1906 = Twitter
        switch (networkId[0]) {
            case 1904:
                hasErrors = postToFacebook();
                break;
            case 1906:
                hasErrors = postToTwitter();
                break;
            // Any other code, 1905 included, posts nothing and reports no error.
            default:
                hasErrors = false;
        }
        return hasErrors;
    }

    private Boolean postToFacebook() {
        StringBuilder sb = new StringBuilder(fragment.getString(R.string.game_post_social));
        // Caption is the social post text, a space, the game URL and a full stop.
        sb.append(" ").append(AppSettings.getInstance().getGamePostUrl()).append(".");
        List<String> permissions = session.getPermissions();
        // Without publish permissions, they are requested and the post stops.
        // awaitingPublishPermissions makes FacebookSessionCallback retry once the token is updated.
        // Returning true dismisses the progress.
        if (!fragment.hasAllPermissions(GameQuestionFragment.publishPermissions, permissions)) {
            fragment.awaitingPublishPermissions = true;
            Session.NewPermissionsRequest request = new Session
                    .NewPermissionsRequest(fragment, GameQuestionFragment.publishPermissions);
            session.requestNewPublishPermissions(request);
            return true;
        }
        // A missing image ends the post with an error message and true.
        if (fragment.shareHolder.image == null) {
            fragment.showMessage(fragment.getString(R.string.game_friend_hint_error));
            return true;
        }
        Request request = Request.newUploadPhotoRequest(session, fragment.shareHolder.image,
                sb.toString(), AssistantApplication.getInstance().getResources()
                .getString(R.string.fb_like_url_2),
                new SocialPostCallback(this));
        // Blocks this background thread until the upload finishes.
        request.executeAndWait();
        // False because SocialPostCallback closes the dialog.
        return false;
    }

    private Boolean postToTwitter() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
        builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
        builder.setOAuthAccessToken(AccountUtils.getTwitterToken());
        builder.setOAuthAccessTokenSecret(AccountUtils.getTwitterTokenSecret());
        Configuration conf = builder.build();
        TwitterFactory factory = new TwitterFactory(conf);
        Twitter twitter = factory.getInstance();
        try {
            // A null imagePath makes this constructor throw, which the catch below turns into an
            // error message and true.
            File file = new File(fragment.shareHolder.imagePath);
            if (file == null) {
                fragment.showMessage(fragment.getString(R.string.game_friend_hint_error));
                return true;
            } else {
                StringBuilder sb = new StringBuilder(fragment.getString(R.string.game_post_tw));
                // Tweet text is the Twitter post text, a space, the game URL, ". " and the hashtag
                // string.
                sb.append(" ").append(AppSettings.getInstance().getGamePostUrl()).append(". ")
                        .append(fragment.getString(R.string.game_post_hashtag));
                StatusUpdate reply = new StatusUpdate(sb.toString());
                reply.setMedia(file);
                // Blocking network call; any failure it throws lands in the catch.
                twitter4j.Status response = twitter.updateStatus(reply);
                // Closed here on the success path, so returning false keeps onPostExecute from
                // closing it again.
                fragment.progressDialog.dismiss();
                if (response != null) {
                    fragment.showMessage(String.format(fragment.getString(R.string.game_friend_hint_sent),
                            fragment.getString(R.string.game_label_tw)));
                } else {
                    fragment.showMessage(fragment.getString(R.string.game_friend_hint_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showMessage(fragment.getString(R.string.game_friend_hint_error));
            return true;
        }
        return false;
    }
}
