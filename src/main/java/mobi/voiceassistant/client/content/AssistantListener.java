package mobi.voiceassistant.client.content;

import android.net.Uri;

/** What the assistant core tells its client about the conversation. */
public interface AssistantListener {

    /** The URI of the latest response. */
    void onDataUriChanged(Uri data);

    /** The request that the next input answers (a question's), or null. */
    void onOriginUriChanged(Uri originUri);

    /** After each response: its flags, and whether no agent took the request. */
    void sendModeMessage(int mode, boolean decline);
}
