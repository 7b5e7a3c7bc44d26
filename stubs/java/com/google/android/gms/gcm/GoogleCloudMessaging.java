/*
 * Stand-in for Google Cloud Messaging, the push service of Google Play services, which this
 * machine lacks: registering needs the Play services app, so register() fails as the real client
 * does when the service is not available.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    /** The registration id, from the push service inside Play services, which is not here. */
    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
