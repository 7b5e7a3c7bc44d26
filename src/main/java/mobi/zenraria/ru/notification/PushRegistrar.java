/*
 * Registers with Google Cloud Messaging on a background thread named "push". It saves the id under
 * "registrationId" in private preferences, then passes it to RegistrationController. Once an id is
 * saved, later calls do nothing unless force is set.
 */
package mobi.zenraria.ru.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import mobi.zenraria.ru.controller.RegistrationController;
import mobi.zenraria.ru.util.Logger;

import zw.voice.pocket.game.en.R;

/**
 * Registers the device with the push service, once or when forced, and tells the game server its
 * registration id.
 */
public final class PushRegistrar {

    private PushRegistrar() {
    }

    public static void register(Context context, boolean force) {
        final Context app = context.getApplicationContext();
        final SharedPreferences prefs = app.getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
        if (!force && prefs.contains("registrationId")) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String id = GoogleCloudMessaging.getInstance(app)
                            .register(app.getString(R.string.push_sender_id));
                    // The id is saved before the server is told. From then on, unforced calls
                    // return early.
                    prefs.edit().putString("registrationId", id).apply();
                    RegistrationController.updateRegistration(id, null);
                } catch (IOException e) {
                    // An IOException saves nothing, so the next call tries again.
                    Logger.warn(32, "Push registration failed", e);
                }
            }
        }, "push").start();
    }
}
