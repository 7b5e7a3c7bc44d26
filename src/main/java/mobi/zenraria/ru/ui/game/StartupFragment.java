/*
 * Runs the startup step on first creation. If the agreement flag is not yet saved, the agreement
 * dialog is shown first; otherwise, or once it is accepted, the "startup" command is sent with the
 * version name and auth token. Results come back through the receiver to this fragment, which
 * passes success or error to the callback. Declining the agreement finishes the activity.
 */
package mobi.zenraria.ru.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zenraria.ru.controller.ControllerUtils;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CommandResultListener;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;

import zw.voice.pocket.game.en.R;

/**
 * The startup work of a new version: on a first start the agreement is asked for, then the server
 * prepares this user's content; the callback hears when to go on, or the error.
 */
public class StartupFragment extends Fragment implements AgreementListener, CommandResultListener {

    private StartupCallback callback;
    /**
     * The Handler is made on the thread that builds the fragment, so results are delivered on that
     * thread.
     */
    private final DetachableCommandResultReceiver receiver = new DetachableCommandResultReceiver(new Handler());

    public static StartupFragment newInstance(StartupCallback callback, String versionName, String authToken,
                                              boolean isRetained, boolean isInEdit) {
        final StartupFragment fragment = new StartupFragment();
        final Bundle args = new Bundle();
        args.putString("versionName", versionName);
        args.putString("authToken", authToken);
        args.putBoolean("isInEdit", isInEdit);
        fragment.setArguments(args);
        // With retention on, the instance, its callback and its receiver outlive a configuration
        // change.
        fragment.setRetainInstance(isRetained);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView status = new TextView(getActivity());
        status.setGravity(Gravity.CENTER);
        status.setTextColor(Color.WHITE);
        status.setText(R.string.startup_preparing);
        return status;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is set again on every activity creation, including after a retained
        // rotation, and before the early return.
        receiver.setListener(this);
        // A saved state means this is a re-creation, so neither the work nor the dialog is started
        // again.
        if (savedInstanceState != null) {
            return;
        }
        if (agreementAccepted()) {
            startWork();
        } else {
            AgreementDialogFragment.newInstance(this).show(getFragmentManager(), "agreement");
        }
    }

    @Override
    public void onDestroy() {
        // For a retained fragment this runs only when the activity finishes for good, not on
        // rotation.
        receiver.detach();
        super.onDestroy();
    }

    private boolean agreementAccepted() {
        return getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean("agreementAccepted", false);
    }

    @Override
    public void onAgreementDismissed(boolean accepted) {
        if (accepted) {
            // commit writes synchronously, so the flag is stored before the work starts.
            getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                    .putBoolean("agreementAccepted", true).commit();
            startWork();
        } else {
            getActivity().finish();
        }
    }

    private void startWork() {
        ControllerUtils.execute("startup", ControllerUtils.params(
                "version", getArguments().getString("versionName"),
                "token", getArguments().getString("authToken")), null, receiver);
    }

    @Override
    public void onRequestStarted(String requestId) {
        // nothing to do
    }

    @Override
    public void onRequestError(String requestId, ApiError error) {
        callback.onUpgradeError(error);
    }

    @Override
    public void onRequestFinished(String requestId, ApiError error) {
        // nothing to do
    }

    @Override
    public void onRequestSuccess(String requestId, Object result) {
        // No part of the result is read; the callback is only told to go on.
        callback.onRetry();
    }
}
