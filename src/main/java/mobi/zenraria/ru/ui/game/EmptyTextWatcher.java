package mobi.zenraria.ru.ui.game;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps mic mode in step with whether the answer field is empty. It reads the field itself
 * rather than the callback arguments.
 */
class EmptyTextWatcher implements TextWatcher {

    final GameQuestionFragment fragment;

    EmptyTextWatcher(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.setMicMode(fragment.speechInput.getText().length() == 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        fragment.setMicMode(fragment.speechInput.getText().length() == 0);
    }
}
