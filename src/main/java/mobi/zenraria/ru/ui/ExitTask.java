/*
 * StatService.stop runs off the main thread in doInBackground, and finish is called from
 * onPostExecute on the main thread, so the screen closes only after the stop call has returned.
 */
package mobi.zenraria.ru.ui;

import android.os.AsyncTask;

import mobi.zenraria.ru.analytics.StatService;

/** Reports the time spent, then leaves the home screen. */
class ExitTask extends AsyncTask<Void, Void, Void> {

    final HomeActivity activity;

    ExitTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        StatService.stop();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.finish();
    }
}
