package mobi.zenraria.ru.ui.game;

/** The gifts' screen: a gift given, or a balance too low for it. */
public interface GiftsListener {

    void onPurchaseResult(String productId, int price);

    void fillBalance();
}
