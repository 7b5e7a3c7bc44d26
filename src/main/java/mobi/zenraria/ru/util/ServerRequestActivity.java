/*
 * Routes the outcome of server tasks to overridable hooks. onCreate gives the detachable receiver
 * a listener that sends errors to onTaskError, finishes to onTaskFinished and results to
 * onTaskSuccess, each with the request id as the tag, and ignores the start notice. The default
 * onTaskError shows a warning dialog: retrying calls onRetry, and dismissing without retry or
 * cancelling finishes the screen. The other hooks are empty until a subclass overrides them, and
 * onDestroy detaches the receiver before the activity is torn down.
 */
package mobi.zenraria.ru.util;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import mobi.zenraria.ru.ui.AssistantBaseActivity;
import mobi.zenraria.ru.ui.game.ErrorDialogListener;
import mobi.zenraria.ru.ui.game.WarningDialog;

/**
 * A screen that runs server tasks: each result reaches onTaskSuccess or onTaskError, then
 * onTaskFinished, by its tag.
 */
public class ServerRequestActivity extends AssistantBaseActivity {

    /**
     * Its Handler is bound to the looper of the thread that constructs the activity, and it has no
     * listener until onCreate sets one.
     */
    protected final DetachableCommandResultReceiver taskListener = new DetachableCommandResultReceiver(new Handler());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskListener.setListener(new CommandResultListener() {
            @Override
            public void onRequestStarted(String requestId) {
                // nothing to do
            }

            @Override
            public void onRequestError(String requestId, ApiError error) {
                onTaskError(requestId, error);
            }

            @Override
            public void onRequestFinished(String requestId, ApiError error) {
                onTaskFinished(requestId, error);
            }

            @Override
            public void onRequestSuccess(String requestId, Object result) {
                onTaskSuccess(requestId, result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        taskListener.detach();
        super.onDestroy();
    }

    /** Shows the error; its retry runs onRetry, closing it leaves the screen. */
    public void onTaskError(String tag, ApiError error) {
        final Pair<String, String> errorPair = ErrorUtils.getErrorPair(error);
        // The fragment tag includes the current time, so a second error that arrives while a
        // dialog is still showing gets its own tag instead of reusing the first one.
        WarningDialog.newInstance(errorPair.first, errorPair.second, new ErrorDialogListener() {
            @Override
            public void onDialogDismissed(boolean canRetry) {
                if (canRetry) {
                    onRetry();
                } else {
                    finish();
                }
            }

            @Override
            public void onDialogCancelled() {
                finish();
            }
        }, true).show(getSupportFragmentManager(), "task_error" + System.currentTimeMillis());
    }

    /**
     * These hooks are empty here, so a screen that overrides none of them gets only the error
     * dialog.
     */
    public void onTaskSuccess(String tag, Object result) {
    }

    public void onTaskFinished(String tag, ApiError error) {
    }

    public void onRetry() {
    }
}
