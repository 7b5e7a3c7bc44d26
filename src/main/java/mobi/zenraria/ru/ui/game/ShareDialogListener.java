/*
 * On press, sends question broadcast 0 and opens a cancelable share dialog that reports back to
 * the question fragment. Releases are ignored.
 */
package mobi.zenraria.ru.ui.game;

import mobi.zenraria.ru.ui.views.PressStateListener;

class ShareDialogListener implements PressStateListener {

    final GameQuestionFragment fragment;

    ShareDialogListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPressedChanged(boolean pressed) {
        if (pressed) {
            fragment.sendQuestionBroadcast(0);
            final ShareDialogFragment dialog = ShareDialogFragment.newInstance(fragment);
            dialog.setCancelable(true);
            // A time-based tag gives each shown dialog its own tag.
            dialog.show(fragment.getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    }
}
