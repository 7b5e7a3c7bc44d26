/*
 * Callbacks for the HUD's wallet and back taps; LowBalanceListener looks for them on the activity.
 */
package mobi.zenraria.ru.ui.game;

public interface HudListener {

    void onWalletClicked();

    void onBackClicked();
}
