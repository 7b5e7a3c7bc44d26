/*
 * Checks that UserAgentStore fills userAgent later rather than in its constructor: the field is
 * null right after construction and, once the main looper has run its queued work, equals the user
 * agent string of a new WebView's settings.
 */
package com.brarizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentStoreTest {

    @Test
    public void storesWebViewUserAgent() {
        final Context context = RuntimeEnvironment.getApplication();
        final UserAgentStore store = new UserAgentStore(context);
        assertNull(store.userAgent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new WebView(context).getSettings().getUserAgentString(), store.userAgent);
    }
}
