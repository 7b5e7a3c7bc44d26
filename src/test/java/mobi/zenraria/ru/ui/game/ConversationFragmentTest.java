/*
 * Exercises how ConversationFragment trims, rewinds and replays its chat bubbles, using a fragment
 * added to a bare FragmentActivity and a Presenter that records the calls the fragment makes back.
 * Each request adds a user bubble and a progress bubble tagged with its id, so N requests make 2N
 * children that tests address by index and read back through the request-id tag.
 */
package mobi.zenraria.ru.ui.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.RequestUris;

import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    /**
     * Presenter calls recorded in order, as "question <uri>" or "submit <text>".
     */
    private final List<String> calls = new ArrayList<>();
    private final Presenter presenter = new Presenter();
    private FragmentActivity activity;
    private ConversationFragment fragment;
    private ViewGroup bubbles;

    @Before
    public void show() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = ConversationFragment.newInstance(presenter);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        bubbles = (ViewGroup) fragment.getView().findViewById(R.id.bubbles);
    }

    private void request(int id) {
        fragment.addUserBubble(new PendingInput(null, "phrase " + id), id);
        fragment.addProgressBubble(id, true);
    }

    private int requestIdAt(int index) {
        // The request-id tag is an Integer; a bubble without one fails the unboxing.
        return (Integer) bubbles.getChildAt(index).getTag(R.id.tag_request_id);
    }

    @Test
    public void trimKeepsTheNineNewestRequestsAfterTheLastPushBubble() {
        // Twelve requests make 24 bubbles; trimming keeps the nine newest, requests 4 to 12, as 18
        // bubbles.
        for (int id = 1; id <= 12; id++) {
            request(id);
        }
        fragment.trimOldBubbles();
        assertEquals(18, bubbles.getChildCount());
        assertEquals(4, requestIdAt(0));

        // Index 1 is request 4's progress bubble; once it is a push bubble, trimming after
        // requests 13 and 14 drops only request 5, keeping request 4 up to its push bubble and the
        // nine requests 6 to 14 after it.
        bubbles.getChildAt(1).setTag(R.id.tag_push, true);
        for (int id = 13; id <= 14; id++) {
            request(id);
        }
        fragment.trimOldBubbles();
        assertEquals(4, requestIdAt(0));
        assertEquals(6, requestIdAt(2));
    }

    @Test
    public void newerBubblesGoButPushBubblesStay() {
        for (int id = 1; id <= 4; id++) {
            request(id);
        }
        // Index 5 is request 3's progress bubble; removing requests newer than 2 leaves requests 1
        // and 2 as four bubbles plus that push bubble, five in all.
        bubbles.getChildAt(5).setTag(R.id.tag_push, true);
        fragment.removeNewerBubbles(2);
        assertEquals(5, bubbles.getChildCount());
        assertEquals(3, requestIdAt(4));
    }

    @Test
    public void anEditedAnswerRewindsToItsQuestionAndIsSentAgain() {
        final Uri question = RequestUris.buildRequestUri(activity.getPackageName(), 1);
        request(1);
        fragment.addUserBubble(new PendingInput(question, "yes"), 2);
        request(3);
        // Index 2 is the answer bubble sent with the question's uri; clicking it opens the editor
        // for a result, carrying that answer's input.
        bubbles.getChildAt(2).findViewById(R.id.bubble_user).performClick();
        final Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        final PendingInput input = editor.getParcelableExtra("mobi.voiceassistant.intent.extra.PENDING_INPUT");
        assertEquals("yes", input.getText().toString());

        // Returning the edited "no" removes the edited bubble and everything after it, leaving
        // request 1's two, then sets the question uri and submits the new text, in that order.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra(
                "mobi.voiceassistant.intent.extra.PENDING_INPUT", new PendingInput(input.getUri(), "no")));
        assertEquals(2, bubbles.getChildCount());
        assertEquals(List.of("question " + question, "submit no"), calls.subList(calls.size() - 2, calls.size()));
    }

    private class Presenter implements ConversationListener {
        @Override
        public void onConversationResumed() {
        }

        @Override
        public void onBubbleAdded(int lastIndex, boolean lastWasUser) {
        }

        @Override
        public void setQuestionUri(Uri uri) {
            calls.add("question " + uri);
        }

        @Override
        public void handleLookup(String url) {
        }

        @Override
        public void speak(CharSequence text, String utteranceId) {
        }

        @Override
        public void onResponseAdded(Uri uri) {
        }

        @Override
        public void onScrolledPastHead() {
        }

        @Override
        public void onScrolledToHead() {
        }

        @Override
        public void submitInput(CharSequence text) {
            calls.add("submit " + text);
        }
    }
}
