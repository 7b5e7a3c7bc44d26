/*
 * Connects callers to the speech engine, which is stored on SpeechService. initEngine installs
 * voice data. On success it creates the engine on the service and registers this binder as its
 * listener; otherwise it posts a toast to the main thread. speak only queues a message on a
 * main-looper handler, so every engine call in handleMessage runs on the main thread in send
 * order. Completion reports first go to the service's pending set, which stops the service once it
 * empties, then to an optional utterance listener.
 */
package mobi.zenraria.ru.tts;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Pair;

import mobi.zenraria.ru.i.NeospeechSpeaker;
import mobi.zenraria.ru.i.SpeechListener;
import mobi.zenraria.ru.i.VoiceDataInstaller;

import zw.voice.pocket.game.en.R;

public class SpeechBinder extends Binder implements Handler.Callback,
		SpeechListener {

	final SpeechService service;
	private Handler handler = new Handler(Looper.getMainLooper(), this);
	private TextToSpeech.OnUtteranceCompletedListener utteranceListener;

	public SpeechBinder(SpeechService service) {
		super();
		this.service = service;
	}

	protected void initEngine() {
		int result = VoiceDataInstaller.getInstance(service).install();
		// Zero is the only install result that creates an engine.
		if (result == 0) {
			try {
				service.speechEngine = new NeospeechSpeaker(
						service.getApplicationContext());
				service.speechEngine.setListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String text = "";
			if (result == 1) {
				text = service.getString(R.string.voice_no_enough_memory);
			} else if (result == 2) {
				text = service.getString(R.string.voice_copy_error);
			}
			// A non-zero result other than 1 or 2 leaves the text empty and still posts a toast.
			handler.post(new ToastRunnable(this, text));
		}
	}

	public void setUtteranceListener(TextToSpeech.OnUtteranceCompletedListener listener) {
		utteranceListener = listener;
	}

	public void speak(CharSequence text, String utteranceId) {
		Message.obtain(handler, 0, Pair.create(text, utteranceId))
				.sendToTarget();
	}

	protected void shutdownEngine() {
		if (service.speechEngine != null) {
			service.speechEngine.shutdown();
		}
	}

	public void onSpeechEvent(int event) {
	}

	public void onSpeechIdle() {
	}

	/*
	 * SpeechListener
	 */

	@Override
	public void onSpeechDone(String utteranceId) {
		if (service.removePending(utteranceId)) {
			service.stopSelf();
		}
		if (utteranceListener != null) {
			utteranceListener.onUtteranceCompleted(utteranceId);
		}
	}

	/*
	 * Handler.Callback
	 */

	@Override
	public boolean handleMessage(Message msg) {
		Pair<CharSequence, String> pair = (Pair<CharSequence, String>) msg.obj;
		CharSequence text = pair.first;
		String utteranceId = pair.second;
		// With no engine, for example after a failed install, the utterance is reported done at
		// once. The pending set still drains, so the service can stop.
		if (service.speechEngine != null) {
			// A null text stops current speech instead of speaking.
			if (text != null) {
				service.speechEngine.speak(text.toString(), utteranceId);
			} else {
				service.speechEngine.stop();
			}
		} else {
			onSpeechDone(utteranceId);
		}
		return true;
	}

}
