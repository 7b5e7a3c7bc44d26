package mobi.zenraria.ru.ui.game;

/** Hears the action button of the internal-error dialog. */
public interface ErrorActionListener {

    void onErrorAction();
}
