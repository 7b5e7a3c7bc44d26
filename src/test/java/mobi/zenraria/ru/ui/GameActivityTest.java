/*
 * Tests of the quiz screen against the local game server, with the energy store loaded and the
 * activity set up first. Helpers find the levels' ViewPager in the view tree and wait for its
 * three pages and their fragments. Others tap grid cells and wait for the question fragment tagged
 * TAG_GAME_QUESTION to show its root. Tests answer by keyboard, button or speech, then read the
 * result dialogs, hints and the HUD's experience dialog. They also cover the warnings for low
 * energy, coins and SP.
 */
package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.adapters.LevelsPagerAdapter;
import mobi.zenraria.ru.appwidget.MicOverlayActivity;
import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.util.Energy;

import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity activity;

    @Before
    public void start() throws IOException {
        GameServer.start();
        Energy.load();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** The levels' pager (the balance child has a pager too). */
    private static ViewPager pager(View v) {
        // Depth-first search: a ViewPager counts only with a LevelsPagerAdapter; otherwise each
        // child of a ViewGroup is searched in order and the first hit returned, null if none.
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof LevelsPagerAdapter) {
            return (ViewPager) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            final ViewPager pager = pager(((ViewGroup) v).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    private View page(int page) {
        final View decor = activity.getWindow().getDecorView();
        // The pager is looked up anew on each check because it may not exist yet; three pages mean
        // the server's levels have arrived.
        Waiter.await(() -> pager(decor) != null && pager(decor).getAdapter().getCount() == 3);
        final ViewPager pager = pager(decor);
        // Switches without smooth scrolling, so no scroll animation has to run first.
        pager.setCurrentItem(page, false);
        final LevelsPagerAdapter adapter = (LevelsPagerAdapter) pager.getAdapter();
        // The page's fragment and its view appear only after the switch, so both are awaited.
        Waiter.await(() -> adapter.getFragment(pager, page) != null && adapter.getFragment(pager, page).getView() != null);
        return adapter.getFragment(pager, page).getView();
    }

    private GridView grid(int page) {
        final GridView grid = (GridView) page(page).findViewById(R.id.gridview);
        // The grid's cells arrive later; a click on an empty adapter would hit nothing, so at
        // least one cell is awaited.
        Waiter.await(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    private void tap(int page, int position) {
        // A null view and id 0 still reach the grid's item listener for this position.
        grid(page).performItemClick(null, position, 0);
        Waiter.await(() -> true);
    }

    private View open(int page, int position) {
        tap(page, position);
        return shown();
    }

    private View shown() {
        // A question counts as shown only when the fragment exists, has a view and its root is
        // visible.
        Waiter.await(() -> question() != null && question().getView() != null
                && question().getView().findViewById(R.id.root).getVisibility() == View.VISIBLE);
        return question().getView();
    }

    private Fragment question() {
        return activity.getSupportFragmentManager().findFragmentByTag("TAG_GAME_QUESTION");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    private static Dialog awaitDialog() {
        Waiter.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void answer(View q, String answer) {
        ((EditText) q.findViewById(R.id.edit_text_answer)).setText(answer);
        q.findViewById(R.id.submit_frame).performClick();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Waiter.await(() -> true);
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        Waiter.await(() -> true);
    }

    private static JSONObject serverUser() {
        return GameServer.users().values().iterator().next();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void levelsComeFromTheServerAndAQuestionOpens() {
        assertEquals("Animals", text(page(0), R.id.level_title));
        // On the phone screen the level pages stand in their own pager, which takes the room.
        final ViewPager levels = pager(activity.getWindow().getDecorView());
        assertSame(levels, page(0).getParent());
        assertTrue(levels.getHeight() > 400);
        // The third level is locked: its action shows the unlock price and its grid stays hidden.
        assertEquals("Unlock for 30 SP", text(page(2), R.id.btn_action_text));
        assertEquals(View.GONE, page(2).findViewById(R.id.gridview).getVisibility());
        final View q = open(0, 1);
        assertEquals("Animals", text(q, R.id.level_name));
        assertEquals("2 of 3", text(q, R.id.button_level));
        assertEquals(18, Energy.getBalance());
    }

    @Test
    public void aWrongThenARightAnswerAndBackToTheLevels() {
        final View q = open(0, 0);
        ((EditText) q.findViewById(R.id.edit_text_answer)).setText("dog");
        // Enter on the answer field submits just as the submit button does.
        q.findViewById(R.id.edit_text_answer).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        final Dialog wrong = awaitDialog();
        // The wrong-answer dialog has no message view, unlike the right-answer one.
        assertNull(wrong.findViewById(R.id.message));
        wrong.dismiss();
        answer(q, "Cat");
        final Dialog right = awaitDialog();
        assertEquals("Right!", text(right, R.id.message));
        // The leading and trailing spaces are part of the formatted award and energy texts.
        assertEquals("  5 coins", text(right, R.id.award_coins_text));
        assertEquals("-2 ", text(right, R.id.question_energy));
        // Choosing the category removes the question fragment.
        click(right, R.id.button_select_category);
        assertNull(question());
    }

    @Test
    public void theNextQuestionCostsEnergyAndTheLastOneAddsTheCategoryAward() {
        answer(open(1, 0), "apple");
        final Dialog first = awaitDialog();
        assertEquals("  40 points of experience", text(first, R.id.award_exp_text));
        click(first, R.id.button_next_question);
        // The next question reuses the fragment, so it waits until the counter reads 2 of 2 and
        // the root shows again; only then is the energy read.
        Waiter.await(() -> "2 of 2".equals(text(question().getView(), R.id.button_level))
                && question().getView().findViewById(R.id.root).getVisibility() == View.VISIBLE);
        assertEquals(14, Energy.getBalance());
        answer(question().getView(), "bread");
        final Dialog last = awaitDialog();
        // Finishing the last question of Food adds the category award and hides the next-question
        // option.
        assertEquals("You have finished \"Food\"!", text(last, R.id.message));
        assertEquals("  25 coins", text(last, R.id.award_coins_text));
        assertEquals("  50 points of experience", text(last, R.id.award_category_exp_text));
        assertEquals(View.GONE, last.findViewById(R.id.next_question).getVisibility());
    }

    @Test
    public void aSpokenAnswerIsSent() {
        // With nothing typed, the submit frame starts the mic overlay with the game action instead
        // of sending.
        open(0, 0).findViewById(R.id.submit_frame).performClick();
        final Intent mic = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.zenraria.android.ru.appwidget.ACTION_GAME", mic.getAction());
        // The overlay needs RECORD_AUDIO; results holding "cat" from the latest recognizer answer
        // the question.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(MicOverlayActivity.class, mic).setup();
        final Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("cat")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("Right!", text(awaitDialog(), R.id.message));
    }

    @Test
    public void hintsShowTheAssistantsTextAnExtraPhotoAndTheLetters() {
        final View q = open(0, 0);
        // The assistant hint costs energy: the balance drops from 18 after opening to 17.
        q.findViewById(R.id.button_zenraria_help).performClick();
        assertEquals("It purrs.", text(q, R.id.assistant_hint_text));
        assertEquals(View.VISIBLE, q.findViewById(R.id.assistant_hint_layout).getVisibility());
        assertEquals(17, Energy.getBalance());
        q.findViewById(R.id.button_more_photo).performClick();
        final Dialog photo = awaitDialog();
        // The extra photo is paid in coins; once it has loaded, the HUD balance reads 95.
        Waiter.await(() -> photo.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("95", text(activity.getWindow().getDecorView(), R.id.hud_balance));
        photo.dismiss();
        q.findViewById(R.id.button_show_letters).performClick();
        final ViewGroup letters = (ViewGroup) q.findViewById(R.id.letters_list);
        // Showing the letters adds three letter views, the first being "a".
        Waiter.await(() -> letters.getChildCount() == 3);
        assertEquals("a", ((TextView) letters.getChildAt(0)).getText().toString());
    }

    @Test
    public void theHudsExperienceShowsTheNextLevel() throws JSONException {
        // The experience dialog formats nextExp with a grouping separator, so 1000 reads as 1,000.
        UserData.getInstance().update(new JSONObject().put("exp", 450).put("nextExp", 1000).put("level", 3)
                .put("levelAward", 40));
        activity.findViewById(R.id.hud_exp).performClick();
        final Dialog exp = awaitDialog();
        assertEquals("450", text(exp, R.id.current_exp));
        assertEquals("3", text(exp, R.id.level_view));
        assertTrue(text(exp, R.id.exp_text).contains("1,000"));
        assertTrue(text(exp, R.id.sp_award).contains("40"));
    }

    @Test
    public void tooLittleEnergyAsksFirst() {
        // Lowers energy by 19, so tapping a cell asks first instead of opening the question.
        Energy.add(-19);
        tap(0, 0);
        assertNull(question());
        // The negative button opens the question anyway; answering leaves 0 energy, and the next
        // question's dialog offers gifts, whose OK opens the gifts fragment.
        press(awaitDialog(), DialogInterface.BUTTON_NEGATIVE);
        answer(shown(), "cat");
        assertEquals(0, Energy.getBalance());
        click(awaitDialog(), R.id.button_next_question);
        press(awaitDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("TAG_GIFTS_FRAGMENT", shadowOf(activity).getNextStartedActivity()
                .getStringExtra("mobi.zenraria.ru.ui.EXTRA_FRAGMENT_TAG"));
    }

    @Test
    public void tooFewCoinsOrSpAreWarnedOf() throws JSONException {
        final View q = open(0, 0);
        // The server balance is lowered after opening, so the photo gives the low-balance dialog,
        // whose OK opens the wallet.
        serverUser().put("balance", 2);
        q.findViewById(R.id.button_more_photo).performClick();
        final AlertDialog coins = (AlertDialog) awaitDialog();
        assertEquals(activity.getString(R.string.error_message_low_balance), shadowOf(coins).getMessage());
        press(coins, DialogInterface.BUTTON_POSITIVE);
        assertEquals("TAG_WALLET_FRAGMENT", shadowOf(activity).getNextStartedActivity()
                .getStringExtra("mobi.zenraria.ru.ui.EXTRA_FRAGMENT_TAG"));
        // Back leaves the question; unlocking page 2 without SP gives the low-SP dialog, while 30
        // SP, the shown price, unlocks it and shows its grid.
        activity.onBackPressed();
        page(2).findViewById(R.id.btn_action_text).performClick();
        final AlertDialog sp = (AlertDialog) awaitDialog();
        assertEquals(activity.getString(R.string.error_message_low_sp), shadowOf(sp).getMessage());
        sp.dismiss();
        serverUser().put("sp", 30);
        page(2).findViewById(R.id.btn_action_text).performClick();
        Waiter.await(() -> page(2).findViewById(R.id.gridview).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theSelectedQuestionMovesAcrossPages() {
        open(0, 0);
        open(1, 0);
        assertEquals(activity.getResources().getColor(R.color.game_question_open), cell(0));
        assertEquals(activity.getResources().getColor(R.color.game_question_selected), cell(1));
    }

    private int cell(int page) {
        final GridView grid = grid(page);
        // Builds a fresh cell view from the adapter and reads its background colour.
        return ((ColorDrawable) grid.getAdapter().getView(0, null, grid).getBackground()).getColor();
    }
}
