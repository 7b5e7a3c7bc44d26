package kr.co.evvitia.common;

/**
 * An engine call that failed, wrapping what the call threw.
 */
public class VwException extends Exception {

	public VwException(Exception cause) {
		super(cause);
	}
}
