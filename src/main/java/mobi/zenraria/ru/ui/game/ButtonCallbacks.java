package mobi.zenraria.ru.ui.game;

/** The question whose photo hint's dialog was closed. */
public interface ButtonCallbacks {

    void resetPhotoButton();
}
