package mobi.zenraria.ru.ui;

import mobi.zenraria.ru.ui.game.ErrorDialogListener;

/** An account request failed: once the user has read why, the account screen closes. */
class DefaultErrorListener implements ErrorDialogListener {

    private final AccountActivity activity;

    DefaultErrorListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogDismissed(boolean canRetry) {
        activity.finish();
    }

    @Override
    public void onDialogCancelled() {
        activity.finish();
    }
}
