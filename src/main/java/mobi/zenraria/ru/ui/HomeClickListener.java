package mobi.zenraria.ru.ui;

import android.view.View;

/**
 * Leaves tutorial mode and refreshes the buttons fragment if one exists.
 */
class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setTutorialMode(false);
        if (activity.buttonsFragment != null) {
            activity.buttonsFragment.refresh();
        }
    }
}
