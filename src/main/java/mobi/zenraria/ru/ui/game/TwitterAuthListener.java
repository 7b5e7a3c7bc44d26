package mobi.zenraria.ru.ui.game;

import mobi.zenraria.ru.util.ApiError;

/** Told how the Twitter login ended. */
public interface TwitterAuthListener {

    void onTwitterAuthSuccess(String userToken, String userSecret);

    void onTwitterAuthError(ApiError error);

    void onTwitterAuthCancelled();
}
