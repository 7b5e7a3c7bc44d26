package kr.co.evvitia.lipsync;

/**
 * One entry of the phone table: the phones of one synthesized frame, each with an id and a size
 * in playback frames.
 */
public class PhoneInfo {

	private final int[] phoneId;
	private final long[] phoneSize;

	public PhoneInfo(int[] phoneId, long[] phoneSize) {
		this.phoneId = phoneId;
		this.phoneSize = phoneSize;
	}

	public int[] getPhoneId() {
		return phoneId;
	}

	public long[] getPhoneSize() {
		return phoneSize;
	}

	public int getNumOfPhone() {
		return phoneId.length;
	}
}
