/*
 * Bound to the main looper, so openFragmentWithAlias always touches the views on the main thread,
 * whichever thread sent the message; any message other than 0 is ignored.
 */
package mobi.zenraria.ru.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Opens the home fragment of a FragmentRequest (message 0). */
class FragmentHandler extends Handler {

    final HomeActivity activity;

    FragmentHandler(HomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // For message 0, obj must be a FragmentRequest, or the cast throws.
        if (msg.what == 0) {
            final FragmentRequest request = (FragmentRequest) msg.obj;
            activity.openFragmentWithAlias(request.tag, request.alias);
        }
    }
}
