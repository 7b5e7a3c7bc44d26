package mobi.zenraria.ru.controller;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns the "result" of a server answer into what the request's listener receives. */
public interface ResultParser {

    Object parse(JSONObject result) throws JSONException;
}
