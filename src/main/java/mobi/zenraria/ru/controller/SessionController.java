/*
 * Keeps the game server's session token in the private "session" preferences, which are fetched
 * again on each call, so every holder of the single instance reads the last stored value.
 */
package mobi.zenraria.ru.controller;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.zenraria.ru.AssistantApplication;

/** The session with the game's server: the token it gave this user, kept across starts. */
public class SessionController {

    private static final SessionController INSTANCE = new SessionController();

    private SessionController() {
    }

    public static SessionController getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AssistantApplication.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getSessionToken() {
        // An empty string, not null, stands for no token.
        return prefs().getString("token", "");
    }

    public void setSessionToken(String token) {
        // commit writes synchronously, so the token is on disk before the method returns.
        prefs().edit().putString("token", token).commit();
    }

    public void clearSession() {
        // Clears the whole "session" file, the token and any other key kept in it.
        prefs().edit().clear().commit();
    }
}
