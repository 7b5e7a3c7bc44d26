/*
 * Drives the audio track and the shared VTPlayback.requestAction state for play, pause, resume and
 * stop. Each action posts its message to a single static handler, set by the most recently
 * constructed instance. Play starts a VTPlayThread only when not already playing. Pause records
 * the head position on that thread so resume can restore it.
 */
package kr.co.evvitia.lipsync;

import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.comm.MessageTypes;
import kr.co.evvitia.common.VTPlayback;

public class VTPlay {

	VTPlayThread vtPlayThread;
	private static Handler mHandler;
	
	public VTPlay(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Clears the phone table and the audio buffer, resets the write and pause flags, then posts
	 * MESSAGE_STOP.
	 */
	public static void VTPlayThreadStop(){
		
		LipsyncConfig.resetPhoneInfoTable();

		if(LipsyncAudio.audioTrack != null) {
			LipsyncAudio.audioTrack.stop();
			LipsyncAudio.audioTrack.flush();
		}

		VTRequest.textToBufferLipsync(VTPlayback.speakerID, VTPlayback.text, 2);

		LipsyncAudio.iTotalWrittenSize = 0;
		LipsyncAudio.pauseTTB = false;
		LipsyncAudio.pauseWrite = false;
		LipsyncAudio.isPaused = false;
		LipsyncAudio.isWrited = false;

		Log.e("VTPlayThread", "VTPlayThreadStop");
		mHandler.obtainMessage(MessageTypes.MESSAGE_STOP).sendToTarget();
	}

	public void vtPlayTTS() {
		LipsyncAudio.bForcedStop = false;
		
		if(VTPlayback.requestAction == VTPlayback.REQUEST_PLAY) {
			Log.v("VTPlay", "Play status is PLAY.");
		} else {
			VTPlayback.flag = 0;
			VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
			mHandler.obtainMessage(MessageTypes.MESSAGE_PLAY).sendToTarget();
			try {
				vtPlayThread = new VTPlayThread();
				vtPlayThread.start();
			} catch (Exception e) {
				Log.e("VTPlay", e.toString());
			}
		}
	}
	
	public void vtPauseTTS() {
		// Does nothing when already paused or stopped. It requires a prior vtPlayTTS, because it
		// reads vtPlayThread and the audio track.
		if(VTPlayback.requestAction != VTPlayback.REQUEST_PAUSE && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
			mHandler.obtainMessage(MessageTypes.MESSAGE_PAUSE).sendToTarget();
			VTPlayback.requestAction = VTPlayback.REQUEST_PAUSE;
			
			vtPlayThread.pauseHeadPosition = LipsyncAudio.audioTrack.getPlaybackHeadPosition();
			LipsyncAudio.audioTrack.pause();
		}
	}
	
	public void vtResumeTTS() {
		if(VTPlayback.requestAction != VTPlayback.REQUEST_PLAY && VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
			mHandler.obtainMessage(MessageTypes.MESSAGE_RESUME).sendToTarget();
			VTPlayback.requestAction = VTPlayback.REQUEST_PLAY;
			try {
				// Puts the head back where pause left it before playing again, then clears the
				// saved value.
				LipsyncAudio.audioTrack.setPlaybackHeadPosition(vtPlayThread.pauseHeadPosition);
				LipsyncAudio.audioTrack.play();
				vtPlayThread.pauseHeadPosition = 0;
			} catch (Exception e) {
				Log.e("VTPlay", e.toString());
			}
		}
	}
	
	public void vtStopTTS() {
		if(VTPlayback.requestAction != VTPlayback.REQUEST_STOP) {
			if(LipsyncAudio.audioTrack != null) LipsyncAudio.audioTrack.pause();
			VTPlayback.requestAction = VTPlayback.REQUEST_STOP;
			
			// Lets LipsyncCallback stop the lipsync thread when MESSAGE_STOP arrives; vtPlayTTS
			// clears it again.
			LipsyncAudio.bForcedStop = true;
			
			if(LipsyncAudio.audioTrack != null) {
				LipsyncAudio.audioTrack.stop();
				LipsyncAudio.audioTrack.flush();
			}
		}
	}
}
