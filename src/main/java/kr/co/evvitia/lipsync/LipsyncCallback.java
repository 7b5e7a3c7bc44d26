/*
 * Turns playback events into control of a single LipsyncThread. Play starts a new thread, and
 * pause and resume toggle it. Stop halts it only when the stop was forced. bInPlaying keeps pause
 * and resume from acting twice in a row.
 */
package kr.co.evvitia.lipsync;

import android.util.Log;

import kr.co.evvitia.comm.MessageTypes;
import kr.co.evvitia.common.CallbackInterface;

public class LipsyncCallback implements CallbackInterface {

	LipsyncThread lThread;
	boolean bInPlaying = false;
	
	public void invokeEvent(int msg, int arg, Object obj) {
		switch(msg) {
			case MessageTypes.MESSAGE_PLAY: // playback started
				try {
					if(LipsyncConfig.LipsyncOn){
						try {
							// Blocks the calling thread, polling at the configured sleep interval,
							// until a lipsync message is set; with lipsync off nothing waits and
							// no thread starts.
							while(LipsyncConfig.lipsyncMessage == null){
								Thread.sleep(LipsyncConfig.getCpuSleepFactor());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lThread = new LipsyncThread(obj);
						lThread.threadInit();
						lThread.start();
						bInPlaying = true;
					}
				} catch (Exception e) {
					Log.v("lipsync", "CallBack_Message_Play: " + e.toString());
				}
				break;
			
			case MessageTypes.MESSAGE_PAUSE: // paused
				if(bInPlaying) {
					lThread.threadPause();
					bInPlaying = false;
				}
				break;
			
			case MessageTypes.MESSAGE_RESUME: // resumed
				if (!bInPlaying && lThread != null) {
					lThread.threadResume();
					bInPlaying = true;
				}
				break;
				
			case MessageTypes.MESSAGE_STOP: // finished
				if (lThread != null && LipsyncAudio.bForcedStop == true){
					lThread.btnStop();
				}
				
				break;
			default:
				break;
		}
	}
}
