package mobi.zenraria.ru.ui.game;

/** Hears the choice made in the new-version dialog. */
public interface StartupUpdateListener {

    void onUpgradeRequested(boolean isCritical);

    void onUpgradeDismissed(boolean isCritical);
}
