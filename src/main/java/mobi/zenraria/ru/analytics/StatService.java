package mobi.zenraria.ru.analytics;

import android.os.Handler;
import android.os.Looper;

import mobi.zenraria.ru.controller.ControllerUtils;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;

/** Times the use of the home screen, from start() to stop(), and reports it to the game server. */
public final class StatService {

    private static long startTime;

    private StatService() {
    }

    public static synchronized void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public static synchronized void stop() {
        if (startTime != 0) {
            final long seconds = (System.currentTimeMillis() - startTime) / 1000;
            startTime = 0;
            ControllerUtils.execute("stat", ControllerUtils.params("seconds", seconds), null,
                    new DetachableCommandResultReceiver(new Handler(Looper.getMainLooper())));
        }
    }
}
