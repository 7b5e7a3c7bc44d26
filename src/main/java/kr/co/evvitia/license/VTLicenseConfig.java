/*
 * Keeps the license flag and device info both in static fields and in a private preference file.
 * loadVwConfig copies the stored values into the fields, and each setter updates its field and
 * then commits that value to the file synchronously.
 */
package kr.co.evvitia.license;

import android.content.Context;
import android.content.SharedPreferences;

public class VTLicenseConfig {

	private final static String VT_PREFERENCE 		= "vt_license_ini";
	private final static String VT_SPREF_LICE 		= "varification";
	private final static String VT_SPREF_DINFO 		= "macaddress";
	
	private static boolean islicense				= false;
	private static String deviceinfo 				= "";
	
	public static boolean getLicensed() {
		return islicense;
	}
	
	public String getDeviceInfo(){
		String returnStr = "";
		// Drops every colon, so a stored "aa:bb:cc" comes back as "aabbcc"; an empty value yields
		// an empty result.
		String divStr[] = deviceinfo.split(":");
		
		for(int i=0;i<divStr.length;i++){
			returnStr += divStr[i];
		}
		
		return returnStr;
	}

	public static void setLicensed(Context context, boolean isLicense) {
		islicense = isLicense;
		
		SharedPreferences sp = context.getSharedPreferences(VT_PREFERENCE, Context.MODE_PRIVATE);

		SharedPreferences.Editor spe = sp.edit(); 
		spe.putBoolean(VT_SPREF_LICE, islicense);
		spe.commit();  // Apply Editor
	}
	
	static void setDeviceInfo(Context context, String str) {
		deviceinfo = str;
		
		SharedPreferences sp = context.getSharedPreferences (VT_PREFERENCE, Context.MODE_PRIVATE);

		SharedPreferences.Editor spe = sp.edit(); 
		spe.putString(VT_SPREF_DINFO, deviceinfo);
		spe.commit();  // Apply Editor
	}
	
	public static void loadVwConfig(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(VT_PREFERENCE, Context.MODE_PRIVATE);

		// With nothing stored yet, the license flag reads false and the device info reads as
		// empty.
		islicense = sp.getBoolean(VT_SPREF_LICE, false);
		deviceinfo = sp.getString(VT_SPREF_DINFO, "");
	}
}
