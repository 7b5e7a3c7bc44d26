package kr.co.evvitia.common;

/**
 * Playback state shared by VTPlay and the playback and lipsync threads.
 */
public class VTPlayback {

	public static final int REQUEST_STOP = 0;
	public static final int REQUEST_PLAY = 1;
	public static final int REQUEST_PAUSE = 2;

	public static volatile int requestAction = REQUEST_STOP;
	/** The engine's multiple-frame flag: 0 for the first frame, 1 for the next, 2 ends the run. */
	public static volatile int flag;
	public static volatile int speakerID;
	public static volatile String text;
}
