package mobi.zenraria.ru.ui.game;

/** The screen that shows the game's questions: it closes one. */
public interface GameListener {

    void onBackClicked();
}
