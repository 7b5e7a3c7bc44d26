/*
 * Runs the assistant core as a real bound service against the local game server and checks what it
 * tells its client, in order. bind connects through the supervisor URI, idles the main looper
 * until the binder arrives, and then sets the listener. Recorder turns each callback into a short
 * string and keeps each response, so whole exchanges can be compared as lists. One test sends free
 * text and plays the answer's character event. The other opens the rate question, sends it input
 * that is not an answer, and then answers it.
 */
package mobi.voiceassistant.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.util.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import gameserver.GameServer;
import mobi.voiceassistant.base.AssistantUris;
import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.PendingRequest;
import mobi.voiceassistant.base.ResId;
import mobi.voiceassistant.base.Response;
import mobi.voiceassistant.welcome.RateAgent;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.util.CharacterEvent;
import mobi.zenraria.ru.util.EventParser;
import mobi.zenraria.ru.util.ResponseItem;
import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class AssistantCoreTest {

    /** What the core told its client, in order. */
    public static class Recorder implements AssistantCore.Listener {
        /**
         * Calls are recorded as strings such as "input 1 Tell me a joke", "progress 1" and
         * "response /requests/1/1", so a whole exchange compares as one list.
         */
        public final List<String> calls = new ArrayList<>();
        public final List<Response> responses = new ArrayList<>();
        public Uri origin;

        @Override
        public void onUserInput(PendingInput input, int requestId) {
            calls.add("input " + requestId + " " + input.getText());
        }

        @Override
        public void onRequestStarted(int requestId) {
            calls.add("progress " + requestId);
        }

        @Override
        public void onResponse(Pair<Uri, Response> response) {
            calls.add("response " + response.first.getPath());
            responses.add(response.second);
        }

        @Override
        public void onDataUriChanged(Uri data) {
        }

        @Override
        public void onOriginUriChanged(Uri originUri) {
            // Holds the latest origin URI, which becomes null when the core clears it. Tests wait
            // for it to become non-null to know that a question is open.
            origin = originUri;
            calls.add("origin " + (originUri == null ? null : originUri.getPath()));
        }

        @Override
        public void sendModeMessage(int mode, boolean decline) {
        }
    }

    /** Binds the core as the home screen does, by the supervisor URI (in this package: explicit). */
    public static AssistantCore bind(AssistantCore.Listener listener) {
        // The property is set before binding so that Robolectric connects to the real service.
        // Each test class that binds clears it in tearDown.
        System.setProperty("robolectric.bindRealServices", "true");
        final Application app = RuntimeEnvironment.getApplication();
        // The one-element array lets the anonymous connection pass the binder out. The cast
        // expects the service to return the core itself as its binder.
        final AssistantCore[] core = new AssistantCore[1];
        app.bindService(new Intent(null, AssistantUris.buildSupervisorUri(app.getPackageName(), Locale.ENGLISH))
                        .setPackage(app.getPackageName()),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        core[0] = (AssistantCore) service;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        // The connection is delivered on the main looper, so the wait idles that looper until
        // onServiceConnected has run.
        Waiter.await(() -> core[0] != null);
        core[0].setListener(listener);
        return core[0];
    }

    private final Recorder recorder = new Recorder();
    private AssistantCore core;

    @Before
    public void setUp() throws IOException {
        GameServer.start();
        core = bind(recorder);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void inputIsAnsweredByTheServerAndPlaysItsEvent() {
        core.sendInput(new PendingInput(null, "Tell me a joke"));
        Waiter.await(() -> !recorder.responses.isEmpty());
        // Request ids start at 1. The first response to request 1 arrives at path /requests/1/1,
        // after the input and progress calls.
        assertEquals(List.of("input 1 Tell me a joke", "progress 1", "response /requests/1/1"), recorder.calls);
        final Response response = recorder.responses.get(0);
        assertEquals("Why did the robot go on holiday? To recharge! Ha ha!", response.getSpeech().toString());

        final List<CharacterEvent> played = new ArrayList<>();
        final ResponseItem item = ResponseItem.create(RuntimeEnvironment.getApplication(), response);
        item.attach(new ResponseItem.Host() {
            @Override
            public void onCharacterEvent(CharacterEvent event) {
                played.add(event);
            }

            @Override
            public void onOfferAction(String what) {
            }
        });
        // createView runs twice, yet the test expects the event to have played only once.
        item.createView(RuntimeEnvironment.getApplication(), null);
        item.createView(RuntimeEnvironment.getApplication(), null);
        assertEquals(1, played.size());
        assertEquals("laugh", EventParser.parse(played.get(0)).action);
    }

    @Test
    public void rateQuestionTakesTheAnswerAndDeclinesOtherInput() {
        final Application app = RuntimeEnvironment.getApplication();
        final PendingRequest rate = new PendingRequest(null, new ComponentName(app, RateAgent.class),
                new ResId(app, R.id.cmd_rate), null);
        // addRequest puts the rate question to the user, and the open question shows up as a
        // non-null origin.
        core.addRequest(rate);
        Waiter.await(() -> recorder.origin != null);
        assertEquals(app.getString(R.string.rate_question), recorder.responses.get(0).getSpeech().toString());

        // Input sent to the question's origin that is not an answer ends up answered by the server
        // with the joke, as response 1.
        core.sendInput(new PendingInput(recorder.origin, "What a joke"));
        Waiter.await(() -> recorder.responses.size() == 2);
        assertTrue(recorder.responses.get(1).getSpeech().toString().startsWith("Why did the robot"));

        // sendRequest asks the question again as response 2. A "Yes!" then gets the thanks as
        // response 3, clears the origin, stores dontBother in rate_preferences, and starts an
        // activity on the store details URI for this package.
        core.sendRequest(rate);
        Waiter.await(() -> recorder.origin != null);
        core.sendInput(new PendingInput(recorder.origin, "Yes!"));
        Waiter.await(() -> recorder.responses.size() == 4);
        assertEquals(app.getString(R.string.rate_thanks), recorder.responses.get(3).getSpeech().toString());
        assertEquals(null, recorder.origin);
        assertTrue(app.getSharedPreferences("rate_preferences", Context.MODE_PRIVATE).getBoolean("dontBother", false));
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }
}
