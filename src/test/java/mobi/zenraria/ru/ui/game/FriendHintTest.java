/*
 * Plays GameActivity against a local GameServer in a Russian default locale, opens the first
 * question from the grid, and checks asking a friend through Facebook, Twitter and VK, including
 * login screens, a VK captcha and the error paths. share() clicks the question's friend button and
 * then a network in the dialog that appears; awaitMessage() waits for the toast and checks the
 * progress dialog has closed. Login and captcha screens are built by hand from the intent the game
 * started, and their result is handed back to the game activity.
 */
package mobi.zenraria.ru.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.serverapi.vk.CaptchaActivity;
import mobi.zenraria.ru.ui.GameActivity;
import mobi.zenraria.ru.ui.TwitterAuthActivity;
import mobi.zenraria.ru.ui.VKAuthActivity;
import mobi.zenraria.ru.util.AccountUtils;
import mobi.zenraria.ru.util.Energy;

import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class FriendHintTest {

    /**
     * Read at construction, before start() changes it, so restoreLocale can put it back after each
     * test.
     */
    private final Locale locale = Locale.getDefault();
    private GameActivity activity;

    @Before
    public void start() throws IOException {
        GameServer.start();
        Energy.load();
        Locale.setDefault(new Locale("ru"));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The grid fills only after the server answers; clicking item 0 then opens the question
        // fragment, which is ready once its root view shows.
        Waiter.await(() -> grid() != null && grid().getAdapter().getCount() > 0);
        grid().performItemClick(null, 0, 0);
        Waiter.await(() -> question() != null && question().getView() != null
                && question().getView().findViewById(R.id.root).getVisibility() == View.VISIBLE);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.gridview);
    }

    private GameQuestionFragment question() {
        return (GameQuestionFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_GAME_QUESTION");
    }

    private void share(int network) {
        question().getView().findViewById(R.id.button_ask_friend).performClick();
        // The share dialog is polled until it contains the requested network's button.
        Waiter.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(network) != null);
        ShadowDialog.getLatestDialog().findViewById(network).performClick();
    }

    private void awaitMessage(String text) {
        Waiter.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must already be closed when the result toast shows.
        assertFalse(question().progressDialog.isShowing());
    }

    private String sent(int label) {
        return activity.getString(R.string.game_friend_hint_sent, activity.getString(label));
    }

    private ShadowActivity.IntentForResult started() {
        // Peeking leaves the intent in place while waiting; the get call then takes it.
        Waiter.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Runs the login screen the game started, through the page the stand-in answers for it, to its result. */
    private void logIn(ShadowActivity.IntentForResult login, Class<? extends Activity> type, boolean allow) throws IOException {
        final Activity auth = Robolectric.buildActivity(type, login.intent).setup().get();
        View view = auth.findViewById(R.id.fragment);
        // Steps through first children until it reaches the WebView, so the wrapping depth does
        // not matter.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        final WebView web = (WebView) view;
        Waiter.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        final HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed so the Location header of the server's answer can be read.
        page.setInstanceFollowRedirects(false);
        final String redirect = page.getHeaderField("Location");
        // On refusal everything from the first ? or # is swapped for an error fragment, so
        // x?code=1 becomes x#error=access_denied.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allow ? redirect
                : redirect.replaceAll("[#?].*", "#error=access_denied"));
        Waiter.await(auth::isFinishing);
        assertEquals(allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        // The game activity gets the login's result code with no data intent.
        shadowOf(activity).receiveResult(login.intent, shadowOf(auth).getResultCode(), null);
    }

    @Test
    public void facebookKeepsThePictureAndText() throws IOException {
        final File folder = new File("target/facebook");
        // The folder is emptied first so that exactly one text file can be expected after sharing.
        for (File file : folder.exists() ? folder.listFiles() : new File[0]) {
            file.delete();
        }
        share(R.id.share_fb);
        awaitMessage(sent(R.string.game_label_fb));
        final File[] texts = folder.listFiles((dir, name) -> name.endsWith(".txt"));
        assertEquals(1, texts.length);
        assertTrue(new String(Files.readAllBytes(texts[0].toPath()), "UTF-8").startsWith("Help me guess this word! "));
        // The picture sits beside the text under the same name, with .jpg in place of .txt.
        assertTrue(new File(texts[0].getPath().replace(".txt", ".jpg")).length() > 0);

        // The next question shares a picture of its own.
        final Bitmap first = question().shareHolder.image;
        ((EditText) question().getView().findViewById(R.id.edit_text_answer)).setText("Cat");
        question().getView().findViewById(R.id.submit_frame).performClick();
        Waiter.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_next_question) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_next_question).performClick();
        Waiter.await(() -> question().getView().findViewById(R.id.root).getVisibility() == View.VISIBLE);
        // Clearing the toasts keeps the earlier identical message from satisfying the next wait.
        ShadowToast.reset();
        share(R.id.share_fb);
        awaitMessage(sent(R.string.game_label_fb));
        assertNotSame(first, question().shareHolder.image);
    }

    @Test
    public void twitterLogsInThenPosts() throws Exception {
        share(R.id.share_tw);
        final ShadowActivity.IntentForResult login = started();
        // The login screen must be started with request code 1906 for Twitter; VK uses 1905 below.
        assertEquals(1906, login.requestCode);
        logIn(login, TwitterAuthActivity.class, true);
        awaitMessage(sent(R.string.game_label_tw));
        final JSONObject post = GameServer.data().getJSONObject("twitter").getJSONArray("posts").getJSONObject(0);
        assertTrue(post.getString("text").endsWith(". #guesstheword"));
        assertTrue(post.getInt("mediaSize") > 0);
    }

    @Test
    public void vkLogsInThenPosts() throws Exception {
        share(R.id.share_vk);
        final ShadowActivity.IntentForResult login = started();
        assertEquals(1905, login.requestCode);
        logIn(login, VKAuthActivity.class, true);
        awaitMessage(sent(R.string.game_label_vk));
        final JSONArray wall = GameServer.data().getJSONObject("social").getJSONArray("vkWall");
        assertEquals(1, wall.length());
        assertTrue(wall.getJSONObject(0).getInt("imageSize") > 0);
    }

    @Test
    public void vksCaptchaIsAnsweredAndThePostGoesAgain() throws JSONException {
        // The server will demand the captcha k7qz and holds token t1, which the app is given, so
        // sharing goes straight to posting and meets the captcha without a login.
        GameServer.data().getJSONObject("social").put("captcha", "k7qz").getJSONObject("vkTokens").put("t1", "1");
        AccountUtils.setVkToken("t1");
        share(R.id.share_vk);
        final ShadowActivity.IntentForResult shown = started();
        final CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, shown.intent).setup().get();
        ((EditText) captcha.findViewById(R.id.captcha_text)).setText("k7qz");
        captcha.onCaptchaEntered(null);
        // Until the captcha result reaches the game, its progress dialog stays up.
        assertTrue(question().progressDialog.isShowing());
        // Forwarding the captcha result makes the game post again, and the wall must then hold
        // exactly one post.
        shadowOf(activity).receiveResult(shown.intent, shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        awaitMessage(sent(R.string.game_label_vk));
        assertEquals(1, GameServer.data().getJSONObject("social").getJSONArray("vkWall").length());
    }

    @Test
    public void noPictureAFailedPostAndACancelledLoginAreToldOnce() throws Exception {
        final String error = activity.getString(R.string.game_friend_hint_error);
        final File noFolder = new File(activity.getCacheDir(), "share");
        // A plain file named share takes the place of the share folder in the cache, so the
        // Facebook share ends in the error message.
        assertTrue(noFolder.createNewFile());
        share(R.id.share_fb);
        awaitMessage(error);
        ShadowToast.reset();
        noFolder.delete();
        share(R.id.share_vk);
        // Refusing the VK login must give the error exactly once, counted since the reset.
        logIn(started(), VKAuthActivity.class, false);
        awaitMessage(error);
        assertEquals(1, ShadowToast.shownToastCount());
        // An unknown Twitter token makes the post fail; waiting for a second toast shows this
        // failure adds one more message.
        AccountUtils.setTwitterToken("unknown");
        share(R.id.share_tw);
        Waiter.await(() -> ShadowToast.shownToastCount() == 2);
        awaitMessage(error);
    }
}
