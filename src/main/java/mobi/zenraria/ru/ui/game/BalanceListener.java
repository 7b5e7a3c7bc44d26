package mobi.zenraria.ru.ui.game;

/** Told when a screen may have changed the balance, so that its display is read anew. */
public interface BalanceListener {

    void onBalanceUpdate();
}
