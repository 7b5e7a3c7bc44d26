package kr.co.evvitia.lipsync;

import java.util.Vector;

/**
 * The phone table of the utterance being played, filled by VTPlayThread and walked by
 * LipsyncThread.
 */
public class LipsyncConfig {

	public static volatile boolean LipsyncOn = true;
	/** Set once the first frame's phones are in the table (or the run ended without any). */
	public static volatile String lipsyncMessage;
	public static volatile int curLipsyncPhoneIdx;
	public static volatile int MaxPhoneInfo;
	public static volatile int totalPhoneInfoLength;

	private static volatile boolean lipsyncThreadRun;
	private static final Vector<PhoneInfo> phoneInfoTable = new Vector<PhoneInfo>();

	/** Milliseconds the polling loops sleep. */
	public static int getCpuSleepFactor() {
		return 10;
	}

	public static boolean getLipsyncThreadRun() {
		return lipsyncThreadRun;
	}

	public static void setLipsyncThreadRun(boolean run) {
		lipsyncThreadRun = run;
	}

	public static void addPhoneInfo(PhoneInfo info) {
		phoneInfoTable.add(info);
		MaxPhoneInfo = phoneInfoTable.size();
	}

	public static int getNoFilledPhoneInfo() {
		return phoneInfoTable.size();
	}

	public static PhoneInfo getPhoneInfo(int index) {
		return phoneInfoTable.get(index);
	}

	public static void resetPhoneInfoTable() {
		phoneInfoTable.clear();
		MaxPhoneInfo = 0;
		totalPhoneInfoLength = 0;
		curLipsyncPhoneIdx = 0;
	}
}
