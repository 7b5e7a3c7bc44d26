package mobi.zenraria.ru.ui;

import mobi.zenraria.ru.ui.views.SlidingDrawer;

/** The settings drawer opened: it lists the items of the conversation's origin. */
class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final HomeActivity activity;

    DrawerOpenListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened() {
        activity.refreshOriginSettings();
    }
}
