package mobi.zenraria.ru.ui.game;

/** Hears the pack list: a pack chosen, or the list closed. */
public interface GiftPacksListener {

    void onPackSelected(String alias);

    void onClose();
}
