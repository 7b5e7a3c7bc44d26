package mobi.zenraria.ru.ui.game;

/** The wallet's screen. */
public interface WalletListener {

    void onPurchaseResult(String productId, int price);

    /** The tutorial: how to earn by playing with the character. */
    void onWalletAction();

    void onGiftsRequested();
}
