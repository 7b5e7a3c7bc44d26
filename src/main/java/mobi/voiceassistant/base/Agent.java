package mobi.voiceassistant.base;

import android.net.Uri;

import mobi.voiceassistant.core.AssistantCore;

/**
 * Answers requests. The core makes one of each agent class that a request names (a public
 * constructor without arguments).
 */
public interface Agent {

    /**
     * Takes the request kept under requestUri and answers it, now or later, with
     * core.reply(requestUri, response); false declines it.
     */
    boolean onRequest(AssistantCore core, Uri requestUri, PendingRequest request);
}
