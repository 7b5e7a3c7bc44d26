/*
 * Calls fillBalance on the home activity it was made with, whatever intent arrives. It must be
 * registered in code, because it needs that activity.
 */
package mobi.zenraria.ru.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Opens the wallet to add funds. */
class AddFundsReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    AddFundsReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.fillBalance();
    }
}
