package mobi.zenraria.ru.ui.game;

/** The shop's screen: a paid purchase, and the voice preview. */
public interface ShopListener {

    void onPurchaseResult(String productId, int price);

    void speak(String utterance);

    void stopSpeech();
}
