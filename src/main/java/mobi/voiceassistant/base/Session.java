package mobi.voiceassistant.base;

/** Takes the requests of the conversation (the assistant core is one). */
public interface Session {

    void addRequest(PendingRequest request);
}
