/*
 * Parses the update check's JSON into a status, a version name and a set of files ordered by file
 * name. Missing fields read as 0, an empty string or an empty set.
 */
package mobi.zenraria.ru.serverapi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeSet;

/** The update check's answer: 0 up to date, 1 content files to fetch, 2 the startup work to run. */
public class UpdateResponse {

    private final int status;
    private final String versionName;
    /**
     * The ordering comes from UpdateFile.compareTo, which compares names, so of two entries with
     * the same name only the first is kept.
     */
    private final TreeSet<UpdateFile> files = new TreeSet<UpdateFile>();

    public UpdateResponse(JSONObject json) throws JSONException {
        status = json.optInt("status");
        versionName = json.optString("versionName");
        final JSONArray array = json.optJSONArray("files");
        // A missing or non-array "files" leaves the set empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            files.add(new UpdateFile(array.getJSONObject(i)));
        }
    }

    public int getStatus() {
        return status;
    }

    public String getVersionName() {
        return versionName;
    }

    public TreeSet<UpdateFile> getFiles() {
        return files;
    }
}
