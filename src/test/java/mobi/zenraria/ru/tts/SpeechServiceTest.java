/*
 * Robolectric tests of the speech service and the voice data installer. The first test builds the
 * service from a text: URI, hooks an utterance listener through the binder, starts the command and
 * drains the main looper. That lets the utterance complete and the service stop itself. Because
 * the licence answer arrives on another thread, the test then polls the log for it. The second
 * test drives the installer's return codes by changing the free blocks reported for the files
 * directory.
 */
package mobi.zenraria.ru.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.evvitia.license.VTLicenseConfig;
import mobi.zenraria.ru.i.VoiceDataInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class SpeechServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers the files directory's filesystem as 1000 blocks with the given count free and
     * available; the tests pass 0 to get the no-room result and 1000 for enough room.
     */
    private void setFreeBlocks(int blocks) {
        ShadowStatFs.registerStats(context.getFilesDir(), 1000, blocks, blocks);
    }

    @Test
    public void speaksWithoutLicenceAndStops() throws Exception {
        setFreeBlocks(1000);
        final Intent intent = new Intent(context, SpeechService.class).setData(Uri.parse("text:Hello there"));
        final ServiceController<SpeechService> controller = Robolectric.buildService(SpeechService.class, intent).create();
        final SpeechService service = controller.get();
        final List<String> done = new ArrayList<String>();
        ((SpeechBinder) service.onBind(intent)).setUtteranceListener(new TextToSpeech.OnUtteranceCompletedListener() {
            @Override
            public void onUtteranceCompleted(String utteranceId) {
                done.add(utteranceId);
            }
        });
        // Creating the service alone has already put a non-empty voice database in place, before
        // any command is started.
        assertTrue(new File(context.getFilesDir(), "voice/julie.db").length() > 0);

        controller.startCommand(0, 1);
        // Idling the main looper runs the queued speech work, so the listener holds the utterance
        // id by the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[text:Hello there]", done.toString());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // The licence check runs on its own thread: the empty key is refused.
        boolean refused = false;
        // Polls at most 200 times at 10 ms, about two seconds, idling the looper each round so log
        // entries posted from the licence thread get recorded.
        for (int i = 0; i < 200 && !refused; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Assistant")) {
                refused |= item.msg.contains("Speech licence refused: It has no Certificate's contents.");
            }
        }
        assertTrue(refused);
        assertFalse(VTLicenseConfig.getLicensed());
    }

    @Test
    public void installerReportsRoomAndCopyErrors() throws Exception {
        // The return codes as these assertions fix them: 1 with no room, 0 when copied or already
        // present (even with no room), 2 when the copy fails.
        final VoiceDataInstaller installer = VoiceDataInstaller.getInstance(context);
        setFreeBlocks(0);
        assertEquals(1, installer.install());
        setFreeBlocks(1000);
        assertEquals(0, installer.install());
        // Once in place, the data is not copied again, whatever the room.
        setFreeBlocks(0);
        assertEquals(0, installer.install());

        // A file where the voice folder goes: the copy fails.
        final File dir = installer.getDataDir();
        // Deleting the database and its folder, then making a plain file at the folder's path,
        // leaves nowhere to copy into, so even with room the result is 2.
        new File(dir, "julie.db").delete();
        dir.delete();
        assertTrue(dir.createNewFile());
        setFreeBlocks(1000);
        assertEquals(2, installer.install());
    }
}
