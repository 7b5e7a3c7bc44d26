package kr.co.evvitia.lipsync;

import android.media.AudioTrack;

import kr.co.evvitia.common.VTPlayback;

/**
 * The AudioTrack the playback thread writes to, with its write and pause flags.
 */
public class LipsyncAudio {

	public static volatile AudioTrack audioTrack;
	public static volatile int iTotalWrittenSize;
	public static volatile boolean bForcedStop;
	public static volatile boolean pauseTTB;
	public static volatile boolean pauseWrite;
	public static volatile boolean isPaused;
	public static volatile boolean isWrited;

	/**
	 * True once sound has been written, or when the run was stopped, so that nothing waits on a
	 * run that will never write.
	 */
	public static boolean getTTSActive() {
		return isWrited || VTPlayback.requestAction == VTPlayback.REQUEST_STOP;
	}
}
