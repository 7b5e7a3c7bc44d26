/*
 * Any broadcast received opens the home screen's settings drawer. The isOpened check keeps
 * animateToggle from closing a drawer that is already open.
 */
package mobi.zenraria.ru.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Opens the settings drawer. */
class ShortcutsReceiver extends BroadcastReceiver {

    final HomeActivity activity;

    ShortcutsReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.drawer.isOpened()) {
            activity.drawer.animateToggle();
        }
    }
}
