package mobi.zenraria.ru.analytics;

/** One usage event: category and action, with a label and a value when timed. */
public class AnalyticsEvent {

    final String category;
    final String action;
    final String label;
    final long value;

    public AnalyticsEvent(String category, String action) {
        this(category, action, null, 0);
    }

    public AnalyticsEvent(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public String toString() {
        return category + "/" + action + (label == null ? "" : "/" + label + "/" + value);
    }
}
