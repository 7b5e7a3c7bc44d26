/*
 * Runs device registration and then license download off the caller's thread, reporting to the
 * handler: 102 before the work, then 103 on success or 101 with the exception's message on
 * failure.
 */
package kr.co.evvitia.license;

import android.content.Context;
import android.os.Handler;

import kr.co.evvitia.cert.VwCertificateException;

class CheckLicenseCertification$CertTherad extends Thread {

	private Context _context;
	private String _cdkey;
	private Handler _handler;

	public CheckLicenseCertification$CertTherad(Handler mHandler, Context ctx, String cdKey) {
		_context = ctx;
		_cdkey = cdKey;
		_handler = mHandler;
	}

	@Override
	public void run() {
		// 102: certification started
		_handler.sendMessage(_handler.obtainMessage(102));

		try {
			// Must run before saveCertificate, which sends the MAC address that registerDevice
			// stores in a shared static field.
			CheckLicenseCertification.registerDevice(_context);
			CheckLicenseCertification.saveCertificate(_context, _cdkey);
			// 103: certification succeeded
			_handler.sendMessage(_handler.obtainMessage(103));
		} catch (VwCertificateException e) {
			e.printStackTrace();
			// 101: certification failed
			_handler.sendMessage(_handler.obtainMessage(101, e.errorMessage));
		}
	}
}
