/*
 * Stand-in for VK, which cannot be reached, on the game server (data.json "social"): its login page
 * (GET /vk/authorize) signs a new VK user in at once and sends the browser to the redirect_uri with
 * a new token in the URL's fragment; the app's "vkPost" method puts the picture and text on the
 * wall of the token's user, first asking for a captcha while "captcha" holds the text to type; the
 * captcha's picture (GET /vk/captcha.png) is drawn from that text.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class SocialMethods {

    private SocialMethods() {
    }

    static void register() {
        GameServer.register("vkPost", (user, params) -> {
            final JSONObject social = GameServer.data().getJSONObject("social");
            final String owner = social.getJSONObject("vkTokens").optString(params.optString("token"), null);
            if (owner == null) {
                throw new GameServer.Fault(2, "VK_AUTH_FAILED");
            }
            final String captcha = social.optString("captcha");
            if (!captcha.isEmpty() && !(captcha.equals(params.optString("captcha_key"))
                    && social.optString("captchaSid").equals(params.optString("captcha_sid")))) {
                social.put("captchaSid", UUID.randomUUID().toString());
                return new JSONObject().put("captcha_sid", social.getString("captchaSid"))
                        .put("captcha_img", "http://127.0.0.1:" + GameServer.PORT + "/vk/captcha.png?sid=" + social.getString("captchaSid"));
            }
            final byte[] image = Base64.getMimeDecoder().decode(params.optString("image"));
            if (image.length > 0) {
                social.getJSONArray("vkWall").put(new JSONObject().put("owner", owner)
                        .put("text", params.optString("text")).put("imageSize", image.length));
            }
            return new JSONObject().put("posted", image.length > 0);
        });
    }

    static void login(HttpExchange exchange) throws IOException {
        final String redirect = form(exchange.getRequestURI().getRawQuery()).get("redirect_uri");
        if (redirect == null || !exchange.getRequestURI().getPath().equals("/vk/authorize")) {
            GameServer.send(exchange, 404, new byte[0]);
            return;
        }
        final String token = UUID.randomUUID().toString();
        final int id;
        synchronized (GameServer.class) {
            try {
                final JSONObject tokens = GameServer.data().getJSONObject("social").getJSONObject("vkTokens");
                id = tokens.length() + 1;
                tokens.put(token, String.valueOf(id));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        redirect(exchange, redirect + "#access_token=" + token + "&expires_in=0&user_id=" + id
                + "&email=id" + id + "%40vk.example&secret=" + UUID.randomUUID());
    }

    /** The captcha's picture: the text the stand-in expects, dark on white, in the app's 130x50 frame. */
    static void captcha(HttpExchange exchange) throws IOException {
        final String text;
        synchronized (GameServer.class) {
            text = GameServer.data().optJSONObject("social").optString("captcha");
        }
        final BufferedImage image = new BufferedImage(130, 50, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 130, 50);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        g.drawString(text, (130 - g.getFontMetrics().stringWidth(text)) / 2, 36);
        g.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        GameServer.send(exchange, 200, png.toByteArray());
    }

    static void redirect(HttpExchange exchange, String url) throws IOException {
        exchange.getResponseHeaders().set("Location", url);
        GameServer.send(exchange, 302, new byte[0]);
    }

    /** The pairs of a query string or form body. */
    static Map<String, String> form(String raw) {
        final Map<String, String> pairs = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            final String[] kv = pair.split("=", 2);
            pairs.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return pairs;
    }
}
