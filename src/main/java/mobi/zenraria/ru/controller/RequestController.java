package mobi.zenraria.ru.controller;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mobi.zenraria.ru.db.DatabaseHelper;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;

/**
 * The server requests of the app's screens. Each returns its request id; what the server sends is
 * stored in the app's database on the worker thread, and the screens' loaders read it from there.
 */
public final class RequestController {

    private RequestController() {
    }

    /** The app's catalog: the dances and the gift packs. */
    public static String start(DetachableCommandResultReceiver receiver) {
        return ControllerUtils.execute("start", new JSONObject(), new ResultParser() {
            @Override
            public Object parse(JSONObject result) throws JSONException {
                DatabaseHelper.getInstance().replace(DatabaseHelper.TABLE_DANCES, rows(result.getJSONArray("dances"),
                        "alias", "alias", "name", "name", "meta_data", "metaData",
                        "video_version", "videoVersion", "audio_version", "audioVersion"));
                DatabaseHelper.getInstance().replace(DatabaseHelper.TABLE_PACKS, rows(result.getJSONArray("packs"),
                        "alias", "alias", "parent_alias", "parent", "name", "name"));
                return null;
            }
        }, receiver);
    }

    /** Tells the server the user watched the dance. */
    public static String reportDance(String alias, DetachableCommandResultReceiver receiver) {
        return ControllerUtils.execute("reportDance", ControllerUtils.params("alias", alias), null, receiver);
    }

    /** One row per object: the pairs name the column and the object's key; values are kept as text. */
    static List<ContentValues> rows(JSONArray items, String... columnKeyPairs) throws JSONException {
        final List<ContentValues> rows = new ArrayList<ContentValues>();
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            final ContentValues row = new ContentValues();
            for (int c = 0; c + 1 < columnKeyPairs.length; c += 2) {
                row.put(columnKeyPairs[c], item.isNull(columnKeyPairs[c + 1]) ? null
                        : item.get(columnKeyPairs[c + 1]).toString());
            }
            rows.add(row);
        }
        return rows;
    }
}
