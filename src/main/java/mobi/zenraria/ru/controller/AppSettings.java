package mobi.zenraria.ru.controller;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import mobi.zenraria.ru.AssistantApplication;

/** Settings the server hands out with the update check, kept across starts. */
public class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AssistantApplication.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Keeps the settings of an update answer. */
    void update(JSONObject settings) {
        prefs().edit()
                .putInt("updateStatus", settings.optInt("updateStatus"))
                .putString("marketVersionUrl", settings.optString("marketVersionUrl"))
                .putString("versionUrl", settings.optString("versionUrl"))
                .putString("gamePostUrl", settings.optString("gamePostUrl"))
                .putString("agreementUrl", settings.optString("agreementUrl"))
                .commit();
    }

    /** 0 none, 1 an app update is offered, 2 the update is critical. */
    public int getUpdateStatus() {
        return prefs().getInt("updateStatus", 0);
    }

    public String getMarketVersionUrl() {
        return prefs().getString("marketVersionUrl", "");
    }

    public String getVersionUrl() {
        return prefs().getString("versionUrl", "");
    }

    public String getGamePostUrl() {
        return prefs().getString("gamePostUrl", "");
    }

    public String getAgreementUrl() {
        return prefs().getString("agreementUrl", "");
    }
}
