/*
 * The wallet is loaded in doInBackground. An ApiError is logged and swallowed there, so
 * onPostExecute redraws the HUD whether or not the load succeeded.
 */
package mobi.zenraria.ru.ui;

import android.os.AsyncTask;

import mobi.zenraria.ru.data.WalletManager;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.Logger;

/** Reads the wallet from the server, then the HUD shows it. */
class ResumeTask extends AsyncTask<Void, Void, Void> {

    final HomeActivity activity;

    ResumeTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            WalletManager.getInstance().load();
        } catch (ApiError e) {
            Logger.logException(32, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.updateHud();
    }
}
