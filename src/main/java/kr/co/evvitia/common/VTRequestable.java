/*
 * Declares the engine calls that each take a speaker ID: synthesis into one buffer, into frame
 * buffers or into a file; loading of engines and user dictionaries; voice settings; engine
 * information; and the licence checks.
 */
package kr.co.evvitia.common;

import android.content.Context;

/**
 * An engine request routed by speaker ID.
 */
public interface VTRequestable {

	byte[] textToOneBuffer(int speakerID, String text, int vtTextFmt);

	byte[] textToFrameBuffer(int speakerID, String text, int multipleFrameFlag, int vtTextFmt);

	int TextToBufferRTN(int speakerID);

	int TextToBufferHighlightRTN(int speakerID);

	int TextToBufferLipsyncRTN(int speakerID);

	int textToFile(int speakerID, int vtTextFormat, String filePath, String outputFilePath, int vtOutputFileFormat);

	void setContextPath(String path, int speakerID);

	String getEngineVersion(int speakerID);

	String getTTSInfo(int speakerID, int iRequestType);

	/**
	 * The unload, load and setting calls report a failed engine call as a VwException, which wraps
	 * the exception that call threw.
	 */
	void unloadTTS(int speakerID) throws VwException;

	int loadEngine(String strDirectory, int iSpeaker, byte[] bKey) throws VwException;

	int loadUserDict(int speakerID, int iDicIndex, String path) throws VwException;

	int unloadUserDict(int speakerID, int iDicIndex) throws VwException;

	void setPitchSpeedVolumePause(int speakerID, int pitch, int speed, int volume, int pause) throws VwException;

	void setCommaPause(int speakerID, int iCommaPause) throws VwException;

	void checkLicenseCert(Context ctx, String path);

	byte[] getVwLicense(Context ctx);
}
