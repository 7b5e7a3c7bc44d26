/*
 * Sends one JSON request per call and blocks the calling thread until the reply is read. call()
 * checks connectivity, adds the session token and device id to params, posts them and reads the
 * body, even for HTTP error codes. It then stores any new session token and user profile before it
 * looks for an error object. Transport and request-building failures become an ApiError with
 * "NETWORK", and a reply that cannot be parsed becomes one with "BAD_ANSWER".
 */
package mobi.zenraria.ru.network;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.controller.SessionController;
import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.Logger;

import zw.voice.pocket.game.en.R;

/**
 * The game server's JSON API: each method is a POST of a JSON object, with the session token and
 * the device's id, to the server's base URL (a setting) plus the method name. The answer holds "result", or "error" with type, code and
 * errorCode; a new "session" token and the user's profile ("user") in the answer are kept.
 */
public final class ApiClient {

    private ApiClient() {
    }

    public static JSONObject call(String method, JSONObject params) throws ApiError {
        if (!NetworkUtils.isNetworkAvailable()) {
            throw new ApiError(1, 0, "NETWORK", "no network");
        }
        final String body;
        try {
            // params is changed in place, so the caller's object gains the session and device
            // keys.
            params.put("session", SessionController.getInstance().getSessionToken());
            params.put("device", Settings.Secure.getString(AssistantApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            final HttpURLConnection connection = (HttpURLConnection) new URL(
                    AssistantApplication.getContext().getString(R.string.server_url) + method).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            final OutputStream out = connection.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            // For codes of 400 and above, getInputStream would throw, so the error stream is read
            // instead. That lets a server error body with an "error" object still reach the
            // parsing below.
            final InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            body = read(in);
            connection.disconnect();
        } catch (IOException | JSONException e) {
            Logger.warn(8, method, e);
            throw new ApiError(1, 0, "NETWORK", e.toString());
        }
        try {
            // The session token and user profile are stored even when the same answer also carries
            // an error.
            final JSONObject answer = new JSONObject(body);
            if (answer.has("session")) {
                SessionController.getInstance().setSessionToken(answer.getString("session"));
            }
            if (answer.has("user")) {
                UserData.getInstance().update(answer.getJSONObject("user"));
            }
            final JSONObject error = answer.optJSONObject("error");
            if (error != null) {
                // A missing type defaults to 2, and a missing code defaults to 0.
                throw new ApiError(error.optInt("type", 2), error.optInt("code"),
                        error.optString("errorCode", null), error.optString("message", null));
            }
            // Gives null when "result" is absent or is not an object, without throwing.
            return answer.optJSONObject("result");
        } catch (JSONException e) {
            throw new ApiError(0, 0, "BAD_ANSWER", e.toString());
        }
    }

    /**
     * Reads until read() returns 0 or -1, then decodes all the bytes as UTF-8.
     */
    static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
