package kr.co.evvitia.license;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import kr.co.evvitia.cert.VwCertificate;
import kr.co.evvitia.cert.VwCertificateException;

/**
 * Gets a license for a CD key and the Wi-Fi MAC address, keeps it in the app-private file
 * vt_verification.txt and records the licensed flag in VTLicenseConfig.
 */
public class CheckLicenseCertification {

	private static final String VW_TAG	= "CheckLicenseCertification";
	/**
	 * Set by registerDevice and read by saveCertificate, so registerDevice must run first. Until
	 * then the license is requested with an empty address.
	 */
	private static String wifiMacAddress = "";

	/*
	 * < function > startCertificationCheck() loads the stored license state.
	 * If no license is stored, it starts a new thread which gets the wifi mac address
	 * and stores the certification license.
   	 * <parameter> 
   	 * Handler : to use sendMessage on the UI thread
   	 * Context : to read the settings and store the license
   	 * String : the CDKey
   	 */
	public static void startCertificationCheck(Handler mHandler, Context ctx, String cdKey) {
		VTLicenseConfig.loadVwConfig(ctx);
		boolean isLicense = VTLicenseConfig.getLicensed();
		
		// The download runs on its own thread and this method returns before it ends, so the log
		// below does not mean a license is stored.
		if(isLicense == false) {
			Log.i(VW_TAG, "License Downloading....");
			new CheckLicenseCertification$CertTherad(mHandler, ctx, cdKey).start();
		}
		
		Log.i(VW_TAG, "License Check complete.");
	}

	/*
	 * < function > getCertLicense() returns the stored certification license 
   	 * <parameter> 
   	 * Context : to get the file path
   	 * 
   	 * <return> 
   	 * License : byte array 
   	 * 
   	 * <precaution> 
   	 * Throws VwCertificateException on error.
   	 */
	public static byte [] getCertLicense(Context ctx) throws VwCertificateException {
		return getCertificate(ctx);
	}

	/*
	 * < function > registerDevice() reads the wifi mac address and stores it as device info 
   	 * <parameter> 
   	 * Context : to get the wifi service and the settings
   	 * 
   	 * <precaution>  
   	 * Wifi is turned on for a moment if it is off.
   	 */
	static void registerDevice(Context ctx) throws VwCertificateException {

		if (ctx == null)
			throw new VwCertificateException(-156, "Parameter is NULL.");

		String macAddress;

		try {
			WifiManager wfManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			// If Wi-Fi is off, it is enabled just long enough to read the address and then turned
			// off again.
			if (wfManager.isWifiEnabled() == false) {
				Log.d("DeviceInfo", "----------------------- : !wfManager.isWifiEnabled()");
				wfManager.setWifiEnabled(true);
				macAddress = wfManager.getConnectionInfo().getMacAddress();
				wfManager.setWifiEnabled(false);
			} else {
				macAddress = wfManager.getConnectionInfo().getMacAddress();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new VwCertificateException(-105,
					"WifiService: Current process has android.permission.ACCESS_WIFI_STATE. , android.permission.CHANGE_WIFI_STATE");
		}

		// Kept both in this field for saveCertificate and in preferences.
		wifiMacAddress = macAddress;
		VTLicenseConfig.setDeviceInfo(ctx, wifiMacAddress);
	}

	/*
	 * < function > saveCertificate() gets the license for the CDKey and the mac address
	 * and stores it in a file 
   	 * <parameter> 
   	 * Context : to get the file path
   	 * String : to get the CDKey
   	 * 
   	 * <precaution>  
   	 * Throws VwCertificateException on error.
   	 */
	static void saveCertificate(Context ctx, String cdKey) throws VwCertificateException {

		if (ctx == null || cdKey == null) {
			throw new VwCertificateException(-156, "Parameter is NULL.");
		}

		try {
			String strLicense = VwCertificate.getLicense(cdKey, wifiMacAddress, ctx);
			Log.i("DeviceInfo", "strLicense(" + (strLicense == null ? 0 : strLicense.getBytes().length) 
					+ ") : [" + (strLicense == null ? "NULL" : "Success")+ "]");
			
			// A null or empty license is reported as -104 and leaves the licensed flag unchanged.
			if (strLicense != null && strLicense.length() != 0) {

				FileOutputStream fos;
				fos = ((ContextWrapper) ctx).openFileOutput("vt_verification.txt",
						Context.MODE_PRIVATE);
				fos.write(strLicense.getBytes());
				fos.close();
				Log.i("DeviceInfo", "saveCertificate!");
				
				// Set only after the file is written and closed, so a failed write leaves the
				// device unlicensed and the next check downloads again.
				VTLicenseConfig.setLicensed(ctx, true);
			} else {
				throw new VwCertificateException(-104,
						"It has no Certificate's contents.");
			}
		} catch (VwCertificateException e) {
			// Rethrown with the same code and message so the -104 above is not turned into -155 by
			// the catch below.
			throw new VwCertificateException(e.errorCode, e.errorMessage);
		} catch (Exception e) {
			e.printStackTrace();
			throw new VwCertificateException(-155,
					"It occurres UNKNOWN EXCEPTION.");
		}
	}

	/*
	 * < function > getCertificate() reads the stored license 
   	 * <parameter> 
   	 * Context : to get the file path
   	 * 
   	 * <return> 
   	 * byte License
   	 * <precaution>  
   	 * Throws VwCertificateException if the file is missing or empty.
   	 */
	private static byte [] getCertificate(Context ctx) throws VwCertificateException {

		if (ctx == null)
			throw new VwCertificateException(-156, "Parameter is NULL.");

		try {
			FileInputStream fis;
			fis = ((ContextWrapper) ctx).openFileInput("vt_verification.txt");
			// The available() value is used as the whole file size, and a size of zero is reported
			// as -104.
			int nLen = fis.available();
			byte[] CertBuffer = new byte[nLen];

			if (CertBuffer != null && CertBuffer.length != 0) {
				fis.read(CertBuffer);
				fis.close();
				return CertBuffer;
			} else {
				throw new VwCertificateException(-104,
						"It has no Certificate's contents.");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new VwCertificateException(-103,
					"It has no Certificate's file");
		} catch (Exception e) {
			e.printStackTrace();
			throw new VwCertificateException(-155,
					"It occurres UNKNOWN EXCEPTION.");
		}
	}
}
