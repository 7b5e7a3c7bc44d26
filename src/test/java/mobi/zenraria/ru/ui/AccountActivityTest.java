package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.controller.SessionController;
import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.network.ApiClient;
import mobi.zenraria.ru.util.AccountUtils;
import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Deep link prefix; the tests append a code, as in LINK + "c1".
     */
    private static final String LINK = "pocketgame://account?code=";

    @Before
    public void startServer() throws IOException {
        GameServer.start();
    }

    /**
     * A null link gives a VIEW intent with no data; for a real link it first checks that the
     * package manager resolves the intent to this activity, so the manifest's link filter is
     * covered too.
     */
    private static AccountActivity open(String link) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        if (link != null) {
            assertEquals(AccountActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name);
        }
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    /** The dialog shown once the activity's request is over. */
    private static AlertDialog awaitDialog(AccountActivity activity) {
        // All three checks are needed: the latest dialog must not be the progress dialog, it must
        // be showing, and the progress dialog must be hidden, else a dialog from before the
        // request could be returned.
        Waiter.await(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !activity.progressDialog.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog send(AccountActivity activity, String email) {
        // Waits for the email prompt, types the address, presses OK, then waits for the dialog
        // that the server's answer brings.
        final AlertDialog dialog = awaitDialog(activity);
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        ok(dialog);
        return awaitDialog(activity);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is true at once; the call only gives Waiter a turn so the click's queued
        // work runs before the next step.
        Waiter.await(() -> true);
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static JSONObject user() {
        // The server keys its users by session token, so this is the record of the account the app
        // is signed in as.
        return GameServer.users().get(SessionController.getInstance().getSessionToken());
    }

    @Test
    public void emailIsSentAndAwaitsItsLink() throws JSONException {
        final AccountActivity activity = open(null);
        assertEquals("Account", shadowOf(awaitDialog(activity)).getTitle().toString());
        // Sending sets the title to include the address, stores it locally, sets pending action 1
        // and leaves it on the server as codeEmail until the link is opened.
        final AlertDialog sent = send(activity, "ann@mail.example");
        assertEquals("Account: ann@mail.example", shadowOf(sent).getTitle().toString());
        assertEquals(text(R.string.dialog_account_message_sent), message(sent));
        assertEquals("ann@mail.example", UserData.getInstance().getEmail());
        assertEquals(1, AccountUtils.getPendingAction());
        assertEquals("ann@mail.example", user().getString("codeEmail"));
    }

    @Test
    public void codeOfThisAccountConfirmsItsEmail() throws JSONException {
        GameServer.users().put("ann", new JSONObject().put("email", "").put("code", "c1").put("codeEmail", "a@b.cd"));
        SessionController.getInstance().setSessionToken("ann");
        AccountUtils.setPendingAction(1);
        final AccountActivity activity = open(LINK + "c1");
        // Confirming finishes the activity with a toast, moves codeEmail into email and sets the
        // pending action back to 0.
        Waiter.await(activity::isFinishing);
        assertEquals(text(R.string.preference_account_message_set), ShadowToast.getTextOfLatestToast());
        assertEquals("a@b.cd", user().getString("email"));
        assertEquals(0, AccountUtils.getPendingAction());
    }

    @Test
    public void emailOfAnotherAccountRestoresItThroughItsCode() throws Exception {
        final JSONObject bob = new JSONObject().put("email", "bob@mail.example");
        GameServer.users().put("bob", bob);
        final AccountActivity asking = open(null);
        // The address already belongs to bob, so the exists message shows; its OK returns to the
        // prompt with pending action still 1.
        final AlertDialog exists = send(asking, "bob@mail.example");
        assertEquals(text(R.string.error_account_email_already_exists), message(exists));
        ok(exists);
        awaitDialog(asking);
        assertEquals(1, AccountUtils.getPendingAction());

        // bob's code is read from his record, so sending his address must have stored a code
        // there.
        final AccountActivity confirming = open(LINK + bob.getString("code"));
        Waiter.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(text(R.string.preference_account_message_restored), ShadowToast.getTextOfLatestToast());
        assertEquals(StartupActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Restoring another account clears the session token and starts StartupActivity; the next
        // startup call signs in as bob, so user() returns his very object.
        assertEquals("", SessionController.getInstance().getSessionToken());
        assertEquals(0, AccountUtils.getPendingAction());
        assertFalse(confirming.progressDialog.isShowing());
        ApiClient.call("startup", new JSONObject());
        assertSame(bob, user());
    }

    @Test
    public void errorsShowWhatTheirCodeSays() throws Exception {
        final AccountActivity malformed = open(null);
        final AlertDialog validation = send(malformed, "ann-at-mail");
        assertEquals(text(R.string.error_account_email_validation), message(validation));
        ok(validation);
        // OK on a validation error finishes the activity.
        Waiter.await(malformed::isFinishing);

        assertEquals(text(R.string.error_account_code_not_found), message(awaitDialog(open(LINK + "nope"))));

        GameServer.users().put("bob", new JSONObject().put("email", "bob@mail.example"));
        final AccountActivity merging = open(null);
        final AlertDialog exists = send(merging, "bob@mail.example");
        // bob is removed between the exists answer and OK, so the follow-up request finds no
        // account with that address.
        GameServer.users().remove("bob");
        ok(exists);
        assertEquals(text(R.string.error_account_email_not_found), message(awaitDialog(merging)));

        // Once this account has an email, asking for another gives the already-set message.
        user().put("email", "ann@mail.example");
        assertEquals(text(R.string.error_account_email_already_set), message(send(open(null), "ann@mail.com")));

        // A banned user gets the banned message, even when opening a link.
        user().put("banned", true);
        assertEquals(text(R.string.error_message_banned), message(awaitDialog(open(LINK + "c1"))));

        // With the server stopped the request fails with the network message; the server is
        // started again afterwards.
        GameServer.stop();
        assertEquals(text(R.string.bubble_error_network), message(awaitDialog(open(LINK + "c1"))));
        GameServer.start();
    }
}
