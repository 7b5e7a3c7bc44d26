/*
 * Plays one text at a time through a licensed speech engine and reports each utterance id to the
 * listener once it has ended. The constructor starts the licence check, and it loads the engine at
 * once if a licence is already held. Otherwise a later MESSAGE_LICENSE_DOWNLOAD_END on the handler
 * loads it. speak() does one of three things: it plays the text, it queues a single follow-up text
 * while stopping the one that plays, or it reports done at once when no engine is loaded. The
 * MESSAGE_STOP case clears and reports the playing id, then starts the queued text, so playingId,
 * nextText and nextId are shared between speak(), stop() and handleMessage.
 */
package mobi.zenraria.ru.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.comm.IVTDefine;
import kr.co.evvitia.comm.MessageTypes;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTPlayback;
import kr.co.evvitia.common.VwException;
import kr.co.evvitia.license.CheckLicenseCertification;
import kr.co.evvitia.license.VTLicenseConfig;
import kr.co.evvitia.lipsync.LipsyncCallback;
import mobi.zenraria.ru.util.Logger;

import zw.voice.pocket.game.en.R;

/**
 * Speaks through the speech engine (JULIE), which is loaded only once the licence check has
 * given a licence. Without it every utterance is reported done at once, without sound.
 */
public class NeospeechSpeaker implements Handler.Callback {

	private static final int SPEAKER = IVTDefine.TTS_JULIE_DB;

	private final Context context;
	/**
	 * The request is built with this handler, so this field must stay declared before request.
	 * Engine and licence messages arrive on the main looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private final VTRequest request = new VTRequest(handler);
	private final LipsyncCallback lipsync = new LipsyncCallback();
	private SpeechListener listener;
	private boolean loaded;
	private String playingId;
	private String nextText;
	private String nextId;

	public NeospeechSpeaker(Context context) {
		this.context = context;
		CheckLicenseCertification.startCertificationCheck(handler, context,
				context.getString(R.string.tts_cd_key));
		if (VTLicenseConfig.getLicensed()) {
			loadEngine();
		}
	}

	public void setListener(SpeechListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the latest waiting text is kept. For example, if A plays and B then C are spoken, B is
	 * reported done at once and C plays after A stops.
	 */
	public void speak(String text, String utteranceId) {
		if (!loaded) {
			done(utteranceId);
		} else if (playingId != null) {
			// One text plays at a time: this one starts once the playing one has stopped.
			done(nextId);
			nextText = text;
			nextId = utteranceId;
			// Stopping makes the engine send MESSAGE_STOP, and handleMessage then starts the
			// queued text.
			request.stopSound();
		} else {
			play(text, utteranceId);
		}
	}

	public void stop() {
		// A queued text is reported done and dropped here. The playing one is reported later, by
		// the MESSAGE_STOP case.
		done(nextId);
		nextId = null;
		if (loaded) {
			request.stopSound();
		}
	}

	public void shutdown() {
		stop();
		if (loaded) {
			// loaded is cleared before unloading, so later speak() calls report done at once even
			// if unloading throws.
			loaded = false;
			try {
				request.unloadTTS(SPEAKER);
			} catch (VwException e) {
				Logger.logException(1048576, e, "Speech engine not unloaded");
			}
		}
	}

	private void play(String text, String utteranceId) {
		playingId = utteranceId;
		VTPlayback.speakerID = SPEAKER;
		VTPlayback.text = text;
		request.playSound();
	}

	/**
	 * Null ids are skipped, so callers can pass nextId or playingId without checking them.
	 */
	private void done(String utteranceId) {
		if (utteranceId != null && listener != null) {
			listener.onSpeechDone(utteranceId);
		}
	}

	private void loadEngine() {
		try {
			final byte[] key = CheckLicenseCertification.getCertLicense(context);
			final String dir = VoiceDataInstaller.getInstance(context).getDataDir().getPath();
			final int result = request.loadEngine(dir, SPEAKER, key);
			// Only the success code counts as loaded. Any other result is logged and leaves speech
			// silent.
			loaded = result == IVTDefine.VT_LOADTTS_SUCCESS;
			if (loaded) {
				// Pitch, speed, volume and sentence pause are set to the defaults that the engine
				// itself reports.
				VTGlobalConfig.setPitchSpeedVolumePause(info(IVTDefine.VT_DEF_PITCH_RATE),
						info(IVTDefine.VT_DEF_SPEED_RATE), info(IVTDefine.VT_DEF_VOLUME),
						info(IVTDefine.VT_DEF_SENT_PAUSE));
			} else {
				Logger.error(1048576, "Speech engine not loaded:", result);
			}
		} catch (Exception e) {
			Logger.logException(1048576, e, "Speech engine not loaded");
		}
	}

	private int info(int requestType) {
		// The engine answers in text, which is trimmed and parsed. A non-numeric answer throws
		// NumberFormatException, which the catch in loadEngine takes.
		return Integer.parseInt(request.getTTSInfo(SPEAKER, requestType).trim());
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MessageTypes.MESSAGE_LICENSE_ERROR:
			Logger.error(1048576, "Speech licence refused:", msg.obj);
			break;
		case MessageTypes.MESSAGE_LICENSE_DOWNLOAD_END:
			loadEngine();
			break;
		case MessageTypes.MESSAGE_PLAY:
		case MessageTypes.MESSAGE_PAUSE:
		case MessageTypes.MESSAGE_RESUME:
			lipsync.invokeEvent(msg.what, 0, handler);
			break;
		case MessageTypes.MESSAGE_STOP:
			lipsync.invokeEvent(msg.what, 0, handler);
			// playingId is cleared before done(), so a listener that calls speak() from
			// onSpeechDone finds nothing playing.
			final String id = playingId;
			playingId = null;
			done(id);
			if (nextId != null) {
				final String next = nextId;
				nextId = null;
				play(nextText, next);
			}
			break;
		}
		// Every message, including any not listed, is reported as handled.
		return true;
	}
}
