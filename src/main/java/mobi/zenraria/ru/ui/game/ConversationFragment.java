/*
 * Shows a conversation as a vertical list of bubbles in a scroll view. There are user-input
 * bubbles, per-request containers that start with a progress view and later hold responses, and
 * bubbles marked with the push tag. Each bubble carries view tags, and the add, remove and trim
 * methods search by them, so any view added here must keep those tags. Events go to a weakly held
 * ConversationListener: bubble added, response added, speech or lookup for the first response,
 * scrolling past the head, and edited input. Views are looked up in onActivityCreated, so the
 * bubble methods need it to have run first.
 */
package mobi.zenraria.ru.ui.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import mobi.voiceassistant.base.PendingInput;
import mobi.voiceassistant.base.RequestUris;
import mobi.voiceassistant.core.util.CoreLog;
import mobi.voiceassistant.core.util.ResponseFlags;
import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.builtin.catchall.CatchAllAgent;
import mobi.zenraria.ru.ui.EditTextActivity;
import mobi.zenraria.ru.util.Logger;
import mobi.zenraria.ru.util.Response;
import mobi.zenraria.ru.util.ResponseLookup;
import mobi.zenraria.ru.util.TouchHelper;
import mobi.zenraria.ru.view.BubbleView;
import mobi.zenraria.ru.view.HonestScrollView;
import mobi.zenraria.ru.view.OnEndScrollListener;
import mobi.zenraria.ru.view.SpaciousLinearLayout;

import zw.voice.pocket.game.en.R;

