/*
 * Carries an input's origin URI and its text across a Parcel. writeToParcel writes the URI and
 * then the text, and CREATOR reads them back in that same order.
 */
package mobi.voiceassistant.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** What the user said or typed, under the URI of the request it answers (the origin), if any. */
public class PendingInput implements Parcelable {

    private final Uri uri;
    private final CharSequence text;

    public PendingInput(Uri uri, CharSequence text) {
        this.uri = uri;
        this.text = text;
    }

    public Uri getUri() {
        return uri;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Nothing here is a file descriptor, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel; if either side were swapped, the text would be
        // read as the URI.
        dest.writeParcelable(uri, flags);
        TextUtils.writeToParcel(text, dest, flags);
    }

    public static final Creator<PendingInput> CREATOR = new Creator<PendingInput>() {
        @Override
        public PendingInput createFromParcel(Parcel source) {
            // Uri's class loader lets the parcelled Uri be rebuilt, and a null uri written above
            // reads back as null.
            final Uri uri = source.readParcelable(Uri.class.getClassLoader());
            return new PendingInput(uri, TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source));
        }

        @Override
        public PendingInput[] newArray(int size) {
            return new PendingInput[size];
        }
    };
}
