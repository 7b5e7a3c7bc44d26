/*
 * Stand-in game server: the quiz of data.json "game" (question n has id n + 1). "levels" sends the
 * levels and questions as the user left them, without the answers, which only the server knows;
 * "question" sends one; "answer" checks an answer and awards coins and exp (a level's last answer
 * adds the category award; each level gained gives SP); "morePhoto" and "letters" sell those hints
 * for coins; "unlockLevel" opens a level for SP. Every question shows the photos of files/.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Every method reads the quiz from GameServer.data() on each call and changes the user JSONObject
 * in place. The lists answered, photos and letters hold question ids counted from 1, while opened
 * holds level indexes counted from 0; a question's level field is such an index too.
 */
final class GameMethods {

    /**
     * Base of the photo URLs; the URLs of different questions differ only by the q=<id> query, so
     * all of them point at the same files.
     */
    private static final String FILES = "http://127.0.0.1:18380/files/";

    private GameMethods() {
    }

    static void register() {
        // The arrays are rebuilt from data.json and the user's lists on each call. profile fills
        // in level, exp, sp, nextExp and levelAward for a user who lacks them.
        GameServer.register("levels", (user, params) -> {
            final JSONArray levels = new JSONArray();
            final JSONArray questions = new JSONArray();
            for (int i = 0; i < game("levels").length(); i++) {
                levels.put(level(user, i));
            }
            for (int i = 0; i < game("questions").length(); i++) {
                questions.put(question(user, i + 1));
            }
            profile(user);
            return new JSONObject().put("levels", levels).put("questions", questions);
        });
        GameServer.register("question", (user, params) -> result(user, params.getInt("id")));
        GameServer.register("answer", (user, params) -> {
            final int id = params.getInt("id");
            final JSONArray all = game("questions");
            final int level = data(id).getInt("level");
            // The answer is trimmed and compared case-insensitively, so " Abc " matches "abc".
            // Only the first correct answer is recorded and earns the exp award; a repeat earns
            // nothing.
            final boolean correct = params.optString("answer").trim().equalsIgnoreCase(data(id).getString("answer"));
            final JSONArray awards = new JSONArray();
            if (correct && !has(user, "answered", id)) {
                add(user, "answered", id);
                awards.put(award(user, "exp"));
            }
            int total = 0;
            int answered = 0;
            int next = -1;
            // Walks the questions backwards from id, wrapping around, and counts the level's total
            // and answered questions. next is overwritten at each unanswered question other than
            // id, so it ends as the first unanswered one after id. Example: with 5 questions, id 2
            // visits 2, 1, 5, 4, 3; with 3 answered and 4 not, next is 4. It stays -1 when every
            // other question of the level is answered.
            for (int k = all.length(); k > 0; k--) {
                final int other = (id - 1 + k) % all.length() + 1;
                if (data(other).getInt("level") == level) {
                    total++;
                    answered += has(user, "answered", other) ? 1 : 0;
                    next = has(user, "answered", other) || other == id ? next : other;
                }
            }
            // The category award comes only with the answer that completes the level, because a
            // repeated correct answer adds no award; answered already includes this answer.
            if (awards.length() > 0 && answered == total) {
                awards.put(award(user, "category"));
            }
            return result(user, id).put("correct", correct).put("awards", awards).put("answeredCount", answered).put("nextQuestion", next);
        });
        GameServer.register("morePhoto", (user, params) -> buy(user, params.getInt("id"), "photos", "more_photo_price"));
        GameServer.register("letters", (user, params) -> buy(user, params.getInt("id"), "letters", "letters_price"));
        GameServer.register("unlockLevel", (user, params) -> {
            for (int i = 0; i < game("levels").length(); i++) {
                final JSONObject level = game("levels").getJSONObject(i);
                if (level.getString("alias").equals(params.getString("alias"))) {
                    // A level that is already open, by data.json's open flag or an earlier unlock,
                    // is returned without charge. profile runs first so that sp exists for a user
                    // who has none.
                    if (level(user, i).getInt("opened") == 0) {
                        profile(user);
                        if (user.getInt("sp") < level.getInt("unlock_price")) {
                            throw new GameServer.Fault(2, "NOT_ENOUGH_SP");
                        }
                        user.put("sp", user.getInt("sp") - level.getInt("unlock_price"));
                        add(user, "opened", i);
                    }
                    return new JSONObject().put("level", level(user, i));
                }
            }
            throw new GameServer.Fault(2, "NOT_FOUND");
        });
    }

    private static JSONArray game(String key) throws JSONException {
        return GameServer.data().getJSONObject("game").getJSONArray(key);
    }

    private static JSONObject data(int id) throws JSONException {
        return game("questions").getJSONObject(id - 1);
    }

    /**
     * opened is 1 when data.json marks the level open or the user has unlocked it; position is the
     * level's place in data.json's list, counted from 1.
     */
    private static JSONObject level(JSONObject user, int index) throws JSONException {
        final JSONObject level = game("levels").getJSONObject(index);
        return new JSONObject().put("alias", level.getString("alias")).put("title", level.getString("title"))
                .put("position", index + 1).put("unlock_price", level.getInt("unlock_price"))
                .put("opened", level.optBoolean("open") || has(user, "opened", index) ? 1 : 0);
    }

