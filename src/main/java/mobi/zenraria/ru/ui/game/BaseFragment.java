package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.widget.Toast;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.ui.AssistantBaseActivity;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CommandResultListener;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;
import mobi.zenraria.ru.util.ErrorUtils;

/**
 * The base of the app's fragments: a receiver for their server requests wired to the request
 * hooks, loaders on the fragment's own loader manager, and messages to the user.
 */
public class BaseFragment extends Fragment implements CommandResultListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Hand this to the controllers: the course of each request reaches the hooks below. */
    protected final DetachableCommandResultReceiver requestCallback = new DetachableCommandResultReceiver(mainHandler);

    {
        requestCallback.setListener(this);
    }

    @Override
    public void onDestroy() {
        requestCallback.detach();
        super.onDestroy();
    }

    @Override
    public void onRequestStarted(String requestId) {
    }

    @Override
    public void onRequestSuccess(String requestId, Object result) {
    }

    /** By default the error is shown; a banned user is told so by the screen. */
    @Override
    public void onRequestError(String requestId, ApiError error) {
        showError(error);
    }

    /** A request may have changed the balance: the screen's HUD reads it anew. */
    @Override
    public void onRequestFinished(String requestId, ApiError error) {
        if (getActivity() instanceof AssistantBaseActivity) {
            ((AssistantBaseActivity) getActivity()).handleRequestFinished();
        }
    }

    /** A loader of this fragment (by its id) failed; shown by default. */
    public void onRequestFailed(int id, ApiError error) {
        showError(error);
    }

    private void showError(ApiError error) {
        if ("BANNED".equals(error.getErrorCode()) && getActivity() instanceof AssistantBaseActivity) {
            ((AssistantBaseActivity) getActivity()).showBannedMessage();
        } else {
            showMessage(ErrorUtils.getErrorPair(error).second);
        }
    }

    public <D> void startLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        getLoaderManager().initLoader(id, args, callbacks);
    }

    public <D> void restartLoader(int id, Bundle args, LoaderManager.LoaderCallbacks<D> callbacks) {
        getLoaderManager().restartLoader(id, args, callbacks);
    }

    public void destroyLoader(int id) {
        getLoaderManager().destroyLoader(id);
    }

    /** Attached to its screen and not on its way out: safe to touch the views. */
    public boolean isAlive() {
        return isAdded() && !isDetached() && !isRemoving() && getActivity() != null;
    }

    /** A short message to the user; may be called from any thread. */
    public void showMessage(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    Toast.makeText(AssistantApplication.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
