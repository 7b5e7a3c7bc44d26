/*
 * Walks the phone info table in order while audio plays. For each phone it posts MESSAGE_LIPSYNC,
 * then waits until the audio track's playback head reaches the running total of phone sizes. A
 * pause clears isPlay, so the loop keeps spinning without advancing. btnStop or a stop request
 * ends the loop, after which the run flag is cleared and the table is reset.
 */
package kr.co.evvitia.lipsync;

import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.comm.MessageTypes;
import kr.co.evvitia.common.VTPlayback;

public class LipsyncThread extends Thread {
	
	private Handler mHandler;

	int phoneInfoIdx = 0;
	int validIndex = 0;
	volatile boolean isPlay = true;
	volatile boolean whileFlag = true;
	
	public LipsyncThread(Object obj){
		mHandler = (Handler)obj;
		
		validIndex = 0;
		isPlay = true;
		
		LipsyncConfig.curLipsyncPhoneIdx = 0;
		
		phoneInfoIdx = 0;
		whileFlag = true;
	}
	
	@Override
	public void run() {
		
		// Running frame total across all entries. It is never reset during a run, so it stays
		// comparable with the track's playback head position.
		long size = 0;
		long[] sizeTmp;
		PhoneInfo phoneInfoSearch = null;
		int[] phoneIdTmp;
		int numOfPhone;
		
		while( whileFlag && (VTPlayback.requestAction != VTPlayback.REQUEST_STOP) ) {
			
			if (isPlay) {

				try {
					while( !LipsyncAudio.getTTSActive() ) {
						Thread.sleep(LipsyncConfig.getCpuSleepFactor());
					}
					
					if (!LipsyncConfig.getLipsyncThreadRun())
						LipsyncConfig.setLipsyncThreadRun(true);

					if( LipsyncConfig.getNoFilledPhoneInfo() > 0) {
						// wait until the phone info table has entries
						while(LipsyncConfig.MaxPhoneInfo == 0) {
							phoneInfoIdx = 0;
						}
						
						if (VTPlayback.requestAction != VTPlayback.REQUEST_STOP)
							phoneInfoSearch = LipsyncConfig.getPhoneInfo(phoneInfoIdx);
					}
						
					// Ends once phoneInfoIdx passes the last filled entry.
					if (phoneInfoIdx > (LipsyncConfig.getNoFilledPhoneInfo() - 1) || !whileFlag)
						break;
				} catch (Exception e) {
					Log.e("lipsync", "error : " + e.toString());
				}

				LipsyncConfig.curLipsyncPhoneIdx = phoneInfoIdx;

				sizeTmp = phoneInfoSearch.getPhoneSize();
				phoneIdTmp = phoneInfoSearch.getPhoneId();
				numOfPhone = phoneInfoSearch.getNumOfPhone();

				// Example: with sizes 800 and 1200 and a prior total of 0, the first phone is
				// posted and the thread waits for the head to reach 800, then posts the second and
				// waits for 2000.
				for(int j=0; j < numOfPhone; j++) {
					size += sizeTmp[j];
					LipsyncConfig.totalPhoneInfoLength = (int) size;
					mHandler.obtainMessage(MessageTypes.MESSAGE_LIPSYNC, phoneIdTmp[j], (int) sizeTmp[j], mHandler).sendToTarget();
					try {
						while (true) {
							Thread.sleep(LipsyncConfig.getCpuSleepFactor());
							
							long realSize = LipsyncAudio.audioTrack.getPlaybackHeadPosition();
							if( (realSize >= size) || VTPlayback.requestAction == VTPlayback.REQUEST_STOP ) {
								break;
							}
						}
					} catch(Exception e) {
						Log.e("lipsync", e.toString());
					}

				}

				// Advances only while playing. A pause leaves phoneInfoIdx on the next entry, so resume
				// continues from there.
				phoneInfoIdx += 1;
			}
		}
		
		Log.v("Search Info", "SUM  -->  " + 0L);
		Log.v("lipsync", "Lipsync Stop");
		
		whileFlag = false;
		isPlay = false;
		
		LipsyncConfig.setLipsyncThreadRun(false);
		// Clearing the table on exit means the next playback starts from an empty table.
		LipsyncConfig.resetPhoneInfoTable();
	}
	
	public void threadPause(){
		isPlay = false;
	}
	
	public void threadResume(){
		isPlay = true;
	}
	
	/**
	 * Takes effect at the next whileFlag check; a thread inside the head wait leaves it only on a
	 * stop request or once the head catches up.
	 */
	public void btnStop(){
		isPlay = false;
		whileFlag = false;
	}
	
	public void threadInit(){
		phoneInfoIdx = 0;
		isPlay = true;
		whileFlag = true;
	}
}
