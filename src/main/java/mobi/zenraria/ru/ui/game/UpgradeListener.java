package mobi.zenraria.ru.ui.game;

/** Hears the choice made in the content update dialog. */
public interface UpgradeListener {

    void onUpgradeCancelled();

    void onUpgradeRequested(boolean isCritical);
}
