/*
 * Handles speech requests as a started service and returns the SpeechBinder to bound clients. Each
 * start command takes the text from the intent's data URI, uses the whole data string as the
 * utterance id, records that id as pending and passes both to the binder. The binder calls
 * removePending as utterances finish, and the service stops itself once the set empties.
 */
package mobi.zenraria.ru.tts;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.HashSet;

import mobi.voiceassistant.util.UriUtils;
import mobi.zenraria.ru.i.NeospeechSpeaker;

public class SpeechService extends Service {

	private SpeechBinder binder;
	private HashSet<String> pendingUtterances = new HashSet<String>();
	NeospeechSpeaker speechEngine;

	@Override
	public void onCreate() {
		binder = new SpeechBinder(this);
		binder.initEngine();

		new SpeechLoadTask(this).execute();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String text = UriUtils.getText(intent.getData());
		String utteranceId = intent.getDataString();

		addPending(utteranceId);
		binder.speak(text, utteranceId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		binder.shutdownEngine();
		super.onDestroy();
	}

	private void addPending(String utteranceId) {
		pendingUtterances.add(utteranceId);
	}

	/**
	 * Returns true only when this call leaves a non-empty set empty. With nothing pending it
	 * returns false, so a completion that arrives with no pending ids does not stop the service.
	 */
	final boolean removePending(String utteranceId) {
		if (pendingUtterances.isEmpty()) {
			return false;
		}

		pendingUtterances.remove(utteranceId);
		return pendingUtterances.isEmpty();
	}

	private SharedPreferences getSpeechPrefs() {
		return getSharedPreferences("mobi.zenraria.ru.preferences.SPEECH", MODE_PRIVATE);
	}

	final void putSpeechFlag(String key, boolean value) {
		getSpeechPrefs().edit().putBoolean(key, value).commit();
	}
}
