/*
 * Splits a character event's value at its first colon into a trimmed action and a time of zero or
 * more milliseconds. A null event or value, an empty action, or a missing, unparsable or negative
 * time falls back to "unknown" or 0 instead of throwing.
 */
package mobi.zenraria.ru.util;

import android.text.TextUtils;

/** Reads a character event: its action ("unknown" when it names none) and time (ms, 0 if none). */
public final class EventParser {

    public static final class Result {
        public final String action;
        public final int time;

        Result(String action, int time) {
            this.action = action;
            this.time = time;
        }
    }

    private EventParser() {
    }

    public static Result parse(CharacterEvent event) {
        final String value = event == null ? null : event.getValue();
        if (value == null) {
            return new Result("unknown", 0);
        }
        final int colon = value.indexOf(':');
        // For example, " wave : 1500 " gives "wave" and 1500. ":200" gives an empty action, which
        // becomes "unknown", with a time of 200.
        final String action = (colon < 0 ? value : value.substring(0, colon)).trim();
        int time = 0;
        if (colon >= 0) {
            try {
                // A negative number becomes 0, and text such as "a:x" is caught below and also
                // gives 0.
                time = Math.max(Integer.parseInt(value.substring(colon + 1).trim()), 0);
            } catch (NumberFormatException e) {
                time = 0;
            }
        }
        return new Result(TextUtils.isEmpty(action) ? "unknown" : action, time);
    }
}
