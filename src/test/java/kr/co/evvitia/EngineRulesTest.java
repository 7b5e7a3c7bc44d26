/*
 * Checks argument rules of the engine wrappers under Robolectric. VTRequest returns -55 for each
 * rejected argument, LipsyncCallback accepts a pause and then a resume with no play before them,
 * and WordTableInfo builds a different index table for the same text depending on its first
 * argument.
 */
package kr.co.evvitia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import kr.co.evvitia.comm.MessageTypes;
import kr.co.evvitia.highlight.WordTableInfo;
import kr.co.evvitia.lipsync.LipsyncCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    @Test
    public void rejectedArgumentsNeverReachTheEngine() throws Exception {
        final VTRequest request = new VTRequest(new Handler(Looper.getMainLooper()));
        final byte[] key = new byte[1];
        // Each call changes one argument of the set "/db", 103 and a one-byte key. A null or empty
        // path, a null key, and the values 0 and 100 each give -55.
        assertEquals(-55, request.loadEngine(null, 103, key));
        assertEquals(-55, request.loadEngine("", 103, key));
        assertEquals(-55, request.loadEngine("/db", 103, null));
        assertEquals(-55, request.loadEngine("/db", 0, key));
        assertEquals(-55, request.loadEngine("/db", 100, key));
        // unloadUserDict is refused for second arguments 2 and -1 with 103, and for 0 with 100.
        assertEquals(-55, request.unloadUserDict(103, 2));
        assertEquals(-55, request.unloadUserDict(103, -1));
        assertEquals(-55, request.unloadUserDict(100, 0));
    }

    @Test
    public void aResumeBeforeAnyPlayIsIgnored() {
        final LipsyncCallback lipsync = new LipsyncCallback();
        // The test passes as long as neither call throws; it has no assertion.
        lipsync.invokeEvent(MessageTypes.MESSAGE_PAUSE, 0, null);
        lipsync.invokeEvent(MessageTypes.MESSAGE_RESUME, 0, null);
    }

    @Test
    public void wordTableCountsMultiByteCharactersByEncoding() {
        // The text has a non-ASCII character between two ASCII ones. With 103 the table is {1, 3}
        // and the edit length is 3, with 8 it is {1, 2, 3}, and with 10 it is {1, 2, 2, 3}, so the
        // middle character takes more index positions as the first argument changes.
        final WordTableInfo info = new WordTableInfo();
        info.setWordTable(103, "a\uD55Cb");
        assertArrayEquals(new int[] {1, 3}, info.getWordIndexTable());
        assertEquals(3, info.getEditTextLen());
        info.setWordTable(8, "a\uD55Cb");
        assertArrayEquals(new int[] {1, 2, 3}, info.getWordIndexTable());
        info.setWordTable(10, "a\uD55Cb");
        assertArrayEquals(new int[] {1, 2, 2, 3}, info.getWordIndexTable());
    }
}
