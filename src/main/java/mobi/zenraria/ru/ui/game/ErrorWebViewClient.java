/*
 * Closes the owning error dialog with a short connection-error toast whenever the web view reports
 * a loading error.
 */
package mobi.zenraria.ru.ui.game;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import zw.voice.pocket.game.en.R;

class ErrorWebViewClient extends WebViewClient {

    final ErrorDialogFragment owner;

    ErrorWebViewClient(ErrorDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        Toast.makeText(owner.getActivity(), owner.getString(R.string.error_title_connection_error), Toast.LENGTH_SHORT).show();
        owner.dismiss();

    }
}
