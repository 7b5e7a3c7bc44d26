/*
 * Handles presses of the paid assistant-hint button, helpButtons[1]. A press shows the hint if it
 * is already paid for. If not, it buys the hint with energy when the balance covers the question's
 * price, and otherwise unpresses the button and shows a low-energy message. A release hides the
 * hint and brings back the speech input and submit frame.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;

import mobi.zenraria.ru.ui.views.PressStateListener;
import mobi.zenraria.ru.util.Energy;

import zw.voice.pocket.game.en.R;

class EnergyPurchaseListener implements PressStateListener {

    final GameQuestionFragment fragment;

    EnergyPurchaseListener(GameQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPressedChanged(boolean purchase) {
        if (purchase) {
            if (fragment.zenrariaHelpUsed) {
                fragment.showAssistantHint();
            } else {
                final int balance = Energy.getBalance();
                // With a balance of 10 and a price of 4, the hint is bought and 6 energy remain; a
                // balance of 3 fails.
                if (balance >= fragment.question.getZenrariaHintPrice()) {
                    Energy.add(-fragment.question.getZenrariaHintPrice());
                    fragment.zenrariaHelpUsed = true;
                    fragment.helpButtons[1].setPrice(0);
                    fragment.showAssistantHint();
                } else {
                    fragment.helpButtons[1]
                            .setPressedState(false);
                    fragment.showMessage(fragment.getString(R.string.low_energy_title));
                }
            }
        } else {
            fragment.assistantHintLayout.setVisibility(View.GONE);
            fragment.speechInput.setVisibility(View.VISIBLE);
            fragment.submitFrame.setVisibility(View.VISIBLE);
            fragment.lettersView.setVisibility(View.INVISIBLE);
        }
    }
}
