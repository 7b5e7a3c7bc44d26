package mobi.voiceassistant.base;

import android.content.ComponentName;
import android.net.Uri;

/**
 * An agent's answer: the text shown, the speech (the text unless set), response flags (see
 * ResponseFlags), the character event it plays and the offer it makes, if any. The core gives it
 * its URI and the agent's name when it delivers it.
 */
public class Response {

    private final CharSequence text;
    private final int flags;
    private CharSequence speech;
    private String event;
    private String offer;
    private Uri uri;
    private ComponentName component;

    public Response(CharSequence text, int flags) {
        this.text = text;
        this.flags = flags;
    }

    public Response setSpeech(CharSequence speech) {
        this.speech = speech;
        return this;
    }

    public Response setEvent(String event) {
        this.event = event;
        return this;
    }

    public Response setOffer(String offer) {
        this.offer = offer;
        return this;
    }

    public void setSource(Uri uri, ComponentName component) {
        this.uri = uri;
        this.component = component;
    }

    public CharSequence getText() {
        return text;
    }

    public int getFlags() {
        return flags;
    }

    public CharSequence getSpeech() {
        return speech != null ? speech : text;
    }

    public String getEvent() {
        return event;
    }

    public String getOffer() {
        return offer;
    }

    public Uri getUri() {
        return uri;
    }

    public ComponentName getComponent() {
        return component;
    }
}
