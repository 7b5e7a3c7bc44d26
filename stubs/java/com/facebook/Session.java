/*
 * Stand-in for the Facebook SDK 3.x session, which cannot be had here: a session opens when asked
 * (no login screen) and is granted the permissions asked for; each change reaches the session's
 * callback on the main thread.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    private static Session active;
    private final List<String> permissions = new ArrayList<String>();
    private StatusCallback callback;

    public static Session getActiveSession() {
        return active;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        active = new Session();
        active.change(callback, SessionState.OPENED);
        return active;
    }

    public void openForRead(OpenRequest request) {
        change(request.callback, SessionState.OPENED);
    }

    /**
     * The real SDK asks the user and reports the outcome through onActivityResult; this stub
     * grants the listed permissions at once and only posts OPENED_TOKEN_UPDATED to the last
     * callback.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        permissions.addAll(request.permissions);
        change(callback, SessionState.OPENED_TOKEN_UPDATED);
    }

    private void change(final StatusCallback callback, final SessionState state) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(Session.this, state, null);
            }
        });
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return callback != null;
    }

    /**
     * Always false in this stub, while the real Session reports whether its state is closed.
     */
    public boolean isClosed() {
        return false;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
