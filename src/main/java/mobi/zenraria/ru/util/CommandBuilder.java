package mobi.zenraria.ru.util;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.zenraria.ru.controller.ControllerUtils;
import mobi.zenraria.ru.core.location.LocationService;

/** The game server's command for a phrase or a search result's id, with the last known place. */
public final class CommandBuilder {

    private CommandBuilder() {
    }

    public static JSONObject build(String query) {
        final JSONObject command = ControllerUtils.params("query", query);
        final Location location = LocationService.getLastLocation();
        if (location != null) {
            try {
                command.put("lat", location.getLatitude()).put("lon", location.getLongitude());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return command;
    }
}
