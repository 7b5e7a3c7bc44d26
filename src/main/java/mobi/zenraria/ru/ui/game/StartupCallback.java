package mobi.zenraria.ru.ui.game;

import mobi.zenraria.ru.util.ApiError;

/** Hears the end of the startup work: go on, or the error that stopped it. */
public interface StartupCallback {

    void onRetry();

    void onUpgradeError(ApiError error);
}
