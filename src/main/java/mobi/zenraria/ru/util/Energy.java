package mobi.zenraria.ru.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import mobi.zenraria.ru.AssistantApplication;

/** The player's energy, kept on the device: questions and the assistant's hint cost it. */
public final class Energy {

    private static final int START = 20;
    private static Integer balance;

    private Energy() {
    }

    private static SharedPreferences prefs() {
        return AssistantApplication.getContext().getSharedPreferences("energy", Context.MODE_PRIVATE);
    }

    /** Reads the kept balance; a first run starts with 20. */
    public static synchronized void load() {
        balance = prefs().getInt("balance", START);
    }

    /** Keeps the balance read, so a first run's start stays. */
    public static synchronized void init() {
        prefs().edit().putInt("balance", getBalance()).commit();
    }

    public static synchronized int getBalance() {
        if (balance == null) {
            load();
        }
        return balance;
    }

    /** Adds energy, or spends it when negative, down to 0 at most; the HUD shows it anew. */
    public static synchronized void add(int delta) {
        balance = Math.max(0, getBalance() + delta);
        init();
        final Context context = AssistantApplication.getContext();
        context.sendBroadcast(new Intent("mobi.zenraria.ru.ui.ACTION_UPDATE_HUD").setPackage(context.getPackageName()));
    }

    /** A character action of the given length in ms costs 1 for each second begun, at least 1. */
    public static int forAction(String action, int time) {
        return Math.max(1, (time + 999) / 1000);
    }
}
