package mobi.zenraria.ru.util;

/** Hears the course of one server request, by its request id. */
public interface CommandResultListener {

    void onRequestStarted(String requestId);

    void onRequestError(String requestId, ApiError error);

    void onRequestFinished(String requestId, ApiError error);

    void onRequestSuccess(String requestId, Object result);
}
