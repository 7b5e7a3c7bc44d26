package mobi.zenraria.ru.ui;

import android.support.v4.app.FragmentManager;

/** While home fragments cover the character its animations stay off; the first one opened starts a skill session. */
class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    final HomeActivity activity;

    BackStackListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        final FragmentManager fm = activity.getSupportFragmentManager();
        final int count = fm.getBackStackEntryCount();
        activity.fragmentsLocked = count > 0;
        if (count > 0 && activity.skillSession.startTime == 0) {
            activity.skillSession.name = fm.getBackStackEntryAt(count - 1).getName();
            activity.skillSession.startTime = System.currentTimeMillis();
        }
    }
}
