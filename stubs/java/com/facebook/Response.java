/* Stand-in for the Facebook SDK 3.x response (see Request). */
package com.facebook;

public class Response {

    private final Exception error;

    Response(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }
}
