package kr.co.evvitia.common;

/**
 * The voice settings every synthesis call passes to the engine.
 */
public class VTGlobalConfig {

	private static volatile int pitch;
	private static volatile int speed;
	private static volatile int volume;
	private static volatile int pause;

	public static void setPitchSpeedVolumePause(int pitchLevel, int speedRate, int volumeRate, int pauseLevel) {
		pitch = pitchLevel;
		speed = speedRate;
		volume = volumeRate;
		pause = pauseLevel;
	}

	public static int getPitch() {
		return pitch;
	}

	public static int getSpeed() {
		return speed;
	}

	public static int getVolume() {
		return volume;
	}

	public static int getPause() {
		return pause;
	}

	/**
	 * No user dictionary is loaded, so every speaker uses index 0.
	 */
	public static int getDictidx(int speakerID) {
		return 0;
	}
}
