package mobi.zenraria.ru.analytics;

import mobi.zenraria.ru.util.Logger;

/**
 * The app's usage events. The analytics service they went to cannot be had here, so they are
 * written to the app's log.
 */
public final class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** A screen's session of use begins. */
    public void startSession() {
        Logger.info(8, "session start");
    }

    public void track(AnalyticsEvent event) {
        Logger.info(8, "event", event);
    }
}
