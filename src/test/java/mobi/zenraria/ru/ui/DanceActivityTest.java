/*
 * Tests of the dance screen. Each test sets the local balance, then builds DanceActivity with an
 * alias, JSON metadata naming the media file and an orientation per screen, and version extras.
 * Media info for the served file is registered with the media player shadow so playback can
 * prepare. The tests cover the donate button, the report sent when the screen closes, donate
 * errors and the layout picked from the metadata.
 */
package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.db.UserData;
import mobi.zenraria.ru.util.ErrorUtils;

import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class DanceActivityTest {

    @Before
    public void startServer() throws IOException {
        GameServer.start();
        // MediaInfo(60000, 0) is a 60-second clip with no preparation delay, registered for the
        // exact URL built from the server address, the media name and both versions.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18380/files/dance.wav?video=1&audio=1"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static DanceActivity dance(int balance, String orientations) throws JSONException {
        // Only the local balance is set; the server's user keeps its own.
        UserData.getInstance().update(new JSONObject().put("balance", balance));
        return Robolectric.buildActivity(DanceActivity.class, new Intent()
                .putExtra("mobi.zenraria.ru.ui.dance.PARAM_ALIAS", "Cha-cha")
                .putExtra("mobi.zenraria.ru.ui.dance.PARAM_META_DATA",
                        "{\"media\": \"dance.wav\", \"orientations\": " + orientations + "}")
                .putExtra("mobi.zenraria.ru.ui.dance.PARAM_VIDEO_VERSION", "1")
                .putExtra("mobi.zenraria.ru.ui.dance.PARAM_AUDIO_VERSION", "1")).setup().get();
    }

    private static JSONObject serverUser() {
        // Takes the first user on the server; the tests rely on it holding only the signed-in
        // user.
        return GameServer.users().values().iterator().next();
    }

    @Test
    public void donatingSpendsTenAndClosingReportsTheDance() throws JSONException {
        // With 25 locally, donating shows the animation at once; the awaited 90 comes after the
        // request, so it is not 25 minus 10 worked out locally.
        final DanceActivity activity = dance(25, "{\"r1x1\": \"portrait\"}");
        activity.findViewById(R.id.btn_money).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_animation).getVisibility());
        Waiter.await(() -> UserData.getInstance().getBalance() == 90);

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
        // both requests ended (each asks the HUD to read the balance anew)
        Waiter.await(() -> shadowOf(activity.getApplication()).getBroadcastIntents().size() == 2);
        assertEquals("cha-cha", serverUser().getJSONArray("danced").getString(0));
    }

    @Test
    public void aSmallBalanceIsDonatedWhole() throws JSONException {
        // With 4 the whole balance is donated; the awaited 96 is the balance after the request.
        dance(4, "{\"r1x1\": \"portrait\"}").findViewById(R.id.btn_money).performClick();
        Waiter.await(() -> UserData.getInstance().getBalance() == 96);
    }

    @Test
    public void donateErrorsHideTheButtonOrTellOfTheNetwork() throws JSONException {
        // A zero balance hides the button at once, with no wait for a request.
        final View empty = dance(0, "{\"r1x1\": \"portrait\"}").findViewById(R.id.btn_money);
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());

        // New server users now start at 3, and the test expects that donation to be refused, with
        // the button hidden once the answer comes.
        GameServer.data().getJSONObject("newUser").put("balance", 3);
        final View refused = dance(10, "{\"r1x1\": \"portrait\"}").findViewById(R.id.btn_money);
        refused.performClick();
        Waiter.await(() -> refused.getVisibility() == View.GONE);

        final DanceActivity offline = dance(10, "{\"r1x1\": \"portrait\"}");
        // With no active network, donating shows the network error as a custom toast, read from
        // the toast's TextView.
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        offline.findViewById(R.id.btn_money).performClick();
        assertEquals(offline.getString(R.string.bubble_error_network),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void theMetadataPicksTheLayoutForThisScreen() throws JSONException {
        // The metadata key is r<width>x<height> for this screen; landscape rotates the donate
        // button by -90 degrees, portrait leaves it at 0.
        final int[] size = ErrorUtils.getScreenSize();
        final String screen = "\"r" + size[0] + "x" + size[1] + "\"";
        assertEquals(-90f, dance(10, "{" + screen + ": \"landscape\"}").findViewById(R.id.btn_money).getRotation(), 0);
        assertEquals(0f, dance(10, "{" + screen + ": \"portrait\"}").findViewById(R.id.btn_money).getRotation(), 0);
    }
}
