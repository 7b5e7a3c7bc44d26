/*
 * Signs a user in to Twitter inside a WebView, in two background steps. onCreateView fetches a
 * request token and loads its authorization page. When the page redirects to the callback URL, the
 * verifier is exchanged, together with the saved request token, for an access token. The listener
 * gets the token and secret, a cancellation when no verifier comes, or any Twitter error as an
 * ApiError.
 */
package mobi.zenraria.ru.ui.game;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zenraria.ru.util.ApiError;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

import zw.voice.pocket.game.en.R;

/**
 * Twitter's OAuth login: a request token, Twitter's page for it, then the access token for the
 * verifier Twitter hands to the twitter_callback_url setting (no verifier: the user declined).
 * twitter4j takes Twitter's addresses from twitter4j.properties; the app's keys are SocialPostTask's.
 */
public class TwitterAuthFragment extends Fragment {

    private TwitterAuthListener listener;
    private final Twitter twitter = new TwitterFactory(new ConfigurationBuilder()
            .setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
            .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET").build()).getInstance();
    /**
     * Kept from the first step because the second step needs it along with the verifier.
     */
    private RequestToken requestToken;

    public static Fragment newInstance(TwitterAuthListener listener, boolean unused) {
        final TwitterAuthFragment fragment = new TwitterAuthFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String callback = getString(R.string.twitter_callback_url);
        final WebView view = new WebView(getActivity());
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Other addresses, such as Twitter's own pages, load in the WebView as usual.
                if (!url.startsWith(callback)) {
                    return false;
                }
                final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                if (verifier == null) {
                    listener.onTwitterAuthCancelled();
                } else {
                    authorize(webView, callback, verifier);
                }
                // Returning true stops the WebView from loading the callback address itself.
                return true;
            }
        });
        authorize(view, callback, null);
        return view;
    }

    /** Without a verifier, asks for a request token and opens its page; with one, gets the access token. */
    private void authorize(final WebView view, final String callback, final String verifier) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // Both calls block on the network, hence the AsyncTask. The result is an Object so
                // that a RequestToken, an AccessToken or the exception can come back on one path.
                try {
                    if (verifier == null) {
                        return requestToken = twitter.getOAuthRequestToken(callback);
                    }
                    return twitter.getOAuthAccessToken(requestToken, verifier);
                } catch (TwitterException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // onPostExecute runs on the main thread, where the WebView and the listener are
                // used; the type of the result picks the step that just finished.
                if (result instanceof RequestToken) {
                    view.loadUrl(((RequestToken) result).getAuthorizationURL());
                } else if (result instanceof AccessToken) {
                    listener.onTwitterAuthSuccess(((AccessToken) result).getToken(), ((AccessToken) result).getTokenSecret());
                } else {
                    final TwitterException e = (TwitterException) result;
                    // The error is reported with code 1, Twitter's status code and its message,
                    // under the source "TWITTER".
                    listener.onTwitterAuthError(new ApiError(1, e.getStatusCode(), "TWITTER", e.getMessage()));
                }
            }
        }.execute();
    }
}
