package mobi.zenraria.ru.util;

import java.util.Locale;

public final class AliasUtils {

    private AliasUtils() {
    }

    /** The alias as the server keys it: trimmed, lower case. */
    public static String normalize(String alias) {
        return alias == null ? null : alias.trim().toLowerCase(Locale.US);
    }
}
