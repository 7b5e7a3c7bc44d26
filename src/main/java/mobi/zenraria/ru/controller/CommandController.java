package mobi.zenraria.ru.controller;

import org.json.JSONObject;

import mobi.zenraria.ru.util.DetachableCommandResultReceiver;

/** Sends a command (see CommandBuilder) to the game server; its answer is the result. */
public final class CommandController {

    private CommandController() {
    }

    /** Returns the request id. */
    public static String execute(JSONObject command, DetachableCommandResultReceiver receiver) {
        return ControllerUtils.execute("command", command, new ResultParser() {
            @Override
            public Object parse(JSONObject result) {
                return result;
            }
        }, receiver);
    }
}