public class ConversationFragment extends BaseFragment implements
		View.OnClickListener, OnEndScrollListener {

	private View rootView;

	/**
	 * Weak reference, so the fragment does not keep the presenter alive; every use checks for
	 * null.
	 */
	WeakReference<ConversationListener> presenterRef;

	private SpaciousLinearLayout bubbleList;
	HonestScrollView scrollView;
	GestureDetectorCompat gestureDetector;

	boolean isScrolling;
	int headPosition;
	TouchHelper touchHelper;

	private ConversationListener getPresenter() {
		if (presenterRef != null) {
			return presenterRef.get();
		}

		return null;
	}

	private void setPresenter(ConversationListener presenter) {
		this.presenterRef = new WeakReference<ConversationListener>(presenter);
	}

	public static ConversationFragment newInstance(
			ConversationListener presenter) {

		ConversationFragment f = new ConversationFragment();
		f.setPresenter(presenter);

		return f;
	}

	/**
	 * Created when the field is initialized, so each root view built in onCreateView gets this
	 * same listener.
	 */
	private View.OnTouchListener touchListener = new TouchLayoutListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_conversation, container,
				false);
		rootView.findViewById(R.id.touch_layout).setOnTouchListener(
				this.touchListener);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		scrollView = (HonestScrollView) rootView
				.findViewById(R.id.bubbles_scroller);
		bubbleList = (SpaciousLinearLayout) rootView.findViewById(R.id.bubbles);

		// Scroll offset in pixels that separates "at head" from "past head" in onEndScroll.
		headPosition = (int) getResources().getDimension(
				R.dimen.conversation_head_position);

		scrollView.setOnEndScrollListener(this);

		gestureDetector = new GestureDetectorCompat(getActivity(),
				new BubbleGestureListener(this));

		scrollView.setOnTouchListener(new ScrollerTouchListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		ConversationListener presenter = getPresenter();
		if (presenter != null) {
			presenter.onConversationResumed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.bubble_user:
			PendingInput pi = (PendingInput) view
					.getTag(R.id.tag_pending_input);
			openEditor(pi);
			break;

		}
	}

	// removes the bubbles after the last push bubble up to the tenth request counted from the end
	public void trimOldBubbles() {
		// Ends as the index just after the last push-tagged bubble, or 0 if there is none; bubbles
		// before it are never removed.
		int position = 0;

		for (int i = 0; i < bubbleList.getChildCount(); i++) {
			View child = bubbleList.getChildAt(i);

			Object t = child.getTag(R.id.tag_push);
			if (t != null && t == Boolean.TRUE) {
				position = i + 1;
			}
		}

		int requestsCount = 0;
		int prevReqId = Integer.MAX_VALUE;
		int end = position;

		// Walks backward counting distinct request ids. The loop stops before index position, so
		// the bubble at position is never counted.
		for (int i = bubbleList.getChildCount() - 1; i > position; i--) {
			View child = bubbleList.getChildAt(i);

			// Expects every bubble after the last push bubble to have an Integer request-id tag,
			// since unboxing a missing tag throws.
			int reqId = (Integer) child.getTag(R.id.tag_request_id);
			if (reqId != prevReqId) {
				requestsCount++;
				prevReqId = reqId;
			}

			// Example: 15 bubbles, no push, each with its own request id. Counting from index 14
			// down, the tenth id is at index 5, so end becomes 6, indices 0 to 5 are removed, and
			// the nine newest requests remain. With fewer than ten requests, end stays at position
			// and nothing is removed.
			if (requestsCount >= 10) {
				end = i + 1;
				break;
			}
		}

		// Removes at the same index each time because later views shift down; this runs end minus
		// position times.
		for (; position < end; end--) {
			bubbleList.removeViewAt(position);
		}

	}

	/**
	 * Working from the end, removes non-push bubbles whose request id is greater than reqId and
	 * stops at the first id at or below it. Push bubbles are skipped, not removed.
	 */
	public void removeNewerBubbles(int reqId) {
		int endIndex = bubbleList.getChildCount();
		if (endIndex == 0) {
			return;
		}

		for (int i = endIndex - 1; i >= 0; i--) {
			View bubble = bubbleList.getChildAt(i);

			if (bubble.getTag(R.id.tag_push) != null) {
				continue;
			}

            int bubbleReqId = (Integer) bubble.getTag(R.id.tag_request_id);

			if (bubbleReqId <= reqId) {
				break;
			} else {
				bubbleList.removeViewAt(i);
			}
		}
	}

	public void addUserBubble(PendingInput pi, int reqId) {
		// Read before adding, so it describes the bubble that was last before this one.
		boolean lastIsUser = lastIsUserBubble();

        View item = getActivity().getLayoutInflater().inflate(
                R.layout.bubble_user, bubbleList, false);
        // The request id goes on the outer item, where removeNewerBubbles and trimOldBubbles look
        // for it. The pending input goes on the inner view, which onClick reads.
        item.setTag(R.id.tag_request_id, Integer.valueOf(reqId));
        View v = item.findViewById(R.id.bubble_user);
        v.setTag(R.id.tag_pending_input, pi);
        v.setTag(R.id.tag_type, Integer.valueOf(0));
        v.setOnClickListener(this);
        item.findViewById(R.id.bubble_user_macro).setVisibility(View.GONE);

        TextView text = (TextView) item.findViewById(R.id.bubble_user_text);
        String textValue = "\"" + pi.getText() + "\"";
        text.setText(textValue);

        bubbleList.addView(item);
		notifyLastBubble(lastIsUser);
	}

	public void addProgressBubble(int reqId, boolean pushAnimation) {
		boolean lastIsUser = lastIsUserBubble();

		ViewGroup bubble = (ViewGroup) getActivity().getLayoutInflater()
				.inflate(R.layout.bubble_container, bubbleList, false);
		// This container is what addResponse and removeResponse find by request id.
		bubble.setTag(R.id.tag_request_id, Integer.valueOf(reqId));

		View progress = getActivity().getLayoutInflater().inflate(
				R.layout.bubble_progress, bubble, false);
		bubble.addView(progress);
		bubbleList.addView(bubble);

		// Without pushAnimation the presenter is not told about the new bubble.
		if (pushAnimation) {
			notifyLastBubble(lastIsUser);
		}
	}

	private void notifyLastBubble(boolean lastIsUser) {
		// Index of the bubble that was just added.
		int lastIndex = bubbleList.getChildCount() - 1;

		ConversationListener presenter = this.getPresenter();
		if (presenter != null) {
			presenter.onBubbleAdded(lastIndex, lastIsUser);
		}
	}

	public void scrollToBubble(int index) {
		View v = bubbleList.getChildAt(index);
		// getTop is relative to bubbleList, so this scrolls the bubble's top to the top of the
		// scroll view.
		scrollView.smoothScrollTo(0, v.getTop());
	}

	public void layoutBubbles(int currentHeight) {
		bubbleList.setCurrentHeight(currentHeight);
	}

	private boolean lastIsUserBubble() {
		boolean result = false;

		int index = bubbleList.getChildCount();
		if (index != 0) {
			View child = this.bubbleList.getChildAt(index - 1);

            Object tag = child.getTag(R.id.tag_push);
            // Any last child not marked as push counts, including progress and response
            // containers.
            if (tag == null || tag == Boolean.FALSE) {
				result = true;
			}
		}

		return result;
	}

	public void showResponse(Pair<Uri, Response> response) {
		// The old view for this uri is removed first, so a response with the same id is replaced
		// rather than duplicated. A null Response only removes it.
		removeResponse(response.first);

		Response r = response.second;
		if (r != null) {
			addResponse(r);
		}
	}

	public void removeResponse(Uri uri) {
		Logger.log(8, "Removing response %s", Logger.describe(uri));
		// Parsed to an int because container tags are Integer values and findBubbleByTag compares
		// with equals.
		int reqId = Integer.parseInt(RequestUris.getRequestId(uri));
		String resId = RequestUris.getResponseId(uri);

        BubbleView bubble = (BubbleView) findBubbleByTag(
                bubbleList, R.id.tag_request_id,
                reqId);
        if (bubble == null) {
            return;
        }

        View response = findBubbleByTag(
                bubble, R.id.tag_response_id, resId);

		if (response != null) {
			bubble.removeView(response);
		}

		// A container left empty gets a progress view back, so it never shows blank.
		if (bubble.getChildCount() == 0) {
			View progress = getActivity().getLayoutInflater().inflate(
					R.layout.bubble_progress, bubble, false);
			bubble.addView(progress);
		}

	}

	private void addResponse(Response r) {
		Logger.log(8, "Adding response %s", Logger.describe(r.getUri()));
		Uri uri = r.getUri();
		if (uri == null) {
			return;
		}

		int reqId = Integer.parseInt(RequestUris.getRequestId(uri));
		String resId = RequestUris.getResponseId(uri);

		BubbleView bubble = (BubbleView) findBubbleByTag(bubbleList,
                R.id.tag_request_id, reqId);
		if (bubble == null) {
			CoreLog
					.log("There is no request for response %s. Ignoring",
							Logger.describe(uri));
			return;
		}

		// The first response replaces the progress placeholder.
		View progress = bubble.findViewById(R.id.bubble_progress);
		if (progress != null) {
			bubble.removeView(progress);
		}

		View v = r.createView(getActivity(), bubble);
		if (v == null) {
			return;
		}

		v.setTag(R.id.tag_response_id, resId);
		// Type 1 marks a container holding a response; type 2, set below, overrides it for
		// responses from CatchAllAgent.
		bubble.setTag(R.id.tag_type, Integer.valueOf(1));

		ComponentName cn = r.getComponent();
		boolean canBePinned = true;
		if (cn != null) {
			String cln = cn.getShortClassName();
			// Compares only the part after the last dot; for example ".catchall.CatchAllAgent"
			// gives "CatchAllAgent".
			String baseName = cln.substring(cln.lastIndexOf(".") + 1);
			if (CatchAllAgent.class.getSimpleName().equals(baseName)) {
				canBePinned = false;
			}
		}
		if (!canBePinned) {
			bubble.setTag(R.id.tag_type, Integer.valueOf(2));
		}

		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) bubble.getLayoutParams();
		float margin = AssistantApplication.getInstance().getResources()
				.getDimension(R.dimen.bubble_chat_margin_left);
		p.leftMargin = (int) margin;
		bubble.setLayoutParams(p);

		// Checked before addView, and the progress view was removed above, so it is true only for
		// the first response in this container.
		boolean isFirst = bubble.getChildCount() == 0;
		bubble.addView(v);

		if (ResponseFlags.isModal(r.getFlags())) {
			CoreLog.log("Response %s is modal", Logger.describe(uri));
		}
		if (ResponseFlags.isQuestion(r.getFlags())) {
			CoreLog.log("Response %s is question", Logger.describe(uri));
		}

		ConversationListener presenter = this.getPresenter();

		// Only the first response sets the question uri (null when it is not a question) and is
		// spoken or looked up, with its uri as the utterance id.
		if (isFirst) {
			Uri responseUri = null;
			if (ResponseFlags.isQuestion(r.getFlags())) {
				responseUri = uri;
			}

			CharSequence spoken = r.getSpeech();
			String utteranceId = uri.toString();

			if (presenter != null) {
				presenter.setQuestionUri(responseUri);
				if (ResponseLookup.matches(spoken)) {
					presenter.handleLookup(spoken.toString());
				} else {
					presenter.speak(spoken, utteranceId);
				}
			}
		}

		if (presenter != null) {
			presenter.onResponseAdded(uri);
		}

	}

	/**
	 * Searches direct children from the last backward, so the newest match wins.
	 */
	private View findBubbleByTag(ViewGroup parent, int tagKey, Object tagValue) {
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View v = parent.getChildAt(i);
			Object t = v.getTag(tagKey);
			if (t != null && t.equals(tagValue)) {
				return v;
			}
		}

		return null;
	}

	private void openEditor(PendingInput pi) {
		Intent intent = new Intent(AssistantApplication.getInstance(),
				EditTextActivity.class);
		intent.putExtra("mobi.voiceassistant.intent.extra.PENDING_INPUT", pi);

		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ConversationListener presenter = getPresenter();
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && presenter != null) {
			// Bubbles newer than the edited request are removed before the edited text is
			// resubmitted, so the conversation continues from that request.
			PendingInput pi = data.getParcelableExtra("mobi.voiceassistant.intent.extra.PENDING_INPUT");
			String reqId = RequestUris.getRequestId(pi.getUri());
			if (reqId != null) {
				removeNewerBubbles(Integer.parseInt(reqId));
			}
			presenter.setQuestionUri(pi.getUri());
			presenter.submitInput(pi.getText());
		}
	}

	@Override
	public void onEndScroll(int scrollY) {
		ConversationListener presenter = this.getPresenter();
		if (presenter != null) {
			// A scrollY equal to headPosition still counts as at the head.
			if (scrollY > headPosition) {
				presenter.onScrolledPastHead();
			} else {
				presenter.onScrolledToHead();
			}
		}
	}
}
