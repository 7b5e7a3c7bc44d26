/*
 * Stand-in for the Facebook SDK 3.x request: Facebook cannot be reached, so a photo upload is kept
 * in the folder target/facebook/ of the run (the picture as <time>.jpg, the caption and link as
 * <time>.txt); it fails only without the publish_actions permission.
 */
package com.facebook;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final Bitmap image;
    private final String text;
    private final Callback callback;

    private Request(Session session, Bitmap image, String text, Callback callback) {
        this.session = session;
        this.image = image;
        this.text = text;
        this.callback = callback;
    }

    public static Request newUploadPhotoRequest(Session session, Bitmap image, String caption, String url,
                                                Callback callback) {
        return new Request(session, image, caption + "\n" + url, callback);
    }

    public Response executeAndWait() {
        Exception error = null;
        if (session.getPermissions().contains("publish_actions")) {
            final File folder = new File("target/facebook");
            final String name = String.valueOf(System.currentTimeMillis());
            try {
                folder.mkdirs();
                OutputStream out = new FileOutputStream(new File(folder, name + ".jpg"));
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                out = new FileOutputStream(new File(folder, name + ".txt"));
                out.write(text.getBytes("UTF-8"));
                out.close();
            } catch (IOException e) {
                error = e;
            }
        } else {
            error = new Exception("publish_actions not granted");
        }
        final Response response = new Response(error);
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }
}
