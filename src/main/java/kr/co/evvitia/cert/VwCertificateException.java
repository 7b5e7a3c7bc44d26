package kr.co.evvitia.cert;

/**
 * A licence step that failed, with its error code and text.
 */
public class VwCertificateException extends Exception {

	public int errorCode;
	public String errorMessage;

	public VwCertificateException(int errorCode, String errorMessage) {
		super(errorCode + ": " + errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
