package mobi.zenraria.ru.ui.game;

/** The screen under the HUD: its wallet and back buttons. */
public interface HudListener {

    void onWalletClicked();

    void onBackClicked();
}
