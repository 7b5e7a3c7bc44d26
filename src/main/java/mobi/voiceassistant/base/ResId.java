package mobi.voiceassistant.base;

import android.content.Context;

/** A resource id together with the package that defines it: the name of a command. */
public class ResId {

    private final String packageName;
    private final int id;

    public ResId(Context context, int id) {
        this.packageName = context.getPackageName();
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return packageName + ":" + Integer.toHexString(id);
    }
}
