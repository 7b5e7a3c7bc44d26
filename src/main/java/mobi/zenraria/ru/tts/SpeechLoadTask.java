/*
 * Runs voice data installation on a background thread and reports failure back on the main thread.
 * A result of 1 or 2 shows the matching long toast. Any non-zero result also writes false under
 * the speech preference key through SpeechService.putSpeechFlag, so speech is recorded as off.
 */
package mobi.zenraria.ru.tts;

import android.os.AsyncTask;
import android.widget.Toast;

import mobi.zenraria.ru.i.VoiceDataInstaller;

import zw.voice.pocket.game.en.R;

class SpeechLoadTask extends AsyncTask<Void, Void, Integer> {

	final SpeechService service;

	SpeechLoadTask(SpeechService service) {
		this.service = service;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return loadEngine(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showLoadError(result);
	}

	protected Integer loadEngine(Void... params) {
		return VoiceDataInstaller.getInstance(service).install();
	}

	protected void showLoadError(Integer result) {
		super.onPostExecute(result);
		if (result.intValue() != 0) {
			if (result.intValue() == 1) {
				Toast.makeText(service, service.getString(R.string.voice_no_enough_memory), Toast.LENGTH_LONG).show();
			} else if (result.intValue() == 2) {
				Toast.makeText(service, service.getString(R.string.voice_copy_error), Toast.LENGTH_LONG).show();
			}
			service.putSpeechFlag("mobi.zenraria.ru.preferences.SPEECH", false);
		}
	}
}
