package mobi.zenraria.ru.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import mobi.zenraria.ru.util.AccountUtils;

/**
 * Starts the account flow: a code from the link is sent to the server; without one, the e-mail
 * dialog opens for the step the user has still to finish.
 */
class AccountCodeTask extends AsyncTask<String, Void, Integer> {

    private final AccountActivity activity;
    private String code;

    AccountCodeTask(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(String... codes) {
        code = codes[0];
        return AccountUtils.getPendingAction();
    }

    @Override
    protected void onPostExecute(Integer pendingAction) {
        if (TextUtils.isEmpty(code)) {
            activity.openDialog(pendingAction, null);
        } else {
            activity.submitCode(code);
        }
    }
}
