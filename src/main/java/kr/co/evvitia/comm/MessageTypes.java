/*
 * Holds int message codes in three ranges that never overlap: play through lipsync use 1 to 6, the
 * button releases and TTS duration use 10 to 12, and the license error and download start and end
 * use 101 to 103.
 */
package kr.co.evvitia.comm;

public class MessageTypes {


	public final static int MESSAGE_PLAY = 1;
	public final static int MESSAGE_PAUSE = 2;
	public final static int MESSAGE_STOP = 3;
	public final static int MESSAGE_RESUME = 4;
	public final static int MESSAGE_HIGHLIGHT = 5;
	public final static int MESSAGE_LIPSYNC = 6;
	public final static int MESSAGE_PLAYBUTTON_RELEASE = 10;
	public final static int MESSAGE_PAUSEBUTTON_RELEASE = 11;
	public final static int MESSAGE_PLAY_TTS_DURATION = 12;
	public final static int MESSAGE_LICENSE_ERROR = 101;
	public final static int MESSAGE_LICENSE_DOWNLOAD_START = 102;
	public final static int MESSAGE_LICENSE_DOWNLOAD_END = 103;
	
}
