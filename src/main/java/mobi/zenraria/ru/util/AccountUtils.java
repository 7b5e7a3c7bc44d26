package mobi.zenraria.ru.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.billing.InAppBilling;

import mobi.zenraria.ru.AssistantApplication;

/** The account's settings kept on the device. */
public final class AccountUtils {

    /** The store's product of the character's voice. */
    public static final String SKU_VOICE = "voice";

    private AccountUtils() {
    }

    private static SharedPreferences prefs() {
        return AssistantApplication.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /** The account step the user has still to finish: 1 an e-mail sent and not confirmed yet, 0 none. */
    public static int getPendingAction() {
        return prefs().getInt("pendingAction", 0);
    }

    public static void setPendingAction(int action) {
        prefs().edit().putInt("pendingAction", action).commit();
    }

    private static SharedPreferences speechPrefs() {
        return AssistantApplication.getContext().getSharedPreferences("mobi.zenraria.ru.preferences.SPEECH",
                Context.MODE_PRIVATE);
    }

    /** Speech is on unless the user turned it off or its voice data could not be installed. */
    public static boolean isSpeechEnabled() {
        return speechPrefs().getBoolean("mobi.zenraria.ru.preferences.SPEECH", true);
    }

    public static void setSpeechEnabled(boolean enabled) {
        speechPrefs().edit().putBoolean("mobi.zenraria.ru.preferences.SPEECH", enabled).apply();
    }

    /** The voice is a purchase: only the store's billing tells it was bought. */
    public static boolean isSpeechPurchased() {
        return InAppBilling.isPurchased(SKU_VOICE);
    }

    /** The VK token of the account (empty when not logged in). */
    public static String getFirstAccountToken() {
        return prefs().getString("vkToken", "");
    }

    public static void setVkToken(String token) {
        prefs().edit().putString("vkToken", token).commit();
    }

    /** The Twitter token of the account (empty when not logged in). */
    public static String getTwitterToken() {
        return prefs().getString("twitterToken", "");
    }

    public static void setTwitterToken(String token) {
        prefs().edit().putString("twitterToken", token).commit();
    }

    public static String getTwitterTokenSecret() {
        return prefs().getString("twitterSecret", "");
    }

    public static void setTwitterSecret(String secret) {
        prefs().edit().putString("twitterSecret", secret).commit();
    }
}
