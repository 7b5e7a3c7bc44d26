/*
 * Turns a tap on a share button into a network code, passes it to the dialog's ServiceCallbacks as
 * a friend-hint request, and closes the dialog.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;

import zw.voice.pocket.game.en.R;

class ShareClickListener implements View.OnClickListener {

    final ShareDialogFragment dialog;

    ShareClickListener(ShareDialogFragment shareDialogFragment) {
        dialog = shareDialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for any other view id, and 0 is still passed on.
        int shareCode = 0;
        switch (v.getId()) {
            case R.id.share_fb:
                shareCode = 1904;
                break;
            case R.id.share_vk:
                shareCode = 1905;
                break;
            case R.id.share_tw:
                shareCode = 1906;
                break;
        }
        // Skipped when the listener was never set or has been collected.
        final ServiceCallbacks listener = dialog.listener != null ? dialog.listener.get() : null;
        if (listener != null) {
            listener.onFriendHintRequested(shareCode);
        }
        // The dialog closes after every choice, which also reaches resetAskFriendButton.
        dialog.getDialog().dismiss();
    }
}
