/*
 * Stand-in for Twitter's web API, which cannot be reached, on the game server under /twitter/
 * (twitter4j.properties points twitter4j here), its state in data.json "twitter": the OAuth login
 * (a request token; the authorize page, which lets the user in at once and sends the browser to the
 * app's callback with a verifier; the access token for it) and the status update with media. Each
 * call must carry the token and consumer key it was issued for; signatures are not checked.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Merges the OAuth pairs from the query, a form body and the Authorization header into one map,
 * with later sources overwriting earlier ones. It then picks a step by path while holding the
 * GameServer lock. A request token stores its consumer key and callback, and authorize gives that
 * token a verifier. Access_token replaces the request token with an account numbered by the count
 * so far. A status update records the multipart text as UTF-8, along with the media length. Any
 * request that matches no step gets 401.
 */
final class TwitterApi {

    private static final Pattern PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private TwitterApi() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring("/twitter/".length());
        final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        final String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        final Map<String, String> oauth = SocialMethods.form(exchange.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            oauth.putAll(SocialMethods.form(body));
        }
        final Matcher header = PAIR.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        while (header.find()) {
            oauth.putAll(SocialMethods.form(header.group(1) + "=" + header.group(2)));
        }
        final String token = oauth.getOrDefault("oauth_token", "");
        final String key = oauth.get("oauth_consumer_key");
        String answer = null;
        try {
            synchronized (GameServer.class) {
                final JSONObject state = GameServer.data().getJSONObject("twitter");
                final JSONObject requests = state.getJSONObject("requestTokens");
                final JSONObject accounts = state.getJSONObject("accessTokens");
                final JSONObject request = requests.optJSONObject(token);
                final JSONObject account = accounts.optJSONObject(token);
                final String issued = UUID.randomUUID().toString();
                if (path.equals("oauth/request_token") && key != null && oauth.containsKey("oauth_callback")) {
                    requests.put(issued, new JSONObject().put("key", key).put("callback", oauth.get("oauth_callback")));
                    answer = "oauth_token=" + issued + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true";
                } else if (path.equals("oauth/authorize") && request != null) {
                    request.put("verifier", issued);
                    SocialMethods.redirect(exchange, request.getString("callback") + "?oauth_token=" + token
                            + "&oauth_verifier=" + issued);
                    return;
                } else if (path.equals("oauth/access_token") && request != null && request.getString("key").equals(key)
                        && request.optString("verifier").equals(oauth.get("oauth_verifier"))) {
                    requests.remove(token);
                    final int id = accounts.length() + 1;
                    accounts.put(issued, new JSONObject().put("key", key).put("id", id));
                    answer = "oauth_token=" + issued + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + id
                            + "&screen_name=player" + id;
                } else if (path.equals("1.1/statuses/update_with_media.json") && account != null
                        && account.getString("key").equals(key)) {
                    final Map<String, String> parts = multipart(type, body);
                    final String text = new String(parts.getOrDefault("status", "").getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8);
                    state.getJSONArray("posts").put(new JSONObject().put("user", account.getInt("id")).put("text", text)
                            .put("mediaSize", parts.getOrDefault("media[]", "").length()));
                    answer = new JSONObject().put("id", state.getJSONArray("posts").length()).put("text", text).toString();
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        GameServer.send(exchange, answer == null ? 401 : 200, (answer == null
                ? "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}" : answer)
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by name, each as ISO-8859-1 text (one char a byte). */
    private static Map<String, String> multipart(String type, String body) {
        final Map<String, String> parts = new HashMap<>();
        final String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        for (String part : body.split(Pattern.quote(boundary))) {
            final int head = part.indexOf("\r\n\r\n");
            final Matcher name = Pattern.compile("name=\"([^\"]+)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
            }
        }
        return parts;
    }
}
