/*
 * Dialog offering share buttons for Facebook, VK and Twitter plus cancel. Share taps go to a
 * ShareClickListener, and VK is offered only when the app language starts with "ru". Every
 * dismissal, whether by cancel, a share tap or otherwise, tells the ServiceCallbacks to reset its
 * ask-friend button.
 */
package mobi.zenraria.ru.ui.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.AssistantApplication;

import zw.voice.pocket.game.en.R;

public class ShareDialogFragment extends DialogFragment {

    private static String localePrefix = "ru";

    /**
     * One listener serves all three share buttons and tells them apart by view id.
     */
    View.OnClickListener clickListener = new ShareClickListener(this);
    /**
     * Weak, so the dialog does not keep the callbacks object alive; set only by newInstance.
     */
    WeakReference<ServiceCallbacks> listener;

    public static ShareDialogFragment newInstance(ServiceCallbacks listener) {
        final ShareDialogFragment f = new ShareDialogFragment();
        f.setArguments(new Bundle());
        f.listener = new WeakReference<ServiceCallbacks>(listener);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.GameAnswerDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater and no parent, so the passed inflater and
        // container are not used.
        final View rootView = getActivity().getLayoutInflater()
                .inflate(R.layout.game_share_dialog, null);
        final View vk = rootView.findViewById(R.id.share_vk);
        rootView.findViewById(R.id.share_fb).setOnClickListener(clickListener);
        if (AssistantApplication.getLanguage().startsWith(localePrefix)) {
            vk.setOnClickListener(clickListener);
        } else {
            // Hidden rather than just left without a listener, so other languages see no VK
            // button.
            vk.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.share_tw).setOnClickListener(clickListener);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final ServiceCallbacks listener = this.listener != null ? this.listener.get() : null;
        if (listener != null) {
            listener.resetAskFriendButton();
        }
    }
}
