package mobi.zenraria.ru.ui.game;

/** The home screen's main buttons. */
public interface ButtonsListener {

    void onSpeechRequested();

    void openShop();

    void openGifts();

    void openWallet();

    void toggleDance();

    void onSettingsToggle();

    void showOverlayFragment();

    /** A typed phrase. */
    void submitInput(CharSequence text);
}
