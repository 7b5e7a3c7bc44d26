package mobi.zenraria.ru.ui.game;

import mobi.zenraria.ru.util.ApiError;

/** Told how the VK login ended. */
public interface VKAuthListener {

    void onVkAuthSuccess(String token, long userId, String email, String secret);

    void onVkAuthError(ApiError error);

    void onVkAuthCancelled();
}
