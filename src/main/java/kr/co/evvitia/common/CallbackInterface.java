package kr.co.evvitia.common;

/**
 * Receives the playback events: 1 play, 2 pause, 3 finished, 4 resume.
 */
public interface CallbackInterface {

	void invokeEvent(int msg, int arg, Object obj);
}
