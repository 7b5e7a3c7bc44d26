/*
 * Builds an alert dialog around a WebView that renders the error_internal_page string as HTML,
 * with ErrorWebViewClient attached. The positive button calls the listener's onErrorAction, and
 * the negative one just closes. Any dismissal, by a button or otherwise, finishes the host
 * activity through onDismiss.
 */
package mobi.zenraria.ru.ui.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import zw.voice.pocket.game.en.R;

/**
 * The internal-error dialog: its page explains the error, its action button goes to the listener,
 * closing it closes the screen.
 */
public class ErrorDialogFragment extends DialogFragment {

    /**
     * Given only through newInstance and not stored in the arguments.
     */
    private ErrorActionListener listener;

    public static ErrorDialogFragment newInstance(ErrorActionListener listener) {
        final ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.listener = listener;
        return dialog;
    }

    public void show(FragmentManager fm) {
        show(fm, "mobi.zenraria.ru.ui.fragments.FRAGMENT_TAG_ERROR_DIALOG");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final WebView page = new WebView(getActivity());
        page.setWebViewClient(new ErrorWebViewClient(this));
        page.loadDataWithBaseURL(null, getString(R.string.error_internal_page), "text/html", "UTF-8", null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error_title_common)
                .setView(page)
                .setPositiveButton(R.string.button_open_market, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onErrorAction();
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() returns null once the fragment is detached, so it is checked before
        // finishing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
