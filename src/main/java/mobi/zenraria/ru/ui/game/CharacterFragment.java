/*
 * Drives the character through a timeline kept in the current field: play stops whatever runs
 * (reporting onAnimationStop), records the new AnimationInfo, shows its name and reports
 * onAnimationStart to a weakly held ConversationHost. Non-idle animations post this Runnable on
 * the main looper after ACTION_MS, and run switches back to IDLE. onResume starts idle and onPause
 * removes the pending callback and stops, so no timer outlives the visible fragment. Touches map
 * their vertical position to a name in R.array.character_parts.
 */
package mobi.zenraria.ru.ui.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import mobi.zenraria.ru.AssistantApplication;
import mobi.zenraria.ru.animation.model.AnimationInfo;
import mobi.zenraria.ru.util.CharacterEvent;

import zw.voice.pocket.game.en.R;

/**
 * The character: idles, plays an action (a gift's blocks the screen, as does a tutorial step's)
 * and then idles again, telling its host each animation's start and stop. A touch on it is an
 * event named by the part touched.
 */
public class CharacterFragment extends BaseFragment implements View.OnTouchListener, Runnable {

    /**
     * Shared instance replayed on start and whenever an action's time runs out.
     */
    private static final AnimationInfo IDLE = new AnimationInfo(0, false, true, null);
    /**
     * Fixed length of every non-idle animation: 1.5 s after play, run brings back IDLE.
     */
    private static final int ACTION_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<ConversationHost> hostRef;
    private View character;
    private TextView actionView;
    private AnimationInfo current;

    public static CharacterFragment newInstance(ConversationHost host) {
        final CharacterFragment fragment = new CharacterFragment();
        fragment.hostRef = new WeakReference<ConversationHost>(host);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_character, container, false);
        view.setOnTouchListener(this);
        character = view.findViewById(R.id.character);
        actionView = (TextView) view.findViewById(R.id.character_action);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startAnimations();
    }

    @Override
    public void onPause() {
        stopAnimations();
        super.onPause();
    }

    private ConversationHost getHost() {
        return hostRef == null ? null : hostRef.get();
    }

    public void playAction(String action, boolean gift) {
        play(new AnimationInfo(gift ? 3 : 1, gift, false, null), action);
    }

    /** A tutorial step's action: blocking, so that its end brings the next hint. */
    public void showAction(String action) {
        play(new AnimationInfo(2, true, false, null), action);
    }

    public void playAnimation(String tag) {
        play(new AnimationInfo(4, false, false, null), tag);
    }

    /**
     * Busy means a non-idle animation is current; after stop (for example in onPause) current is
     * null and this returns false.
     */
    public boolean isBusy() {
        return current != null && !current.isIdle();
    }

    public void startTalking() {
        character.setSelected(true);
    }

    public void stopTalking() {
        character.setSelected(false);
    }

    public void setTutorialMode(boolean tutorial) {
        character.setActivated(tutorial);
    }

    /** The character was changed (another account): it starts anew. */
    public void refresh() {
        // Clears the global updateCharacter flag, then restarts from idle; stop reports the old
        // animation before IDLE starts.
        AssistantApplication.updateCharacter = false;
        stopAnimations();
        startAnimations();
    }

    public void pause() {
        stopAnimations();
    }

    public void resume() {
        startAnimations();
    }

    public void stopAnimations() {
        handler.removeCallbacks(this);
        stop();
    }

    public void startAnimations() {
        // Starts only when nothing is current and the views exist, so a repeated resume doesn't
        // cut a running action short and calls before onCreateView do nothing.
        if (current == null && actionView != null) {
            play(IDLE, null);
        }
    }

    private void play(AnimationInfo animation, String name) {
        // Stopping first makes the host always see the old animation's stop before the new one's
        // start.
        stop();
        current = animation;
        actionView.setText(name);
        if (getHost() != null) {
            getHost().onAnimationStart(animation);
        }
        // Drops any pending timeout of the previous action so an old timer can't end the new one
        // early.
        handler.removeCallbacks(this);
        if (!animation.isIdle()) {
            handler.postDelayed(this, ACTION_MS);
        }
    }

    private void stop() {
        final AnimationInfo stopped = current;
        current = null;
        if (stopped != null && getHost() != null) {
            getHost().onAnimationStop(stopped);
        }
    }

    /** The action is over: back to idle. */
    @Override
    public void run() {
        stop();
        play(IDLE, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up counts, and a view of zero height is skipped to avoid dividing by
        // zero.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getHost() != null && v.getHeight() > 0) {
            final String[] parts = getResources().getStringArray(R.array.character_parts);
            // Splits the height into equal bands, one per part: with 3 parts and height 300, y =
            // 250 gives 250*3/300 = 2, the last part; positions outside the view are clamped to
            // 0..length-1.
            final int part = (int) (event.getY() * parts.length / v.getHeight());
            getHost().onCharacterEvent(new CharacterEvent(parts[Math.max(0, Math.min(part, parts.length - 1))]));
        }
        // Consuming every event, including ACTION_DOWN, is what keeps the later ACTION_UP coming
        // to this view.
        return true;
    }
}
