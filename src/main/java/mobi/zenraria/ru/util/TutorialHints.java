package mobi.zenraria.ru.util;

import mobi.zenraria.ru.AssistantApplication;

import zw.voice.pocket.game.en.R;

/**
 * The tutorial's steps, 1 to 10, each asking for one character action (tutorial_actions), and
 * their hints; step 11 is the end.
 */
public class TutorialHints {

    private static final int END = 11;
    private static final int[] HINTS = {R.string.tutorial_hint_1, R.string.tutorial_hint_2,
            R.string.tutorial_hint_3, R.string.tutorial_hint_4, R.string.tutorial_hint_5,
            R.string.tutorial_hint_6, R.string.tutorial_hint_7, R.string.tutorial_hint_8,
            R.string.tutorial_hint_9, R.string.tutorial_hint_10, R.string.tutorial_hint_end};

    private final String[] actions;
    private final boolean[] done = new boolean[END];
    private int current = 1;

    public TutorialHints() {
        actions = AssistantApplication.getContext().getResources().getStringArray(R.array.tutorial_actions);
    }

    /** The string resource of the step's hint; the end's after the last step. */
    public int hintFor(int step) {
        return HINTS[Math.max(1, Math.min(step, END)) - 1];
    }

    public boolean isExpected(String action) {
        return current < END && actions[current - 1].equals(action);
    }

    /** The step, not yet completed, that asks for the action; -1 if none. */
    public int indexOf(String action) {
        for (int step = 1; step < END; step++) {
            if (!done[step] && actions[step - 1].equals(action)) {
                return step;
            }
        }
        return -1;
    }

    public void complete(int step) {
        if (step >= 1 && step < END) {
            done[step] = true;
        }
    }

    /** The step whose hint answers an event that no step asks for: the current one; -1 at the end. */
    public int stepFor(CharacterEvent event) {
        return current < END ? current : -1;
    }

    public int currentStep() {
        return current;
    }

    /** Moves past the completed steps. */
    public void advance() {
        while (current < END && done[current]) {
            current++;
        }
    }
}
