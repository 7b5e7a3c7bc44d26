package mobi.zenraria.ru.ui.views;

/** Hears a toggle button being pressed or released. */
public interface PressStateListener {

    void onPressedChanged(boolean pressed);
}
