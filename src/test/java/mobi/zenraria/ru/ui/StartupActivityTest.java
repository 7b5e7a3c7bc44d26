/*
 * Drives StartupActivity against a local GameServer whose JSON data each test edits before launch,
 * then checks which dialog startup shows and where it leads. Helpers launch the activity, poll
 * until an alert dialog is showing, and confirm the activity finished into HomeActivity; dialog
 * buttons are clicked to take each branch.
 */
package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Before
    public void startServer() throws IOException {
        GameServer.start();
    }

    /**
     * setup runs the activity through create, start and resume, which sets off its startup
     * requests.
     */
    private static StartupActivity launch() {
        return Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static AlertDialog awaitDialog() {
        // The dialog appears only after the server answers, so the latest one is polled until it
        // exists and is showing.
        Waiter.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertOpensHome(StartupActivity activity) {
        // The started intent is read only once the activity is finishing, so the move to home has
        // been recorded by then.
        Waiter.await(activity::isFinishing);
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.zenraria.ru.ui.HomeActivity", next.getComponent().getClassName());
    }

    private static JSONObject update() throws JSONException {
        return GameServer.data().getJSONObject("update");
    }

    @Test
    public void upToDateAppOpensHome() {
        assertOpensHome(launch());
    }

    @Test
    public void contentUpdateShowsItsSizeAndCancelLeaves() throws JSONException {
        // Two files of 1536 bytes each make 3072 bytes, which the message must show as 3072 / 1024
        // = "3.0 KB".
        update().put("status", 1).put("files", new org.json.JSONArray()
                .put(new JSONObject().put("name", "voice.db").put("size", 1536))
                .put(new JSONObject().put("name", "art.pak").put("size", 1536)));
        final StartupActivity activity = launch();
        final AlertDialog dialog = awaitDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("3.0 KB"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waiter.await(activity::isFinishing);
    }

    @Test
    public void appUpdateOptionalGoesOnAndCriticalLeaves() throws JSONException {
        // With updateStatus 1 the negative button lets startup go on to home; with 2 that button
        // is labelled Exit and finishing starts no other activity.
        update().getJSONObject("settings").put("updateStatus", 1);
        final StartupActivity optional = launch();
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertOpensHome(optional);

        update().getJSONObject("settings").put("updateStatus", 2);
        final StartupActivity critical = launch();
        final AlertDialog dialog = awaitDialog();
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Waiter.await(critical::isFinishing);
        assertEquals(null, shadowOf(critical).getNextStartedActivity());
    }

    @Test
    public void startupWorkAsksForTheAgreementFirst() throws JSONException {
        // status 2 must first bring up the agreement dialog, and accepting it lets startup go on
        // to home.
        update().put("status", 2);
        final StartupActivity activity = launch();
        final AlertDialog agreement = awaitDialog();
        assertEquals("User agreement", shadowOf(agreement).getTitle().toString());
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpensHome(activity);
    }

    @Test
    public void serverErrorRetriesWhenClosed() throws IOException {
        // The server is down at launch so the request fails, and it is started again before the
        // retry click so the retry can succeed.
        GameServer.stop();
        final StartupActivity activity = launch();
        final AlertDialog dialog = awaitDialog();
        assertEquals("No connection to the server", shadowOf(dialog).getTitle().toString());
        GameServer.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertOpensHome(activity);
    }

    @Test
    public void bannedUserIsToldAndLeaves() throws JSONException {
        // Flagging the new user as banned must show the blocking message, and confirming it
        // finishes the activity.
        GameServer.data().getJSONObject("newUser").put("banned", true);
        final StartupActivity activity = launch();
        final AlertDialog dialog = awaitDialog();
        assertEquals("This account has been blocked.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waiter.await(activity::isFinishing);
    }
}
