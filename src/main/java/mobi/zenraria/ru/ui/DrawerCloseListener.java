/*
 * Once the settings drawer has finished closing, the home screen is told through onSettingsClosed,
 * the counterpart of the refresh that DrawerOpenListener runs on open.
 */
package mobi.zenraria.ru.ui;

import mobi.zenraria.ru.ui.views.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final HomeActivity activity;

    DrawerCloseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed() {
        activity.onSettingsClosed();
    }
}
