/*
 * Stand-in game server: the account e-mail methods. Each user's JSON holds its confirmed "email";
 * a link sent to an address puts a fresh "code" (with the address, "codeEmail") on the account the
 * link is for. Nothing is mailed: the app's link is pocketgame://account?code=<code>.
 */
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

final class AccountMethods {

    private AccountMethods() {
    }

    static void register() {
        GameServer.register("sendEmail", (user, params) -> {
            final String email = email(params);
            if (!user.optString("email").isEmpty()) {
                throw new GameServer.Fault(2, "ALREADY_SET");
            }
            if (owner(email, user) != null) {
                throw new GameServer.Fault(2, "NOT_AVAILABLE");
            }
            return sendCode(user, email);
        });
        GameServer.register("mergeEmail", (user, params) -> {
            final String email = email(params);
            final JSONObject owner = owner(email, user);
            if (owner == null) {
                throw new GameServer.Fault(2, "NOT_FOUND");
            }
            return sendCode(owner, email);
        });
        GameServer.register("checkCode", (user, params) -> {
            final String code = params.optString("code");
            for (JSONObject holder : GameServer.users().values()) {
                if (!code.isEmpty() && code.equals(holder.optString("code"))) {
                    holder.remove("code");
                    holder.put("email", holder.remove("codeEmail"));
                    if (holder == user) {
                        return new JSONObject().put("status", "update");
                    }
                    // this session and this device now belong to the account the code restores
                    for (Map.Entry<String, JSONObject> entry : GameServer.users().entrySet()) {
                        if (entry.getValue() == user) {
                            entry.setValue(holder);
                        }
                    }
                    GameServer.devices().put(params.optString("device"), holder);
                    return new JSONObject().put("status", "merge");
                }
            }
            throw new GameServer.Fault(2, "NOT_FOUND");
        });
    }

    private static String email(JSONObject params) throws GameServer.Fault {
        final String email = params.optString("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new GameServer.Fault(2, "VALIDATION");
        }
        return email;
    }

    /** The other user whose confirmed e-mail this is, or null. */
    private static JSONObject owner(String email, JSONObject user) {
        for (JSONObject other : GameServer.users().values()) {
            if (other != user && email.equalsIgnoreCase(other.optString("email"))) {
                return other;
            }
        }
        return null;
    }

    private static JSONObject sendCode(JSONObject account, String email) throws JSONException {
        account.put("code", UUID.randomUUID().toString().substring(0, 8)).put("codeEmail", email);
        return new JSONObject().put("status", "sent");
    }
}
