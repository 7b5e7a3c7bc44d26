/*
 * Returns a platform typeface for each text role. The get… methods return the same typefaces as
 * title() or label(), so changing those two changes them as well.
 */
package mobi.zenraria.ru.util;

import android.graphics.Typeface;

/** The typefaces of the game's texts: the platform's own (the app ships no font files). */
public final class Fonts {

    private Fonts() {
    }

    public static Typeface title() {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface titleLarge() {
        // Built by Typeface.create on each call, as bold sans serif. subtitle() is built the same
        // way in italic.
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public static Typeface subtitle() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
    }

    public static Typeface label() {
        return Typeface.SANS_SERIF;
    }

    public static Typeface input() {
        return Typeface.DEFAULT;
    }

    public static Typeface getTitleTypeface() {
        return title();
    }

    public static Typeface getTextTypeface() {
        return label();
    }

    public static Typeface getLevelTitleTypeface() {
        return title();
    }

    public static Typeface getEnergyTextTypeface() {
        return label();
    }
}
