/*
 * Shows a horizontal progress dialog, and from onCreateDialog starts an AsyncTask that streams the
 * URL given to newInstance into upgrade.apk in a cache directory. Progress runs from 0 to 100 when
 * the server reports a length. The task ends with either the File or an ApiError, and
 * onPostExecute closes the dialog and routes the result to the listener. Cancelling the dialog
 * stops the task and tells the listener.
 */
package mobi.zenraria.ru.ui.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import mobi.zenraria.ru.util.ApiError;

import zw.voice.pocket.game.en.R;

/** Downloads a new version's APK with its progress; the file or the error goes to the listener. */
public class ApkUpgradeDialogFragment extends DialogFragment {

    /**
     * Set only in newInstance; unlike the URL, it is not stored in the arguments Bundle.
     */
    private ApkInstallListener listener;
    /**
     * Kept so that onCancel can stop the running download.
     */
    private AsyncTask<String, Integer, Object> download;

    public static ApkUpgradeDialogFragment newInstance(ApkInstallListener listener, String apkUrl) {
        final ApkUpgradeDialogFragment dialog = new ApkUpgradeDialogFragment();
        final Bundle args = new Bundle();
        args.putString("url", apkUrl);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.dialog_apk_download_title);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        // The external cache directory is preferred. getExternalCacheDir returns null when
        // external storage is unavailable, and the internal cache is used then.
        final File target = new File(getActivity().getExternalCacheDir() != null
                ? getActivity().getExternalCacheDir() : getActivity().getCacheDir(), "upgrade.apk");
        download = new AsyncTask<String, Integer, Object>() {
            @Override
            protected Object doInBackground(String... urls) {
                try {
                    final URLConnection connection = new URL(urls[0]).openConnection();
                    // getContentLength returns -1 when the length is unknown, and in that case
                    // both the space check and the progress updates are skipped.
                    final long length = connection.getContentLength();
                    // Free space is checked only when the length is known. For example, a 40 MB
                    // APK with 30 MB usable fails with NO_SPACE before any byte is read.
                    if (length > 0 && target.getParentFile().getUsableSpace() < length) {
                        return new ApiError(3, 110001, "NO_SPACE", "not enough space");
                    }
                    final InputStream in = connection.getInputStream();
                    final OutputStream out = new FileOutputStream(target);
                    final byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    // read returns -1 at the end of the stream, and isCancelled is checked before
                    // each chunk is written, so cancel(true) stops the copy between chunks.
                    while ((n = in.read(buffer)) > 0 && !isCancelled()) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            // done * 100 is computed as a long before dividing. For example,
                            // 3,000,000 of 12,000,000 bytes gives 25.
                            publishProgress((int) (done * 100 / length));
                        }
                    }
                    in.close();
                    out.close();
                    return target;
                } catch (IOException e) {
                    // Any I/O failure, from connecting to writing, becomes a NETWORK ApiError that
                    // carries the exception's text.
                    return new ApiError(1, 0, "NETWORK", e.toString());
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                dialog.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Object result) {
                // dismissAllowingStateLoss lets the dialog close even if the activity saved its
                // state while the download ran.
                dismissAllowingStateLoss();
                if (result instanceof File) {
                    listener.onApkReady((File) result);
                } else {
                    listener.onUpgradeError((ApiError) result);
                }
            }
        };
        download.execute(getArguments().getString("url"));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // cancel(true) also interrupts the background thread. A cancelled AsyncTask does not run
        // onPostExecute, so the listener hears only onInstallCancelled.
        download.cancel(true);
        listener.onInstallCancelled();
    }
}
