package mobi.voiceassistant.core.util;

/** The flags of a response. */
public final class ResponseFlags {

    /** The response asks something: the next input goes to its agent. */
    public static final int FLAG_QUESTION = 1;
    /** The response must be dealt with before going on. */
    public static final int FLAG_MODAL = 2;

    private ResponseFlags() {
    }

    public static boolean isQuestion(int flags) {
        return (flags & FLAG_QUESTION) != 0;
    }

    public static boolean isModal(int flags) {
        return (flags & FLAG_MODAL) != 0;
    }
}
