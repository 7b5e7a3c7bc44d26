/*
 * Checks the built-in agents through a real core binding, reusing AssistantCoreTest's bind and
 * Recorder. answer sends one welcome-agent command and returns the speech of the first response
 * after those already recorded. Each welcome command gets its own string, and a command the agent
 * does not handle gets the declined text. Free input goes to the game server, and with the server
 * stopped the answer is the connection error message.
 */
package mobi.zenraria.ru.builtin;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import gameserver.GameServer;
import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.PendingRequest;
import mobi.voiceassistant.base.ResId;
import mobi.voiceassistant.core.AssistantCore;
import mobi.voiceassistant.core.AssistantCoreTest;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.builtin.welcome.WelcomeAgent;
import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class BuiltinAgentsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AssistantCoreTest.Recorder recorder = new AssistantCoreTest.Recorder();
    private AssistantCore core;

    @Before
    public void setUp() throws IOException {
        GameServer.start();
        core = AssistantCoreTest.bind(recorder);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Counting the responses before sending lets each call pick out its own answer, even though
     * the recorder keeps every earlier one.
     */
    private String answer(int command) {
        final int count = recorder.responses.size();
        core.sendRequest(new PendingRequest(null, new ComponentName(app, WelcomeAgent.class),
                new ResId(app, command), null));
        Waiter.await(() -> recorder.responses.size() > count);
        return recorder.responses.get(count).getSpeech().toString();
    }

    @Test
    public void welcomeAnswersEachCommandAndDeclinesOthers() {
        assertEquals(app.getString(R.string.welcome_first), answer(R.id.cmd_welcome_first));
        // With launchCounter set to 6, the tutorial command's tip is entry 1 of welcome_tips, so
        // the tip depends on the stored counter.
        app.getSharedPreferences("welcome_preferences", Context.MODE_PRIVATE).edit().putInt("launchCounter", 6).commit();
        assertEquals(app.getString(R.string.welcome_tip, app.getResources().getStringArray(R.array.welcome_tips)[1]),
                answer(R.id.cmd_welcome_tutorial));
        assertEquals(app.getString(R.string.welcome_welcome), answer(R.id.cmd_welcome_welcome));
        // The welcome answer, the third response, carries the character event "hello".
        assertEquals("hello", recorder.responses.get(2).getEvent());
        // cmd_rate is not one of the welcome agent's commands, so the agent declines it.
        assertEquals(app.getString(R.string.assistant_declined), answer(R.id.cmd_rate));
    }

    @Test
    public void freeTextIsAnsweredFromTheServerOrWithItsError() {
        core.sendInput(new PendingInput(null, "Sing a song"));
        Waiter.await(() -> recorder.responses.size() == 1);
        // The server's answer to unknown text quotes that text back in lower case.
        assertEquals("I don't know about \"sing a song\" yet. Tell me more!",
                recorder.responses.get(0).getSpeech().toString());

        // After the server stops, the next input is still answered, with the connection error
        // string as its speech.
        GameServer.stop();
        core.sendInput(new PendingInput(null, "Hello"));
        Waiter.await(() -> recorder.responses.size() == 2);
        assertEquals(app.getString(R.string.error_message_connection), recorder.responses.get(1).getSpeech().toString());
    }
}
