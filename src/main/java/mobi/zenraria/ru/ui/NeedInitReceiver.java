package mobi.zenraria.ru.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zenraria.ru.AssistantApplication;

/** The app must be set up anew: it starts again from its launcher screen. */
class NeedInitReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    NeedInitReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AssistantApplication.restart(false);
        activity.finish();
    }
}
