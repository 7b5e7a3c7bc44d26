/*
 * Callback that is given the new pressed state when it changes.
 */
package mobi.zenraria.ru.ui.views;

public interface PressStateListener {

    void onPressedChanged(boolean pressed);
}
