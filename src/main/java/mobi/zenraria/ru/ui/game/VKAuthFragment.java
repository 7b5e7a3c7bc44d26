/*
 * Loads VK's login page in a WebView and checks each navigation. When one reaches the redirect
 * address, its parameters are read and the listener is told of success or cancellation. A failed
 * page load is reported as a network error.
 */
package mobi.zenraria.ru.ui.game;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zenraria.ru.util.ApiError;

import zw.voice.pocket.game.en.R;

/**
 * VK's login page (the vk_auth_url setting). VK comes back to the vk_redirect_url setting with the
 * token, user id, e-mail and secret in the URL's fragment, or without a token when the user declined.
 */
public class VKAuthFragment extends Fragment {

    private VKAuthListener listener;

    public static Fragment newInstance(VKAuthListener listener, boolean unused) {
        final VKAuthFragment fragment = new VKAuthFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String redirect = getString(R.string.vk_redirect_url);
        final WebView view = new WebView(getActivity());
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.startsWith(redirect)) {
                    return false;
                }
                // VK puts the answer after '#', which getQueryParameter does not read, so each '#'
                // becomes '?': "…#access_token=abc&user_id=42" turns into
                // "…?access_token=abc&user_id=42".
                final Uri answer = Uri.parse(url.replace('#', '?'));
                final String token = answer.getQueryParameter("access_token");
                if (token == null) {
                    listener.onVkAuthCancelled();
                } else {
                    // A token must come with a numeric user_id, as Long.parseLong needs one; email
                    // and secret are null when absent.
                    listener.onVkAuthSuccess(token, Long.parseLong(answer.getQueryParameter("user_id")),
                            answer.getQueryParameter("email"), answer.getQueryParameter("secret"));
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String url) {
                // A failed page load anywhere in the flow is reported with code 1, WebView's error
                // code and its description.
                listener.onVkAuthError(new ApiError(1, code, "NETWORK", description));
            }
        });
        view.loadUrl(getString(R.string.vk_auth_url));
        return view;
    }
}
