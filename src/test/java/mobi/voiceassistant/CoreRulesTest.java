/*
 * Checks small core helpers under Robolectric: response flag bits, request and response URIs and
 * their ids, parcelling of pending input, the message queue that holds messages until it is
 * opened, parsing of character events, detection of a web address as a response, and the
 * tutorial's step bookkeeping. Most tests build their objects directly. The queue test drives the
 * main looper through Waiter, because the queue delivers to a handler on that looper.
 */
package mobi.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.voiceassistant.base.AssistantUris;
import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.RequestUris;
import mobi.voiceassistant.core.util.ResponseFlags;
import mobi.voiceassistant.threading.Handlers;
import mobi.voiceassistant.threading.MessageQueueHandler;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.util.CharacterEvent;
import mobi.zenraria.ru.util.EventParser;
import mobi.zenraria.ru.util.ResponseLookup;
import mobi.zenraria.ru.util.TutorialHints;
import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void flagsRequestUrisAndParcelledInput() {
        // isQuestion holds when the question bit is set alongside another bit, and isModal is
        // false when only the question bit is set.
        assertTrue(ResponseFlags.isQuestion(ResponseFlags.FLAG_QUESTION | ResponseFlags.FLAG_MODAL));
        assertFalse(ResponseFlags.isModal(ResponseFlags.FLAG_QUESTION));

        // A request URI carries only its request id (7). A response URI built from it keeps that
        // id and adds its own (3). The supervisor URI carries neither, so getRequestId returns
        // null for it.
        final Uri request = RequestUris.buildRequestUri("pkg", 7);
        final Uri response = RequestUris.buildResponseUri(request, 3);
        assertEquals("7", RequestUris.getRequestId(request));
        assertEquals(null, RequestUris.getResponseId(request));
        assertEquals("7", RequestUris.getRequestId(response));
        assertEquals("3", RequestUris.getResponseId(response));
        assertEquals(null, RequestUris.getRequestId(AssistantUris.buildSupervisorUri("pkg", Locale.ENGLISH)));

        final Parcel parcel = Parcel.obtain();
        new PendingInput(request, new SpannableStringBuilder("hi")).writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading, because writing leaves it at the end
        // of the data.
        parcel.setDataPosition(0);
        final PendingInput back = PendingInput.CREATOR.createFromParcel(parcel);
        assertEquals(request, back.getUri());
        assertEquals("hi", back.getText().toString());
    }

    @Test
    public void queueHoldsMessagesUntilOpenedAndKeepsTheirOrder() {
        final List<Object> got = new ArrayList<>();
        final MessageQueueHandler queue = Handlers.newQueue("queue", new Handler(Looper.getMainLooper(), msg -> {
            got.add(msg.what + ":" + msg.obj);
            return true;
        }));
        // Messages sent before open leave the handler's queue (hasMessages turns false) but reach
        // no one. After open, both arrive in the order they were sent: 512 with a null obj first,
        // then 1 with "hi".
        queue.obtainMessage(512).sendToTarget();
        queue.obtainMessage(1, "hi").sendToTarget();
        Waiter.await(() -> !queue.hasMessages(512) && !queue.hasMessages(1));
        assertEquals(List.of(), got);
        queue.open();
        Waiter.await(() -> got.size() == 2);
        assertEquals(List.of("512:null", "1:hi"), got);
    }

    @Test
    public void characterEventsAndLookups() {
        // Event text has the form action:time. A time that is not a number parses as 0, and an
        // empty action or a null event gives "unknown".
        assertEquals("laugh", EventParser.parse(new CharacterEvent("laugh:2000")).action);
        assertEquals(2000, EventParser.parse(new CharacterEvent("laugh:2000")).time);
        assertEquals(0, EventParser.parse(new CharacterEvent("jump:soon")).time);
        assertEquals("unknown", EventParser.parse(new CharacterEvent(":300")).action);
        assertEquals("unknown", EventParser.parse(null).action);

        // The whole trimmed text must be a network URL, so surrounding spaces pass but a URL
        // inside a sentence does not.
        assertTrue(ResponseLookup.matches(" https://example.com/page "));
        assertFalse(ResponseLookup.matches("See https://example.com"));
        assertFalse(ResponseLookup.matches(null));
    }

    @Test
    public void tutorialGoesStepByStepToItsEnd() {
        final TutorialHints hints = new TutorialHints();
        assertEquals(1, hints.currentStep());
        assertTrue(hints.isExpected("hello"));
        // In the tutorial_actions resource, step 1 asks for "hello" and step 3 for "nose". No step
        // asks for "sneeze", so stepFor falls back to the current step, 1, and to its hint.
        assertEquals(3, hints.indexOf("nose"));
        assertEquals(-1, hints.indexOf("sneeze"));
        assertEquals(R.string.tutorial_hint_1, hints.hintFor(hints.stepFor(new CharacterEvent("sneeze"))));

        // Completing step 3 early removes it from indexOf but leaves current alone. advance only
        // moves over a run of completed steps: with 1 done it moves to 2, then with 2 done it
        // skips the already completed 3 and stops at 4.
        hints.complete(3);
        assertEquals(-1, hints.indexOf("nose"));
        hints.complete(1);
        hints.advance();
        assertEquals(2, hints.currentStep());
        hints.complete(2);
        hints.advance();
        assertEquals(4, hints.currentStep());
        for (int step = 4; step <= 10; step++) {
            hints.complete(step);
        }
        // Once steps 4 to 10 are done, current reaches 11, the end. There stepFor gives -1 and
        // hintFor(11) gives the end hint.
        hints.advance();
        assertEquals(11, hints.currentStep());
        assertEquals(-1, hints.stepFor(new CharacterEvent("hello")));
        assertEquals(R.string.tutorial_hint_end, hints.hintFor(11));
    }
}
