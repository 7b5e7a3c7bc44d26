package mobi.zenraria.ru.util;

/**
 * An error of a server request: its type (0 internal, 1 network, 2 server, 3 storage, 8 upgrade
 * required), a numeric code and the server's error code (e.g. "BANNED").
 */
public class ApiError extends Exception {

    private static final long serialVersionUID = 1L;

    private int type;
    private int code;
    private String errorCode;

    public ApiError() {
    }

    public ApiError(int type, int code, String errorCode, String message) {
        super(message);
        this.type = type;
        this.code = code;
        this.errorCode = errorCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ApiError[type=" + type + ", code=" + code + ", errorCode=" + errorCode + ", " + getMessage() + "]";
    }
}
