package mobi.zenraria.ru.ui.game;

/** The game and dance buttons of the extra buttons panel. */
public interface ExtraButtonsListener {

    void onGameClick();

    void onDanceClick();
}
