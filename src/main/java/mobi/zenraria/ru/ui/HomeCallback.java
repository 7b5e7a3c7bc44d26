/*
 * Routes the home screen's handler messages to HomeActivity. Returning true marks a message as
 * handled, while false for any other what lets the Handler fall back to its own handleMessage.
 * Message 2048 carries a Pair of request URI and ResponseItem in obj, and message 16 carries its
 * value in arg1.
 */
package mobi.zenraria.ru.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.util.Collections;

import mobi.voiceassistant.base.RequestUris;
import mobi.voiceassistant.core.OriginItem;
import mobi.zenraria.ru.util.Response;
import mobi.zenraria.ru.util.ResponseItem;

/**
 * The home screen's messages: 512 the welcome, 1 and 20480 a phrase to send, 2048 a response to
 * show (in the conversation, or the origin's in the settings), 16 the mode after a response.
 */
class HomeCallback implements Handler.Callback {

    final HomeActivity activity;

    HomeCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 512:
                activity.handleWelcome(activity.assistantBinder.asBinder(), activity.originUri);
                return true;
            case 1:
            case 20480:
                // For both codes, obj must be the phrase as a String.
                activity.submitInput((String) msg.obj);
                return true;
            case 2048:
                final Pair<Uri, ResponseItem> item = (Pair<Uri, ResponseItem>) msg.obj;
                // A URI with a response id belongs to a conversation request, so the item is shown
                // in the conversation; otherwise it is an origin's answer, and it is shown only if
                // the settings fragment exists.
                if (RequestUris.getResponseId(item.first) != null) {
                    activity.conversationFragment.showResponse(new Pair<Uri, Response>(item.first, item.second));
                } else if (activity.settingsFragment != null) {
                    // Empty speech clears the settings list; otherwise the list holds a single
                    // OriginItem made of that speech and the URI.
                    final CharSequence text = item.second.getSpeech();
                    activity.settingsFragment.setItems(text.length() == 0 ? Collections.<OriginItem>emptyList()
                            : Collections.singletonList(new OriginItem(text, item.first)));
                }
                return true;
            case 16:
                activity.updateShortcutIcon(msg.arg1);
                return true;
            default:
                return false;
        }
    }
}
