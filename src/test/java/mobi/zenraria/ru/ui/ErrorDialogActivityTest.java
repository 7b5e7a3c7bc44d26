/*
 * Tests of the error activity fed by IntentFactory's error intents. A title and message appear in
 * an alert dialog whose positive button finishes the activity. A network ApiError becomes a toast
 * and finishes at once, and a server error shows its own message. An internal error code leads to
 * a store link, or to a web link when only a browser can handle the fallback.
 */
package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.util.ApiError;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogActivityTest {

    private static ErrorDialogActivity show(Intent intent) {
        return Robolectric.buildActivity(ErrorDialogActivity.class, intent).setup().get();
    }

    @Test
    public void titleAndMessageShowAndClosingFinishes() {
        final ErrorDialogActivity activity = show(IntentFactory.createErrorIntent("Update failed", "No room"));
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update failed", shadowOf(dialog).getTitle().toString());
        assertEquals("No room", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waiter.await(activity::isFinishing);
    }

    @Test
    public void connectionErrorIsAToast() {
        // This error needs no dialog: the toast appears and the activity is already finishing.
        final ErrorDialogActivity activity = show(IntentFactory.createErrorIntent(new ApiError(1, 0, "NETWORK", null)));
        assertEquals("No connection to the server", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorShowsItsMessage() {
        show(IntentFactory.createErrorIntent(new ApiError(2, 5, "LIMIT", "Too many requests")));
        assertEquals("Too many requests",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void internalErrorOpensTheStoreOrItsSite() {
        final ApiError error = new ApiError();
        // With this code, pressing OK starts a market: URI and finishes the activity.
        error.setCode(16772833);
        final ErrorDialogActivity activity = show(IntentFactory.createErrorIntent(error));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waiter.await(() -> true);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertTrue(activity.isFinishing());

        // Registers a handler only for the fallback intent and turns on activity checks, so the
        // market intent no longer resolves and OK opens an https link instead.
        final ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(IntentFactory.createFallbackIntent(), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        final ErrorDialogActivity noStore = show(IntentFactory.createErrorIntent(error));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waiter.await(() -> true);
        assertEquals("https", shadowOf(noStore).getNextStartedActivity().getData().getScheme());
    }
}
