package mobi.zenraria.ru.ui;

import mobi.zenraria.ru.ui.game.ErrorDialogListener;

/** The e-mail belongs to another account: OK restores that account through the e-mail, Back leaves. */
class EmailExistsListener implements ErrorDialogListener {

    private final AccountActivity activity;

    EmailExistsListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogDismissed(boolean canRetry) {
        if (canRetry) {
            activity.submitMerge(activity.pendingEmail);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDialogCancelled() {
        activity.finish();
    }
}
