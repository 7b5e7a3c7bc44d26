package mobi.zenraria.ru.builtin.catchall;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import mobi.voiceassistant.base.Agent;
import mobi.voiceassistant.base.PendingRequest;
import mobi.voiceassistant.base.Response;
import mobi.voiceassistant.core.AssistantCore;
import mobi.zenraria.ru.controller.CommandController;
import mobi.zenraria.ru.util.ApiError;
import mobi.zenraria.ru.util.CommandBuilder;
import mobi.zenraria.ru.util.CommandResultListener;
import mobi.zenraria.ru.util.DetachableCommandResultReceiver;
import mobi.zenraria.ru.util.ErrorUtils;

/**
 * Answers free text with the game server's answer to it: its text, speech, character event and
 * offer. A failed request is answered with the error's message.
 */
public class CatchAllAgent implements Agent {

    @Override
    public boolean onRequest(final AssistantCore core, final Uri requestUri, PendingRequest request) {
        if (request.getInput() == null) {
            return false;
        }
        final DetachableCommandResultReceiver receiver =
                new DetachableCommandResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setListener(new CommandResultListener() {
            @Override
            public void onRequestStarted(String requestId) {
            }

            @Override
            public void onRequestError(String requestId, ApiError error) {
                core.reply(requestUri, new Response(ErrorUtils.getErrorPair(error).second, 0));
            }

            @Override
            public void onRequestFinished(String requestId, ApiError error) {
            }

            @Override
            public void onRequestSuccess(String requestId, Object result) {
                final JSONObject answer = (JSONObject) result;
                core.reply(requestUri, new Response(answer.optString("text"), 0)
                        .setSpeech(optString(answer, "speech"))
                        .setEvent(optString(answer, "event"))
                        .setOffer(optString(answer, "offer")));
            }
        });
        CommandController.execute(CommandBuilder.build(request.getInput().toString()), receiver);
        return true;
    }

    private static String optString(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }
}
