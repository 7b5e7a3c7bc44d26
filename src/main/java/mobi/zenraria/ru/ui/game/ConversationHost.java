/*
 * Callbacks the conversation's views use to reach their screen: animation start and stop reports,
 * as CharacterFragment sends them in pairs, outgoing requests and pending intents, and search
 * results, on top of ResponseItem.Host.
 */
package mobi.zenraria.ru.ui.game;

import android.app.PendingIntent;
import android.content.Intent;

import mobi.voiceassistant.base.PendingRequest;
import mobi.zenraria.ru.animation.model.AnimationInfo;
import mobi.zenraria.ru.util.ResponseItem;

/** The screen that shows the character and the responses' views. */
public interface ConversationHost extends ResponseItem.Host {

    void onAnimationStart(AnimationInfo animation);

    void onAnimationStop(AnimationInfo animation);

    void sendRequest(PendingRequest request);

    void sendPendingIntent(PendingIntent pendingIntent, Intent intent);

    void onSearchResult(String text, String searchResultId);
}
