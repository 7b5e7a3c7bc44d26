package mobi.zenraria.ru;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.Locale;

import mobi.zenraria.ru.controller.SessionController;
import mobi.zenraria.ru.ui.IntentFactory;

import zw.voice.pocket.game.en.R;

/**
 * The application: a static handle on the app context and the device facts the screens ask for.
 */
public class AssistantApplication extends Application {

    /** Set when the character must be reloaded by the home screen. */
    public static boolean updateCharacter;

    private static AssistantApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AssistantApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static boolean isTablet() {
        return (instance.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isBalanceHidden() {
        return instance.getResources().getBoolean(R.bool.balance_hidden);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Drops the in-memory state of the signed-in user, after the account was switched. */
    public static void reset() {
        SessionController.getInstance().clearSession();
        updateCharacter = true;
    }

    /** Starts the app anew from its launcher screen; a new task when asked. */
    public static void restart(boolean newTask) {
        final Intent intent = instance.getPackageManager().getLaunchIntentForPackage(instance.getPackageName());
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        instance.startActivity(intent);
    }

    /** Closes what the app keeps running once its last screen finished. */
    public static void shutdown() {
        instance.stopService(new Intent().setClassName(instance, "mobi.zenraria.ru.tts.SpeechService"));
    }
}
