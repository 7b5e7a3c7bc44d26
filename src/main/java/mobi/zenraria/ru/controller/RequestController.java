package mobi.zenraria.ru.controller;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.zenraria.ru.db.DatabaseHelper;
import mobi.zenraria.ru.levels.LevelInfo;
import mobi.zenraria.ru.serverapi.response.AnswerResponse;
import mobi.zenraria.ru.serverapi.response.LetterHintResponse;
import mobi.zenraria.ru.serverapi.response.MorePhotoResponse;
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

    /** The game's levels and all their questions, as the player left them. */
    public static String requestLevels(DetachableCommandResultReceiver receiver) {
        return ControllerUtils.execute("levels", new JSONObject(), new ResultParser() {
            @Override
            public Object parse(JSONObject result) throws JSONException {
                for (String table : new String[]{DatabaseHelper.TABLE_LEVELS, DatabaseHelper.TABLE_QUESTIONS}) {
                    final JSONArray items = result.getJSONArray(table);
                    final List<ContentValues> rows = new ArrayList<ContentValues>();
                    for (int i = 0; i < items.length(); i++) {
                        rows.add(values(items.getJSONObject(i)));
                    }
                    DatabaseHelper.getInstance().replace(table, rows);
                }
                return null;
            }
        }, receiver);
    }

    /** Opens the level for the player's SP; the result is its LevelInfo. */
    public static String unlockLevel(String alias, DetachableCommandResultReceiver receiver) {
        return ControllerUtils.execute("unlockLevel", ControllerUtils.params("alias", alias), new ResultParser() {
            @Override
            public Object parse(JSONObject result) throws JSONException {
                final JSONObject level = result.getJSONObject("level");
                DatabaseHelper.getInstance().update(DatabaseHelper.TABLE_LEVELS, values(level), "alias = ?",
                        level.getString("alias"));
                return new LevelInfo(level.getInt("position"), level.getString("title"), level.getInt("opened") != 0,
                        level.getString("alias"), level.getInt("unlock_price"));
            }
        }, receiver);
    }

    /** The question as the player left it, into its row. */
    public static String loadQuestion(int questionId, DetachableCommandResultReceiver receiver) {
        return questionRequest("question", ControllerUtils.params("id", questionId), receiver);
    }

    /** The server checks the answer; the result is an AnswerResponse. */
    public static String sendAnswer(int questionId, String answer, DetachableCommandResultReceiver receiver) {
        return questionRequest("answer", ControllerUtils.params("id", questionId, "answer", answer), receiver);
    }

    /** Buys the letters of the answer; the result is a LetterHintResponse. */
    public static String requestLetters(int questionId, DetachableCommandResultReceiver receiver) {
        return questionRequest("letters", ControllerUtils.params("id", questionId), receiver);
    }

    /** Buys the extra photo; the result is a MorePhotoResponse. */
    public static String requestFriendHint(int questionId, DetachableCommandResultReceiver receiver) {
        return questionRequest("morePhoto", ControllerUtils.params("id", questionId), receiver);
    }

    /** A request whose answer carries the question anew: it is kept in the question's row. */
    private static String questionRequest(final String method, JSONObject params, DetachableCommandResultReceiver receiver) {
        return ControllerUtils.execute(method, params, new ResultParser() {
            @Override
            public Object parse(JSONObject result) throws JSONException {
                final JSONObject q = result.getJSONObject("question");
                DatabaseHelper.getInstance().update(DatabaseHelper.TABLE_QUESTIONS, values(q), "question_id = ?",
                        q.getString("question_id"));
                if ("answer".equals(method)) {
                    return new AnswerResponse(result);
                } else if ("letters".equals(method)) {
                    return new LetterHintResponse(q.getString("letters"));
                }
                return "morePhoto".equals(method) ? new MorePhotoResponse(q.getString("first_extra"), q.getString("second_extra")) : null;
            }
        }, receiver);
    }

    /** A row of the object's values, each under its key, as text. */
    static ContentValues values(JSONObject item) throws JSONException {
        final ContentValues row = new ContentValues();
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            row.put(key, item.isNull(key) ? null : item.get(key).toString());
        }
        return row;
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
