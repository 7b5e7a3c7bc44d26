package mobi.voiceassistant.core;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import mobi.voiceassistant.base.Agent;
import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.PendingRequest;
import mobi.voiceassistant.base.RequestUris;
import mobi.voiceassistant.base.Response;
import mobi.voiceassistant.base.Session;
import mobi.voiceassistant.client.content.AssistantListener;
import mobi.voiceassistant.core.util.CoreLog;
import mobi.voiceassistant.core.util.ResponseFlags;
import mobi.zenraria.ru.builtin.catchall.CatchAllAgent;

import zw.voice.pocket.game.en.R;

/**
 * The assistant core: the binder of SupervisorService, bound in process with the intent of
 * AssistantUris.buildSupervisorUri. Its client (AssistantConnection) wires it so:
 * <ul>
 * <li>once connected, setListener(listener); before unbinding, setListener(null);</li>
 * <li>sendInput(input) gives the input a new request id and calls listener.onUserInput(input, id)
 * (the user bubble), then listener.onRequestStarted(id) (the progress bubble); the input goes to
 * the agent of the request that its URI names (the origin, after a question), else to
 * CatchAllAgent, which also takes what that agent declines;</li>
 * <li>sendRequest(request) and addRequest(request) (Session) send a command to the agent it
 * names: listener.onRequestStarted(id);</li>
 * <li>each answer: onOriginUriChanged(uri) when the origin changes (the request URI of a question,
 * else null), onDataUriChanged(response URI), onResponse(Pair(response URI, response)) (it
 * replaces the progress bubble), sendModeMessage(response flags, declined).</li>
 * </ul>
 * The core is used and calls its listener on the main thread.
 */
public class AssistantCore extends Binder implements Session {

    /** The client's side: the conversation's bubbles and the AssistantListener calls. */
    public interface Listener extends AssistantListener {

        void onUserInput(PendingInput input, int requestId);

        void onRequestStarted(int requestId);

        void onResponse(Pair<Uri, Response> response);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<PendingRequest> requests = new SparseArray<PendingRequest>();
    private final SparseArray<Response> responses = new SparseArray<Response>();
    private final Map<String, Agent> agents = new HashMap<String, Agent>();
    private Listener listener;
    private Uri origin;
    private int lastRequestId;
    private int lastResponseId;

    public AssistantCore(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void sendInput(PendingInput input) {
        final int id = ++lastRequestId;
        if (listener != null) {
            listener.onUserInput(input, id);
        }
        final String originId = RequestUris.getRequestId(input.getUri());
        final PendingRequest question = originId == null ? null : requests.get(Integer.parseInt(originId));
        final ComponentName agent = question != null ? question.getAgent() : catchAll();
        dispatch(id, new PendingRequest(input.getUri(), agent, null, input.getText()));
    }

    public void sendRequest(PendingRequest request) {
        dispatch(++lastRequestId, request);
    }

    @Override
    public void addRequest(PendingRequest request) {
        sendRequest(request);
    }

    /** The origin URI asked for, with the latest response to that request (or null). */
    public Pair<Uri, Response> getOriginResponse(Uri originUri) {
        final String id = RequestUris.getRequestId(originUri);
        return Pair.create(originUri, id == null ? null : responses.get(Integer.parseInt(id)));
    }

    /** An agent's answer to the request of requestUri; any thread. */
    public void reply(final Uri requestUri, final Response response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(requestUri, response, false);
            }
        });
    }

    private ComponentName catchAll() {
        return new ComponentName(context, CatchAllAgent.class);
    }

    private void dispatch(int id, PendingRequest request) {
        requests.put(id, request);
        if (listener != null) {
            listener.onRequestStarted(id);
        }
        final Uri uri = RequestUris.buildRequestUri(context.getPackageName(), id);
        CoreLog.log("Request %s to %s", uri, request.getAgent());
        if (handle(uri, request)) {
            return;
        }
        if (request.getInput() != null && !catchAll().equals(request.getAgent())) {
            final PendingRequest free = new PendingRequest(request.getSource(), catchAll(), null,
                    request.getInput());
            requests.put(id, free);
            if (handle(uri, free)) {
                return;
            }
        }
        final Response declined = new Response(context.getText(R.string.assistant_declined), 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(uri, declined, true);
            }
        });
    }

    private boolean handle(Uri uri, PendingRequest request) {
        final String name = request.getAgent() == null ? null : request.getAgent().getClassName();
        Agent agent = agents.get(name);
        if (agent == null && name != null) {
            try {
                agent = (Agent) Class.forName(name).newInstance();
                agents.put(name, agent);
            } catch (Exception e) {
                CoreLog.log("No agent %s: %s", name, e);
            }
        }
        return agent != null && agent.onRequest(this, uri, request);
    }

    private void deliver(Uri requestUri, Response response, boolean declined) {
        final int id = Integer.parseInt(RequestUris.getRequestId(requestUri));
        response.setSource(RequestUris.buildResponseUri(requestUri, ++lastResponseId),
                requests.get(id).getAgent());
        responses.put(id, response);
        final Uri newOrigin = ResponseFlags.isQuestion(response.getFlags()) ? requestUri : null;
        final boolean originChanged = origin == null ? newOrigin != null : !origin.equals(newOrigin);
        origin = newOrigin;
        if (listener == null) {
            return;
        }
        if (originChanged) {
            listener.onOriginUriChanged(origin);
        }
        listener.onDataUriChanged(response.getUri());
        listener.onResponse(Pair.create(response.getUri(), response));
        listener.sendModeMessage(response.getFlags(), declined);
    }
}
