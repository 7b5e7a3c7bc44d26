/*
 * Stand-in for the Facebook SDK 3.x session, which cannot be had here: Facebook cannot be reached,
 * so no session opens; an attempt reports the failure to its callback.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
        }
    }

    /** None is ever open. */
    public static Session getActiveSession() {
        return null;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        callback.call(new Session(), SessionState.CLOSED_LOGIN_FAILED, new Exception("Facebook cannot be reached"));
        return null;
    }

    public void openForRead(OpenRequest request) {
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isOpened() {
        return false;
    }

    public boolean isClosed() {
        return true;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>();
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
    }
}
