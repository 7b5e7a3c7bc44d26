package mobi.zenraria.ru.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The mood or the awards changed: the HUD shows them anew. */
class MoodReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    MoodReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateHud();
    }
}
