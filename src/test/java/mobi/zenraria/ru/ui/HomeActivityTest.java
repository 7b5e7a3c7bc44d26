/*
 * Tests of the home screen with the local game server and a Robolectric property for binding real
 * services. Each launch builds HomeActivity from the main intent, records its controller and waits
 * for the first bubble. tearDown then pauses, stops and destroys every recorded activity. Helpers
 * read all text under a view, the character's current action, the latest toast and whether a
 * tagged fragment is visible. The tests cover phrases, gifts, bubble editing, the tutorial, the
 * home fragments and drawer, premium, purchases, and the broadcasts and intents the activity
 * handles.
 */
package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.data.WalletManager;
import mobi.zenraria.ru.util.AccountUtils;
import mobi.zenraria.ru.util.Energy;

import com.android.vending.billing.InAppBilling;

import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Every controller built by launch, so tearDown closes all of them, including the first when a
     * test launches twice.
     */
    private final List<ActivityController<HomeActivity>> controllers = new ArrayList<>();
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() throws IOException {
        GameServer.start();
        // Set for each test and cleared in tearDown, together with the InAppBilling reset.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void tearDown() {
        for (ActivityController<HomeActivity> started : controllers) {
            started.pause().stop().destroy();
        }
        InAppBilling.reset();
        System.clearProperty("robolectric.bindRealServices");
    }

    /** Starts the home screen and waits for its welcome. */
    private void launch() {
        controller = Robolectric.buildActivity(HomeActivity.class, IntentFactory.createMainIntent()).setup();
        activity = controller.get();
        controllers.add(controller);
        // The welcome bubble marks the launch as done.
        Waiter.await(() -> !bubbles().isEmpty());
    }

    private static String texts(View view) {
        // Depth-first: a TextView gives its text plus a newline, a ViewGroup joins its children in
        // order, any other view gives "". The bubbles thus read one line per text, as in
        // "\"hello\"\nHi there! How are you?\n".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        final StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private String bubbles() {
        return texts(activity.findViewById(R.id.bubbles));
    }

    private String action() {
        return ((TextView) activity.findViewById(R.id.character_action)).getText().toString();
    }

    private static void later(int ms) {
        // Advances the main looper's clock by ms so posts delayed up to then, such as the
        // character's timed steps, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Waiter.await(() -> true);
    }

    private void send(Intent intent) {
        // Delivers the intent as if the running activity were launched again with it.
        activity.onNewIntent(intent);
        Waiter.await(() -> true);
    }

    private boolean shown(String tag) {
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is present but hidden counts as not shown.
        return fragment != null && fragment.isVisible();
    }

    private String toast() {
        // The toast has a custom view; its texts are joined and the last newline trimmed.
        return texts(ShadowToast.getLatestToast().getView()).trim();
    }

    @Test
    public void aPhraseIsAnsweredInABubbleAndPlayedByTheCharacter() {
        launch();
        assertEquals(activity.getString(R.string.welcome_first) + "\n", bubbles());
        assertEquals("hello", action());
        // The 2 s pause lets the welcome action finish before the phrase is sent.
        later(2000);
        send(new Intent("mobi.voiceassistant.intent.action.PROCESS_INPUT", Uri.parse("text:Tell me a joke")));
        Waiter.await(() -> bubbles().contains("Why did the robot go on holiday? To recharge!"));
        assertTrue(bubbles().contains("\"Tell me a joke\""));
        assertEquals("laugh", action());
        // Awaits 17, written as 20 - 1 - 2, since the energy changes after the answer shows.
        Waiter.await(() -> Energy.getBalance() == 20 - 1 - 2);
        assertFalse(activity.findViewById(R.id.character).isSelected());
    }

    @Test
    public void aGiftIsPickedFromItsPacksAndGiven() {
        launch();
        later(2000);
        // The welcome action spends its energy on AsyncTask's serial worker: let what it holds run first.
        final AtomicBoolean spent = new AtomicBoolean();
        // This task queues behind whatever the serial executor already holds; once it runs, those
        // tasks are done and the energy read next is settled.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> spent.set(true));
        Waiter.await(spent::get);
        final int energy = Energy.getBalance();
        click(R.id.btn_gifts);
        final ViewGroup gifts = (ViewGroup) activity.findViewById(R.id.products);
        gifts.getChildAt(1).performClick();
        // Cancelling the pack picker leaves the gifts fragment open and spends no energy.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown("TAG_GIFTS_FRAGMENT"));
        assertEquals(energy, Energy.getBalance());

        gifts.getChildAt(1).performClick();
        final Intent picking = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker runs for real on the same intent; its second pack returns flowers as the
        // parent alias, and the result spends 5 energy and plays flowers-tulips.
        final Activity picker = Robolectric.buildActivity(GiftPacksListActivity.class, picking).setup().get();
        final ListView packs = (ListView) picker.findViewById(R.id.list);
        Waiter.await(() -> packs.getAdapter().getCount() == 2);
        assertEquals("Flowers, 5 energy", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        packs.getAdapter().getView(1, null, packs).performClick();
        final Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("flowers", picked.getStringExtra("mobi.zenraria.ru.ui.EXTRA_PARENT_ALIAS"));
        shadowOf(activity).receiveResult(picking, shadowOf(picker).getResultCode(), picked);
        Waiter.await(() -> Energy.getBalance() == energy - 5);
        assertEquals("flowers-tulips", action());
        assertFalse(shown("TAG_GIFTS_FRAGMENT"));
    }

    @Test
    public void anEditedBubbleIsSentAgain() {
        launch();
        click(R.id.btn_keyboard);
        final Intent typing = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(typing, Activity.RESULT_OK, edit(typing, "hello"));
        Waiter.await(() -> bubbles().contains("Hi there! How are you?"));

        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.bubbles);
        // Child 1 holds the user's first bubble; tapping it reopens the editor, and the edited
        // text is sent as a new phrase after the earlier answer.
        list.getChildAt(1).findViewById(R.id.bubble_user).performClick();
        final Intent editing = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(editing, Activity.RESULT_OK, edit(editing, "tell me a joke"));
        Waiter.await(() -> bubbles().contains("Why did the robot"));
        assertTrue(bubbles().contains("\"hello\"\nHi there! How are you?\n\"tell me a joke\"\n"));
    }

    /** Runs the bubble editor on the intent: the text is replaced and sent back. */
    private static Intent edit(Intent intent, String text) {
        final EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        ((TextView) editor.findViewById(R.id.text)).setText(text);
        editor.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return shadowOf(editor).getResultIntent();
    }

    @Test
    public void theTutorialGoesStepByStepAndIsLeft() {
        launch();
        click(R.id.btn_wallet);
        click(R.id.btn_tutorial);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorialBack).getVisibility());
        assertTrue(activity.buttonsFragment.isHidden());
        assertEquals(activity.getString(R.string.tutorial_hint_1), toast());

        // Events are fed straight to the activity; each tutorial step shows its hint toast 1.5 s
        // after the action.
        activity.onCharacterEvent(new mobi.zenraria.ru.util.CharacterEvent("hello"));
        assertEquals("hello", action());
        later(1500);
        assertEquals(activity.getString(R.string.tutorial_hint_2), toast());

        final View character = (View) activity.findViewById(R.id.character).getParent();
        final long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (10, 1) on the character's parent makes the character play head.
        character.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1, 0));
        assertEquals("head", action());
        later(1500);
        assertEquals(activity.getString(R.string.tutorial_hint_3), toast());

        activity.onCharacterEvent(new mobi.zenraria.ru.util.CharacterEvent("hand"));
        later(1500);
        assertEquals(activity.getString(R.string.tutorial_hint_end), toast());

        click(R.id.tutorialBack);
        assertEquals(View.GONE, activity.findViewById(R.id.tutorialBack).getVisibility());
        assertFalse(activity.buttonsFragment.isHidden());
    }

    @Test
    public void eachHomeFragmentOpensFromItsButtonAndBackClosesIt() {
        launch();
        final View character = activity.characterFragment.getView();
        final View conversation = activity.conversationFragment.getView();
        final int[] buttons = {R.id.btn_shop, R.id.btn_gifts, R.id.btn_wallet};
        final String[] tags = {"TAG_SHOP_FRAGMENT", "TAG_GIFTS_FRAGMENT", "TAG_WALLET_FRAGMENT"};
        // Each button shows its fragment and stays selected while the character and conversation
        // are hidden; back undoes all three.
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertTrue(shown(tags[i]));
            assertTrue(activity.findViewById(buttons[i]).isSelected());
            assertFalse(character.isShown() || conversation.getVisibility() == View.VISIBLE);
            activity.onBackPressed();
            Waiter.await(() -> true);
            assertFalse(shown(tags[i]) || activity.findViewById(buttons[i]).isSelected());
            assertTrue(character.isShown() && conversation.isShown());
        }

        click(R.id.btn_extra);
        assertTrue(shown("TAG_EXTRA_BUTTONS_FRAGMENT"));
        click(R.id.btn_dance);
        // The dance fragment replaces the extra buttons and keeps btn_extra selected; its pager
        // fills with two dances.
        assertTrue(shown("TAG_DANCE_FRAGMENT") && activity.findViewById(R.id.btn_extra).isSelected());
        final ViewPager dances = (ViewPager) activity.findViewById(R.id.pager);
        Waiter.await(() -> dances.getAdapter().getCount() == 2);
        assertFalse(shown("TAG_EXTRA_BUTTONS_FRAGMENT"));
        activity.onBackPressed();
        Waiter.await(() -> true);
        assertFalse(shown("TAG_DANCE_FRAGMENT") || activity.findViewById(R.id.btn_extra).isSelected());
        assertTrue(character.isShown() && conversation.isShown());

        click(R.id.btn_settings);
        assertTrue(activity.drawer.isOpened() && activity.settingsFragment.isVisible());
        // The back key closes the settings drawer and clears its button's selection.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.drawer.isOpened() || activity.findViewById(R.id.btn_settings).isSelected());
    }

    @Test
    public void playingNeedsPremium() throws JSONException {
        launch();
        click(R.id.btn_extra);
        activity.findViewById(R.id.btn_game).performClick();
        // Without premium the game asks first; OK opens the wallet and starts no activity.
        Waiter.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.premium_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waiter.await(() -> shown("TAG_WALLET_FRAGMENT"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (JSONObject user : GameServer.users().values()) {
            user.put("premium", true);
        }
        // Premium is set only on the server; after the pause and resume WalletManager reports it,
        // and the game activity then starts.
        controller.pause().resume();
        Waiter.await(() -> WalletManager.getInstance().isPremium());
        click(R.id.btn_extra);
        activity.findViewById(R.id.btn_game).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPurchaseIsAnsweredUnpaidUnlessTheStoreIsPaid() {
        // As in the speech service test, 1000 free blocks on the files directory count as enough
        // room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        launch();
        click(R.id.btn_shop);
        final ViewGroup products = (ViewGroup) activity.findViewById(R.id.products);
        // Until InAppBilling is payable for SKU_VOICE the purchase is answered unpaid: a toast, no
        // speech purchase and the shop still open.
        products.getChildAt(1).performClick();
        Waiter.await(() -> true);
        assertEquals(activity.getString(R.string.purchase_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isSpeechPurchased());
        assertTrue(shown("TAG_SHOP_FRAGMENT"));

        InAppBilling.setPayable(AccountUtils.SKU_VOICE);
        products.getChildAt(1).performClick();
        Waiter.await(() -> true);
        // Once paid, the shop closes, the character plays voice and a toast follows, and the next
        // answered phrase leaves the character selected.
        assertTrue(AccountUtils.isSpeechPurchased());
        assertFalse(shown("TAG_SHOP_FRAGMENT"));
        assertEquals("voice", action());
        later(1500);
        assertTrue(toast().length() > 0);
        send(new Intent("mobi.voiceassistant.intent.action.PROCESS_INPUT", Uri.parse("text:hello")));
        Waiter.await(() -> bubbles().contains("Hi there!"));
        assertTrue(activity.findViewById(R.id.character).isSelected());
    }

    @Test
    public void broadcastsAndIntentsAreHandled() {
        launch();
        activity.sendBroadcast(new Intent("mobi.zenraria.ru.ui.ACTION_ADD_FUNDS"));
        Waiter.await(() -> shown("TAG_WALLET_FRAGMENT"));
        activity.sendBroadcast(new Intent("mobi.zenraria.ru.ui.ACTION_OPEN_SHORTCUTS"));
        Waiter.await(() -> activity.drawer.isOpened());
        // Mood and award broadcasts each lead to ACTION_UPDATE_HUD; the list is cleared first so
        // an earlier one isn't counted.
        for (String action : new String[]{"mobi.zenraria.ru.ACTION_MOOD_UPDATE", "mobi.zenraria.ru.ACTION_AWARDS"}) {
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            activity.sendBroadcast(new Intent(action));
            Waiter.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "mobi.zenraria.ru.ui.ACTION_UPDATE_HUD".equals(i.getAction())));
        }

        // A fragment intent opens only after a delay, shown after 1 s with the drawer closed;
        // EXTRA_NO_DELAY opens it at once.
        send(IntentFactory.createFragmentIntent("TAG_SHOP_FRAGMENT"));
        assertFalse(shown("TAG_SHOP_FRAGMENT"));
        later(1000);
        assertTrue(shown("TAG_SHOP_FRAGMENT") && !activity.drawer.isOpened());
        send(IntentFactory.createFragmentIntent("TAG_GIFTS_FRAGMENT").putExtra("mobi.zenraria.ru.ui.EXTRA_NO_DELAY", true));
        assertTrue(shown("TAG_GIFTS_FRAGMENT"));
        // ACTION_PROCESS_ERROR with a text URI is answered like a typed phrase.
        send(new Intent("mobi.zenraria.ru.ui.ACTION_PROCESS_ERROR", Uri.parse("text:tell me a joke")));
        Waiter.await(() -> bubbles().contains("Why did the robot"));
        // Even with an overlay on the back stack, ACTION_FILL_BALANCE opens the wallet.
        activity.showOverlayFragment();
        Waiter.await(() -> activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
        send(new Intent("mobi.zenraria.ru.ui.ACTION_FILL_BALANCE"));
        assertTrue(shown("TAG_WALLET_FRAGMENT"));
        send(new Intent("mobi.zenraria.ru.ui.ACTION_EXIT"));
        Waiter.await(activity::isFinishing);

        // A second launch; ACTION_NEED_INIT finishes it and starts StartupActivity.
        launch();
        activity.sendBroadcast(new Intent("mobi.zenraria.ru.ACTION_NEED_INIT"));
        Waiter.await(activity::isFinishing);
        assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
