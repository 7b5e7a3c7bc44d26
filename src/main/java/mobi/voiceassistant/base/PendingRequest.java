package mobi.voiceassistant.base;

import android.content.ComponentName;
import android.net.Uri;

/**
 * A request for an agent: a command (welcome, rate...) or the user's input text, with the URI it
 * came from.
 */
public class PendingRequest {

    private final Uri source;
    private final ComponentName agent;
    private final ResId command;
    private final CharSequence input;

    public PendingRequest(Uri source, ComponentName agent, ResId command, CharSequence input) {
        this.source = source;
        this.agent = agent;
        this.command = command;
        this.input = input;
    }

    public Uri getSource() {
        return source;
    }

    public ComponentName getAgent() {
        return agent;
    }

    /** The command, or null for input. */
    public ResId getCommand() {
        return command;
    }

    /** The input text, or null for a command. */
    public CharSequence getInput() {
        return input;
    }
}
