package mobi.zenraria.ru.serverapi.model;

import org.json.JSONObject;

import java.io.File;

import mobi.zenraria.ru.AssistantApplication;

/** One content file of an update: where it lives on the device and how large it is. */
public class UpdateFile implements Comparable<UpdateFile> {

    public static class SizeInfo {
        public final long size;

        SizeInfo(long size) {
            this.size = size;
        }
    }

    private final String name;
    private final SizeInfo sizeInfo;

    UpdateFile(JSONObject json) {
        name = json.optString("name");
        sizeInfo = new SizeInfo(json.optLong("size"));
    }

    public File getFile() {
        return new File(AssistantApplication.getContext().getFilesDir(), name);
    }

    public SizeInfo getSizeInfo() {
        return sizeInfo;
    }

    @Override
    public int compareTo(UpdateFile other) {
        return name.compareTo(other.name);
    }
}
