package mobi.zenraria.ru.dance;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.zenraria.ru.AssistantApplication;

import zw.voice.pocket.game.en.R;

/**
 * One dance: its alias, its metadata (JSON: "media" = the media file's name, "parts" = the start
 * of each part in ms, "orientations" = the layout per screen size) and the versions of its video
 * and audio.
 */
public class DanceInfo {

    private final String alias;
    private final JSONObject metaData;
    private final String videoVersion;
    private final String audioVersion;

    public DanceInfo(String alias, String metaDataJson, String videoVersion, String audioVersion) {
        this.alias = alias;
        JSONObject meta;
        try {
            meta = new JSONObject(metaDataJson);
        } catch (JSONException e) {
            meta = new JSONObject();
        }
        this.metaData = meta;
        this.videoVersion = videoVersion;
        this.audioVersion = audioVersion;
    }

    /** The media on the server; the versions make a changed video or audio a new address. */
    public String getMediaUrl() {
        return AssistantApplication.getContext().getString(R.string.dance_media_url)
                + metaData.optString("media", alias) + "?video=" + videoVersion + "&audio=" + audioVersion;
    }

    /** Where the part starts, in ms; 0 when the metadata names no such part. */
    public int getPartStart(int part) {
        return metaData.optJSONArray("parts") == null ? 0 : metaData.optJSONArray("parts").optInt(part, 0);
    }
}
