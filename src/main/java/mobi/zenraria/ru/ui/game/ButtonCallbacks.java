/*
 * A single callback through which an implementer resets its photo button.
 */
package mobi.zenraria.ru.ui.game;

public interface ButtonCallbacks {

    void resetPhotoButton();
}
