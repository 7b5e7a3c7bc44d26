package mobi.zenraria.ru.serverapi.model;

import org.json.JSONObject;

/** The server's answer to an account request: its status ("sent", "merge", "update", ...). */
public class StatusReply {

    private final String status;

    public StatusReply(JSONObject json) {
        status = json.optString("status", null);
    }

    public String getStatus() {
        return status;
    }
}
