package mobi.zenraria.ru.ui;

import zw.voice.pocket.game.en.R;

/** Paints the character's background in the home screen's theme, dark or light. */
class ThemeUpdater implements Runnable {

    final HomeActivity activity;

    ThemeUpdater(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.character_fragment).setBackgroundColor(activity.darkTheme ? 0xFF263238 : 0xFFECEFF1);
    }
}
