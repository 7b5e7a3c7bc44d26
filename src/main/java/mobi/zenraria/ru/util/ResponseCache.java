package mobi.zenraria.ru.util;

import java.util.HashMap;
import java.util.Map;

/** The conversation's items by their response, until cleared (they hold the screen as host). */
public final class ResponseCache {

    private static final Map<mobi.voiceassistant.base.Response, ResponseItem> ITEMS =
            new HashMap<mobi.voiceassistant.base.Response, ResponseItem>();

    private ResponseCache() {
    }

    static synchronized ResponseItem get(mobi.voiceassistant.base.Response response) {
        return ITEMS.get(response);
    }

    static synchronized void put(mobi.voiceassistant.base.Response response, ResponseItem item) {
        ITEMS.put(response, item);
    }

    public static synchronized void clear() {
        ITEMS.clear();
    }
}
