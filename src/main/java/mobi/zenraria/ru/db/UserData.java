package mobi.zenraria.ru.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import mobi.zenraria.ru.AssistantApplication;

/** The local copy of the user's profile: e-mail, balance and experience, as the server last told them. */
public class UserData {

    private static final UserData INSTANCE = new UserData();

    private UserData() {
    }

    public static UserData getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AssistantApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** Keeps the profile that came with a server answer: balance and experience. */
    public void update(JSONObject user) {
        final SharedPreferences.Editor editor = prefs().edit().putInt("balance", user.optInt("balance"));
        for (String key : new String[]{"exp", "nextExp", "level", "levelAward"}) {
            editor.putInt(key, user.optInt(key));
        }
        editor.commit();
    }

    /** A number of the profile: exp (towards the next level), nextExp, level, levelAward (SP at the next level). */
    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public String getEmail() {
        return prefs().getString("email", null);
    }

    public static void setEmail(String email) {
        prefs().edit().putString("email", email).commit();
    }

    public int getBalance() {
        return prefs().getInt("balance", 0);
    }
}