    private static JSONObject question(JSONObject user, int id) throws JSONException, GameServer.Fault {
        if (id < 1 || id > game("questions").length()) {
            throw new GameServer.Fault(2, "NOT_FOUND");
        }
        final JSONObject level = game("levels").getJSONObject(data(id).getInt("level"));
        // number is the question's place within its level: 1 plus the earlier ids of the same
        // level. With levels 0, 1, 0, 0 for ids 1 to 4, id 4 is number 3.
        int number = 1;
        for (int other = 1; other < id; other++) {
            number += data(other).getInt("level") == data(id).getInt("level") ? 1 : 0;
        }
        final boolean photo = has(user, "photos", id);
        // Sorting the answer's characters gives the letters hint without their order, so "cab"
        // becomes "abc". The hint is sent only once the user has bought it.
        final char[] letters = data(id).getString("answer").toCharArray();
        Arrays.sort(letters);
        final JSONObject q = new JSONObject().put("question_id", id).put("level_alias", level.getString("alias"))
                .put("number", number).put("hint", data(id).getString("hint"))
                .put("left_url", FILES + "left.png?q=" + id).put("right_url", FILES + "right.png?q=" + id)
                .put("left_caption", "Photo 1").put("right_caption", "Photo 2")
                .put("answered", has(user, "answered", id) ? 1 : 0).put("more_photo_bought", photo ? 1 : 0)
                .put("first_extra", photo ? FILES + "thumb.png?q=" + id : JSONObject.NULL)
                .put("second_extra", photo ? FILES + "extra.png?q=" + id : JSONObject.NULL)
                .put("letters_bought", has(user, "letters", id) ? 1 : 0)
                .put("letters", has(user, "letters", id) ? new String(letters) : JSONObject.NULL);
        // The four prices come from the question's level, so every question of a level costs the
        // same.
        for (String price : new String[]{"question_energy", "help_price", "more_photo_price", "letters_price"}) {
            q.put(price, level.getInt(price));
        }
        return q;
    }

    private static JSONObject result(JSONObject user, int id) throws JSONException, GameServer.Fault {
        return new JSONObject().put("question", question(user, id));
    }

    /** The hint (kept in the user's list) for the level's price in coins, once. */
    private static JSONObject buy(JSONObject user, int id, String list, String price) throws JSONException, GameServer.Fault {
        // Reading the price through result also checks the id. A hint already in the list is not
        // charged again, and the question is returned as it is.
        final int cost = result(user, id).getJSONObject("question").getInt(price);
        if (!has(user, list, id)) {
            if (user.getInt("balance") < cost) {
                throw new GameServer.Fault(2, "NOT_ENOUGH_MONEY");
            }
            user.put("balance", user.getInt("balance") - cost);
            add(user, list, id);
        }
        return result(user, id);
    }

    /** data.json "game"'s award of the type: its coins to the balance, its exp gained. */
    private static JSONObject award(JSONObject user, String type) throws JSONException {
        // Coins go to the balance before the exp is added, and profile must run before exp and
        // nextExp are read. Example: at level 1 with exp 90, an award of 30 gives 120, which is
        // over nextExp 100, so exp becomes 20, level 2 and sp rises by 20; nextExp is then 200 and
        // levelAward 30. The loop can pass several levels in one call. The reply's amount is the
        // award's exp, not the user's total.
        final JSONObject award = GameServer.data().getJSONObject("game").getJSONObject(type);
        user.put("balance", user.getInt("balance") + award.getInt("coins"));
        profile(user);
        user.put("exp", user.getInt("exp") + award.getInt("exp"));
        while (user.getInt("exp") >= user.getInt("nextExp")) {
            user.put("exp", user.getInt("exp") - user.getInt("nextExp")).put("level", user.getInt("level") + 1)
                    .put("sp", user.getInt("sp") + user.getInt("levelAward"));
            profile(user);
        }
        return new JSONObject().put("type", type).put("amount", award.getInt("exp")).put("coins", award.getInt("coins"));
    }

    /** The user's exp of nextExp (100 a level) towards the next level, which gives levelAward SP. */
    private static void profile(JSONObject user) throws JSONException {
        final int level = user.optInt("level", 1);
        user.put("level", level).put("exp", user.optInt("exp")).put("sp", user.optInt("sp"))
                .put("nextExp", 100 * level).put("levelAward", 10 * (level + 1));
    }

    private static boolean has(JSONObject user, String list, int value) {
        final JSONArray items = user.optJSONArray(list);
        // A missing list counts as empty, so has gives false.
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static void add(JSONObject user, String list, int value) throws JSONException {
        // Creates the list on first use, then appends without checking for duplicates; each caller
        // tests has, or the level's opened flag, before adding.
        user.put(list, user.optJSONArray(list) == null ? new JSONArray() : user.getJSONArray(list));
        user.getJSONArray(list).put(value);
    }
}
