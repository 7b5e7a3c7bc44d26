package mobi.zenraria.ru.ui;

import android.os.AsyncTask;

import mobi.zenraria.ru.util.Energy;

/** Spends the energy of a character action or a gift, then the HUD shows it. */
class EnergyTask extends AsyncTask<Integer, Void, Void> {

    final HomeActivity activity;

    EnergyTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Integer... energy) {
        Energy.add(-energy[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.updateHud();
    }
}
