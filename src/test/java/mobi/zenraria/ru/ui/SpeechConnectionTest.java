/*
 * Checks under Robolectric that SpeechConnection binds an activity to SpeechService, reports bound
 * at once and ready only after the main looper runs, hands back the service's own binder, and
 * clears both flags on unbind. The shadow application is told beforehand which binder to deliver
 * for the service's component, so the connection receives a real one.
 */
package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import mobi.zenraria.ru.tts.SpeechService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechConnectionTest {

    @Test
    public void bindsSpeechServiceFromActivity() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IBinder binder = Robolectric.buildService(SpeechService.class).create().get().onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, SpeechService.class), binder);

        final SpeechConnection connection = new SpeechConnection(activity);
        assertTrue(connection.bind(activity));
        assertTrue(connection.isBound());
        // isReady turns true only after idle delivers the queued connection callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connection.isReady());
        assertSame(binder, connection.asBinder());
        // Besides binding, a start of SpeechService must have been recorded on the activity.
        assertEquals(SpeechService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        connection.unbind(activity);
        assertFalse(connection.isBound());
        assertFalse(connection.isReady());
    }
}
