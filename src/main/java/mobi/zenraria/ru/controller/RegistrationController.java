package mobi.zenraria.ru.controller;

import android.os.Handler;
import android.os.Looper;

import mobi.zenraria.ru.util.DetachableCommandResultReceiver;

/** Tells the game server the device's push registration id ("none" without push). */
public final class RegistrationController {

    private RegistrationController() {
    }

    /** A null receiver: nobody hears the outcome. */
    public static void updateRegistration(String registrationId, DetachableCommandResultReceiver receiver) {
        ControllerUtils.execute("registration", ControllerUtils.params("registrationId", registrationId), null,
                receiver != null ? receiver : new DetachableCommandResultReceiver(new Handler(Looper.getMainLooper())));
    }
}
