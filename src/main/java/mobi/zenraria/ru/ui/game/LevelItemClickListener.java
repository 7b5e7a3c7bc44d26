/*
 * Handles taps in a level's question grid. A tap on the already selected question does nothing.
 * Otherwise the question is broadcast when the energy balance covers its cost, or an energy dialog
 * is shown whose callback can open gifts or broadcast the question anyway.
 */
package mobi.zenraria.ru.ui.game;

import android.view.View;
import android.widget.AdapterView;

import mobi.zenraria.ru.levels.GameQuestion;
import mobi.zenraria.ru.util.Energy;

import zw.voice.pocket.game.en.R;

class LevelItemClickListener implements AdapterView.OnItemClickListener {

    final LevelFragment owner;

    LevelItemClickListener(LevelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
        GameQuestion question = owner.adapter.getQuestion(position);
        if (owner.selectedQuestionId != question.getId()) {
            int questionEnergy = question.getEnergyCost();
            int userEnergy = Energy.getBalance();
            // An equal balance is enough: a cost of 5 with a balance of 5 broadcasts the question.
            if (userEnergy >= questionEnergy) {
                owner.broadcastQuestion(question);
            } else {
                EnergyDialog.newInstance(questionEnergy, owner.getString(R.string.low_energy_text), owner.getString(R.string.enough_energy_text),
                        new GiftsDialogCallback(this, question)).show(owner.getFragmentManager(), String.valueOf(System.currentTimeMillis()));
            }
        }
    }
}
