/*
 * Stand-in game server: the dances and gift packs. "start" sends the catalog (data.json "dances",
 * "packs"), "donate" spends the user's balance (at most 10 a time), "reportDance" records a
 * watched dance for the user.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONObject;

final class DanceMethods {

    private DanceMethods() {
    }

    static void register() {
        // start ignores the user and the params and passes data.json's arrays as they are, so
        // every call sends the same catalog.
        GameServer.register("start", (user, params) -> new JSONObject()
                .put("dances", GameServer.data().getJSONArray("dances"))
                .put("packs", GameServer.data().getJSONArray("packs")));
        GameServer.register("donate", (user, params) -> {
            final int amount = params.getInt("amount");
            // Amounts outside 1..10, such as 0 or 11, are refused before the balance is looked at.
            if (amount < 1 || amount > 10) {
                throw new GameServer.Fault(2, "BAD_AMOUNT");
            }
            // Example: with balance 5, an amount of 7 gives NOT_ENOUGH_MONEY and changes nothing,
            // while an amount of 5 leaves the balance at 0.
            if (user.getInt("balance") < amount) {
                throw new GameServer.Fault(2, "NOT_ENOUGH_MONEY");
            }
            user.put("balance", user.getInt("balance") - amount);
            // donated sums every accepted amount; optInt starts it at 0 for a user who has none
            // yet.
            user.put("donated", user.optInt("donated") + amount);
            return new JSONObject().put("balance", user.getInt("balance"));
        });
        GameServer.register("reportDance", (user, params) -> {
            // The alias must name one of data.json's dances. The list is created on the first
            // match, and a repeated alias is appended again, so count is the number of reports,
            // not of distinct dances.
            final String alias = params.getString("alias");
            final JSONArray dances = GameServer.data().getJSONArray("dances");
            for (int i = 0; i < dances.length(); i++) {
                if (dances.getJSONObject(i).getString("alias").equals(alias)) {
                    if (!user.has("danced")) {
                        user.put("danced", new JSONArray());
                    }
                    user.getJSONArray("danced").put(alias);
                    return new JSONObject().put("count", user.getJSONArray("danced").length());
                }
            }
            throw new GameServer.Fault(2, "NOT_FOUND");
        });
    }
}
