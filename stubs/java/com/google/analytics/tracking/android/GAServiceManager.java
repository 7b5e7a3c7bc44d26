/*
 * Stand-in for Google Analytics v2's GAServiceManager (the SDK and its collection server are not
 * here): it sends the hits queued with it, and nothing queues hits to it in this app, so a
 * dispatch only logs that none were sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class GAServiceManager {

    private static final GAServiceManager INSTANCE = new GAServiceManager();

    private GAServiceManager() {
    }

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }

    public void dispatch() {
        Log.d("GAV2", "dispatch: no hits queued");
    }
}
