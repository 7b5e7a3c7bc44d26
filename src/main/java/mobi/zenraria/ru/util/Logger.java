/*
 * Writes every call to the platform log under one tag, at the level its method names. trace and
 * verbose both log at verbose. line() builds each entry: the calling method's name, the area in
 * hex, then each argument's string form after a space.
 */
package mobi.zenraria.ru.util;

import android.util.Log;

/**
 * The app's log. The first argument of each call is the area's bit flag; the rest is joined into
 * one line, prefixed with the calling method.
 */
public final class Logger {

    private static final String TAG = "Assistant";

    private Logger() {
    }

    public static void trace(int area, Object... args) {
        Log.v(TAG, line(area, args));
    }

    public static void verbose(int area, Object... args) {
        Log.v(TAG, line(area, args));
    }

    public static void debug(int area, Object... args) {
        Log.d(TAG, line(area, args));
    }

    public static void info(int area, Object... args) {
        Log.i(TAG, line(area, args));
    }

    public static void warn(int area, Object... args) {
        Log.w(TAG, line(area, args));
    }

    public static void error(int area, Object... args) {
        Log.e(TAG, line(area, args));
    }

    /** A format string and its arguments. */
    public static void log(int area, Object... args) {
        // Formats only when a String comes first and at least one more argument follows. For
        // example, log(0x10, "%d items", 3) gives "caller:10 3 items". A lone string is appended
        // as it is, so any % in it stays unformatted.
        if (args.length > 1 && args[0] instanceof String) {
            final Object[] rest = new Object[args.length - 1];
            System.arraycopy(args, 1, rest, 0, rest.length);
            Log.d(TAG, line(area, String.format((String) args[0], rest)));
        } else {
            Log.d(TAG, line(area, args));
        }
    }

    public static void logException(int area, Throwable t, Object... args) {
        // The throwable goes to the log as a separate argument, so its stack trace follows the
        // joined line.
        Log.e(TAG, line(area, args), t);
    }

    public static String describe(Object o) {
        // For example, an Integer 5 gives "Integer[5]", and null gives "null".
        return o == null ? "null" : o.getClass().getSimpleName() + "[" + o + "]";
    }

    private static String line(int area, Object... args) {
        final StringBuilder sb = new StringBuilder();
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Frame 4 is taken as the code that called a public logging method, which calls line
        // directly. A shorter stack leaves the name out.
        if (stack.length > 4) {
            sb.append(stack[4].getMethodName()).append(':');
        }
        // For example, area 16 shows as "10".
        sb.append(Integer.toHexString(area));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
