/*
 * Stand-in for the game's server, which is not in this repository: a small HTTP server on
 * loopback that speaks the app's JSON API (POST /api/<method>, answers {"result": ...} or
 * {"error": {...}}). Its state lives in memory, seeded from stubs/server/data.json; files under
 * stubs/server/files are served as /files/<name>. The README's start command and the tests start it.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GameServer {

    /** The port that the app's server_url setting names. */
    public static final int PORT = 18380;

    /** One API method: the session's user and the request's params in, the result out. */
    public interface Method {
        Object handle(JSONObject user, JSONObject params) throws Fault, JSONException;
    }

    /** An error answer. */
    public static class Fault extends Exception {
        final int type;
        final String errorCode;

        public Fault(int type, String errorCode) {
            super(errorCode);
            this.type = type;
            this.errorCode = errorCode;
        }
    }

    private static final File ROOT = new File("stubs/server");
    private static final Map<String, Method> METHODS = new HashMap<>();
    private static HttpServer server;
    private static JSONObject data;
    private static final Map<String, JSONObject> USERS = new HashMap<>();
    private static final Map<String, JSONObject> DEVICES = new HashMap<>();

    private GameServer() {
    }

    public static void register(String name, Method method) {
        METHODS.put(name, method);
    }

    /** The server's state: the seed data as changed by the requests so far. */
    public static synchronized JSONObject data() {
        return data;
    }

    /** The users by session token. */
    public static synchronized Map<String, JSONObject> users() {
        return USERS;
    }

    /** The account each device last used, by device id. */
    static Map<String, JSONObject> devices() {
        return DEVICES;
    }

    /** Starts the server once, or resets its state when it runs already. */
    public static synchronized void start() throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(new File(ROOT, "data.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        USERS.clear();
        DEVICES.clear();
        if (server != null) {
            return;
        }
        Methods.registerAll();
        // Another run on this machine may hold the port for a while: wait for it.
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (java.net.BindException e) {
                if (tries == 600) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException i) {
                    throw new IOException(i);
                }
            }
        }
        server.createContext("/api/", GameServer::api);
        server.createContext("/files/", GameServer::file);
        server.createContext("/vk/", SocialMethods::login);
        server.createContext("/vk/captcha.png", SocialMethods::captcha);
        server.createContext("/twitter/", TwitterApi::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void api(HttpExchange exchange) throws IOException {
        final String name = exchange.getRequestURI().getPath().substring("/api/".length());
        final JSONObject answer = new JSONObject();
        try {
            final JSONObject params = new JSONObject(read(exchange.getRequestBody()));
            synchronized (GameServer.class) {
                String token = params.optString("session");
                JSONObject user = USERS.get(token);
                if (user == null) {
                    // a new session: for the account this device last used, or a new user
                    user = DEVICES.get(params.optString("device"));
                    if (user == null) {
                        user = new JSONObject(data.getJSONObject("newUser").toString());
                        DEVICES.put(params.optString("device"), user);
                    }
                    token = UUID.randomUUID().toString();
                    USERS.put(token, user);
                    answer.put("session", token);
                }
                final Method method = METHODS.get(name);
                if (method == null) {
                    throw new Fault(2, "UNKNOWN_METHOD");
                }
                if (user.optBoolean("banned")) {
                    throw new Fault(2, "BANNED");
                }
                final Object result = method.handle(user, params);
                answer.put("result", result == null ? new JSONObject() : result);
                answer.put("user", user);
            }
        } catch (Fault f) {
            error(answer, f.type, f.errorCode);
        } catch (JSONException e) {
            error(answer, 2, "BAD_REQUEST");
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange) throws IOException {
        final File file = new File(new File(ROOT, "files"),
                new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void error(JSONObject answer, int type, String errorCode) {
        try {
            answer.put("error", new JSONObject().put("type", type).put("errorCode", errorCode));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
