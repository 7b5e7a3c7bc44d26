package mobi.zenraria.ru.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import gameserver.GameServer;
import mobi.zenraria.ru.Waiter;
import mobi.zenraria.ru.controller.RequestController;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CommandResultListener;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;

import zw.voice.pocket.game.en.R;

@RunWith(RobolectricTestRunner.class)
public class GiftPacksListActivityTest {

    @Test
    public void pickingAPackReturnsItWithItsParent() throws IOException {
        GameServer.start();
        final AtomicBoolean stored = new AtomicBoolean();
        final DetachableCommandResultReceiver receiver = new DetachableCommandResultReceiver(new Handler());
        receiver.setListener(new CommandResultListener() {
            public void onRequestStarted(String id) { }
            public void onRequestError(String id, ApiError error) { }
            public void onRequestFinished(String id, ApiError error) { stored.set(error == null); }
            public void onRequestSuccess(String id, Object result) { }
        });
        RequestController.start(receiver);
        Waiter.await(stored::get);

        final Activity activity = Robolectric.buildActivity(GiftPacksListActivity.class, new Intent()
                .putExtra("mobi.zenraria.ru.ui.EXTRA_TITLE", "Flowers")
                .putExtra("mobi.zenraria.ru.ui.EXTRA_PARENT_ALIAS", "flowers")
                .putExtra("mobi.zenraria.ru.ui.EXTRA_NAME", "Bouquet")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        Waiter.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Flowers", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        final TextView tulips = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Tulips", tulips.getText().toString());
        tulips.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        final Intent result = shadowOf(activity).getResultIntent();
        assertEquals("flowers-tulips", result.getStringExtra("mobi.zenraria.ru.ui.EXTRA_ALIAS"));
        assertEquals("flowers", result.getStringExtra("mobi.zenraria.ru.ui.EXTRA_PARENT_ALIAS"));
        assertEquals("Bouquet", result.getStringExtra("mobi.zenraria.ru.ui.EXTRA_NAME"));
    }
}
