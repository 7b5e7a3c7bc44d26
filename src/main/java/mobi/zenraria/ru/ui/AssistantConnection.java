/*
 * Binds the assistant core service named by the supervisor intent, limited to this app's package,
 * and forwards each listener callback to the home activity or its conversation fragment. On
 * connect, it registers itself as the listener and catches up on a conversation resume that
 * happened before binding. Unbinding removes the listener first.
 */
package mobi.zenraria.ru.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Pair;

import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.Response;
import mobi.voiceassistant.core.AssistantCore;
import mobi.zenraria.ru.content.ServiceBinder;

/** Binds the assistant core of the supervisor intent and shows what it tells on the home screen. */
class AssistantConnection extends ServiceBinder<AssistantCore> implements AssistantCore.Listener {

    final HomeActivity activity;

    AssistantConnection(HomeActivity activity, Intent supervisorIntent) {
        // setPackage limits the bind to a service inside this app.
        super(supervisorIntent.setPackage(activity.getPackageName()));
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        asBinder().setListener(this);
        // The conversation may have resumed before the service connected, so that resume step runs
        // now.
        if (activity.conversationFragment.isResumed()) {
            activity.onConversationResumed();
        }
    }

    @Override
    public void unbind(Context context) {
        // asBinder() is null when no service is connected, so the listener is cleared only if one
        // is.
        if (asBinder() != null) {
            asBinder().setListener(null);
        }
        super.unbind(context);
    }

    @Override
    public void onUserInput(PendingInput input, int requestId) {
        activity.conversationFragment.addUserBubble(input, requestId);
    }

    @Override
    public void onRequestStarted(int requestId) {
        activity.conversationFragment.addProgressBubble(requestId, true);
    }

    @Override
    public void onResponse(Pair<Uri, Response> response) {
        activity.showResponse(response);
    }

    @Override
    public void onDataUriChanged(Uri data) {
        activity.onDataUriChanged(data);
    }

    @Override
    public void onOriginUriChanged(Uri originUri) {
        activity.onOriginUriChanged(originUri);
    }

    @Override
    public void sendModeMessage(int mode, boolean decline) {
        activity.sendModeMessage(mode, decline);
    }
}
