/*
 * Stand-in game server: the home screen's methods. "command" answers a phrase (or a search
 * result's id) from data.json's "chat" answers; "registration" keeps the push id, "stat" adds up
 * the time spent and "wallet" tells the balance and the premium flag, which only a purchase sets.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

final class CommandMethods {

    private CommandMethods() {
    }

    static void register() {
        GameServer.register("command", (user, params) -> {
            final String query = params.optString("query").trim().toLowerCase(Locale.ROOT);
            final JSONObject chat = GameServer.data().getJSONObject("chat");
            final JSONArray answers = chat.getJSONArray("answers");
            for (int i = 0; i < answers.length(); i++) {
                final JSONObject answer = answers.getJSONObject(i);
                boolean match = query.equals(answer.getString("id"));
                final JSONArray keywords = answer.getJSONArray("keywords");
                for (int k = 0; k < keywords.length() && !match; k++) {
                    match = query.contains(keywords.getString(k));
                }
                if (match) {
                    final JSONObject result = new JSONObject(answer.toString());
                    result.remove("keywords");
                    return result;
                }
            }
            return new JSONObject().put("id", "").put("text", String.format(chat.getString("unknown"), query));
        });
        GameServer.register("registration", (user, params) -> {
            user.put("registrationId", params.optString("registrationId"));
            return null;
        });
        GameServer.register("stat", (user, params) -> {
            user.put("seconds", user.optLong("seconds") + params.optLong("seconds"));
            return null;
        });
        GameServer.register("wallet", (user, params) -> new JSONObject()
                .put("balance", user.optInt("balance")).put("premium", user.optBoolean("premium")));
    }
}
