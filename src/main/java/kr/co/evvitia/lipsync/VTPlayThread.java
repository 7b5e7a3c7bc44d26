package kr.co.evvitia.lipsync;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import kr.co.evvitia.JULIE;
import kr.co.evvitia.VTRequest;
import kr.co.evvitia.comm.IVTDefine;
import kr.co.evvitia.common.VTPlayback;

/**
 * Synthesizes VTPlayback.text frame by frame and writes it to LipsyncAudio.audioTrack, filling the
 * phone table as it goes. Every run ends through VTPlay.VTPlayThreadStop.
 */
public class VTPlayThread extends Thread {

	/** Saved by VTPlay on pause and restored on resume. */
	int pauseHeadPosition;

	@Override
	public void run() {
		LipsyncConfig.lipsyncMessage = null;
		try {
			final int rate = Integer.parseInt(JULIE.GetTTSInfo(IVTDefine.VT_SAMPLING_FREQUENCY).trim());
			if (LipsyncAudio.audioTrack == null || LipsyncAudio.audioTrack.getSampleRate() != rate) {
				final int size = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
						AudioFormat.ENCODING_PCM_16BIT);
				LipsyncAudio.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate,
						AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 4,
						AudioTrack.MODE_STREAM);
			}
			final AudioTrack track = LipsyncAudio.audioTrack;
			track.play();
			byte[] pcm = VTRequest.textToBufferLipsync(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
			while (pcm != null && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
				addPhones(pcm, rate);
				while (VTPlayback.requestAction == VTPlayback.REQUEST_PAUSE) {
					LipsyncAudio.isPaused = true;
					Thread.sleep(LipsyncConfig.getCpuSleepFactor());
				}
				LipsyncAudio.isPaused = false;
				track.write(pcm, 0, pcm.length);
				LipsyncAudio.iTotalWrittenSize += pcm.length / 2;
				LipsyncAudio.isWrited = true;
				VTPlayback.flag = 1;
				pcm = VTRequest.textToBufferLipsync(VTPlayback.speakerID, VTPlayback.text, VTPlayback.flag);
			}
			// Lets the track play out what was written before the run ends.
			while (VTPlayback.requestAction != VTPlayback.REQUEST_STOP
					&& track.getPlaybackHeadPosition() < LipsyncAudio.iTotalWrittenSize) {
				Thread.sleep(LipsyncConfig.getCpuSleepFactor());
			}
		} catch (Exception e) {
			Log.e("VTPlayThread", e.toString());
		}
		if (LipsyncConfig.lipsyncMessage == null) {
			LipsyncConfig.lipsyncMessage = "";
		}
		VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
		VTPlay.VTPlayThreadStop();
	}

	/**
	 * Cuts a 16-bit PCM frame into 20 ms phones. A phone's id is its loudness from 0 (silence) to
	 * 7, how far the mouth opens; its size is in playback frames.
	 */
	private static void addPhones(byte[] pcm, int rate) {
		final int samples = pcm.length / 2;
		final int step = rate / 50;
		final int count = (samples + step - 1) / step;
		final int[] ids = new int[count];
		final long[] sizes = new long[count];
		for (int p = 0; p < count; p++) {
			final int end = Math.min(samples, (p + 1) * step);
			long sum = 0;
			for (int s = p * step; s < end; s++) {
				sum += Math.abs((short) ((pcm[2 * s] & 0xff) | (pcm[2 * s + 1] << 8)));
			}
			sizes[p] = end - p * step;
			ids[p] = (int) (sum / sizes[p] * 8 / 32769);
		}
		LipsyncConfig.addPhoneInfo(new PhoneInfo(ids, sizes));
		if (LipsyncConfig.lipsyncMessage == null) {
			LipsyncConfig.lipsyncMessage = VTPlayback.text;
		}
	}
}
