/* Stand-in for the Facebook SDK 3.x request: Facebook cannot be reached, so each request fails. */
package com.facebook;

import android.graphics.Bitmap;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Callback callback;

    private Request(Callback callback) {
        this.callback = callback;
    }

    public static Request newUploadPhotoRequest(Session session, Bitmap image, String caption, String url,
                                                Callback callback) {
        return new Request(callback);
    }

    public Response executeAndWait() {
        final Response response = new Response(new Exception("Facebook cannot be reached"));
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }
}
