/*
 * Sends text-to-speech requests to the JULIE native engine, chosen by speaker ID. Most methods
 * switch on the ID, and only IVTDefine.TTS_JULIE_DB reaches the engine. Any other ID falls through
 * to a default result of null, 0 or -55. Synthesis takes dictionary index, pitch, speed, volume
 * and pause from VTGlobalConfig rather than from arguments. Playback control goes to a VTPlay
 * built around the caller's Handler. Load, unload and setter calls wrap exceptions in VwException,
 * while the synthesis methods log them and return null.
 */
package kr.co.evvitia;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTRequestable;
import kr.co.evvitia.common.VwException;
import kr.co.evvitia.comm.IVTDefine;
import kr.co.evvitia.lipsync.VTPlay;

public class VTRequest implements VTRequestable{

	VTPlay vtPlaySound;
	Handler handler;

	/**
	 * vtPlaySound is created here, so after construction the null checks in the playback methods
	 * always pass.
	 */
	public VTRequest(Handler handler){
		this.handler = handler;
		vtPlaySound = new VTPlay(this.handler);
	}

	public void playSound() {
	
		if (vtPlaySound != null){
			vtPlaySound.vtPlayTTS();
		}
	}

	public void stopSound() {
		if (vtPlaySound != null){	
			vtPlaySound.vtStopTTS();
		}
	}
	
	public void pauseSound(){
		if (vtPlaySound != null){	
			vtPlaySound.vtPauseTTS();
		}
	}
	
	public void resumeSound() {
		if (vtPlaySound != null){	
			vtPlaySound.vtResumeTTS();
		}
	}	

	/**
	 * Static synchronized, so this method and textToBufferLipsync share the class lock and never
	 * enter the engine at the same time through these methods. Returns null for a non-JULIE
	 * speaker, a null engine result or an exception.
	 */
	public static synchronized byte[] textToBuffer(int speakerID, String text, int multipleFrameFlag) {

		byte[] pcm = null;
		try
		{
			switch (speakerID)
			{
			// JULIE engine
			case IVTDefine.TTS_JULIE_DB:
				// Pitch, speed, volume and pause come before the buffer format here, following the
				// native TextToBuffer signature.
				pcm = JULIE.TextToBuffer(VTGlobalConfig.getDictidx(speakerID), text, IVTDefine.VT_TEXT_FMT_PLAIN_TEXT, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause(), IVTDefine.VT_BUFFER_API_FMT_S16PCM, multipleFrameFlag);
				break;
			}
			if (pcm == null	)
			{
				Log.v("VTPlayThread", "speakerID(" + speakerID + "), multiple frame flag(" + multipleFrameFlag + "), tts' pcm is NULL.");
			}
			else
			{
				Log.v("VTPlayThread", "speakerID(" + speakerID + "), multiple frame flag(" + multipleFrameFlag + "), tts' pcm size(" + (pcm == null ? 0 : pcm.length) + ")");
			}
		}
		catch (Exception ex)
		{
			// The exception is swallowed, so the caller sees only a null buffer.
			Log.e("VTPlayThread", "in textToBuffer method" + ex.toString());
		}
		return pcm;
		
	}

	/**
	 * Like textToBuffer, through the engine's lipsync synthesis of 16-bit PCM.
	 */
	public static synchronized byte[] textToBufferLipsync(int speakerID, String text, int multipleFrameFlag) {

		byte[] pcm = null;
		try
		{
			switch (speakerID)
			{
			case IVTDefine.TTS_JULIE_DB:
				// The argument order differs from TextToBuffer: the buffer format and frame flag
				// come first and the voice settings come last, as the native lipsync signature
				// declares.
				pcm = JULIE.TextToBufferLipsync(VTGlobalConfig.getDictidx(speakerID), text, IVTDefine.VT_TEXT_FMT_PLAIN_TEXT, IVTDefine.VT_BUFFER_API_FMT_S16PCM, multipleFrameFlag, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause());
				break;
			}
		}
		catch (Exception ex)
		{
			Log.e("VTPlayThread", "in textToBufferLipsync method" + ex.toString());
		}
		return pcm;
	}

	@Override
	public byte[] textToOneBuffer(int speakerID, String text,  int vtTextFmt) {

		return null;
	}

	
	@Override
	public byte[] textToFrameBuffer(int speakerID, String text,
			int multipleFrameFlag, int vtTextFmt) {
			
		return null;
	}

	
	@Override
	public int TextToBufferRTN(int speakerID) {
		return 0;
	}

	@Override
	public int TextToBufferHighlightRTN(int speakerID) {
		return 0;
	}

	@Override
	public int TextToBufferLipsyncRTN(int speakerID) {
		return 0;
	}

	@Override
	public int textToFile(int speakerID, int vtTextFormat, String filePath, String outputFilePath,
			int vtOutputFileFormat) {
		return 0;
	}

	@Override
	public void setContextPath(String path, int speakerID) {
		if ((path != null) && (path.length() == 0))
		{
			return;
		}

	}

	
	@Override
	public String getEngineVersion(int speakerID) {
		return null;
	}

	@Override
	public String getTTSInfo(int speakerID, int iRequestType) {
		// Unlike the load and unload methods, this one has no try block, so exceptions reach the
		// caller unwrapped. iRequestType is one of JULIE's VT_ info indices, for example
		// VT_SAMPLING_FREQUENCY.
		switch (speakerID)
		{
		case IVTDefine.TTS_JULIE_DB:
			return JULIE.GetTTSInfo(iRequestType);
		}
		return null;
	}

	@Override
	public void unloadTTS(int speakerID) throws VwException {
		try
		{
			switch (speakerID)
			{
			case IVTDefine.TTS_JULIE_DB:
				JULIE.UNLOADTTS();
				break;
			}
		} catch (Exception e) {
			throw new VwException(e);
		}
	}

	public void unloadOtherTTS(int speakerID) {
	}
	
	/**
	 * Unloads regardless of speaker ID and outside any try block.
	 */
	public void unloadAllTTS() {
		JULIE.UNLOADTTS();

	}
	
	@Override
	public int loadEngine(String strDirectory, int iSpeaker, byte[] bKey)throws VwException{
		
		Log.v(VTRequest.class.getSimpleName(), "loadEngine()'s speakerID(" + iSpeaker
				+ "), db_path(" + strDirectory + ")");

		// -55 comes back unchanged when the directory is null or empty, the key is null, or the
		// speaker is non-positive or not JULIE. For example, loadEngine("", TTS_JULIE_DB, key)
		// returns -55 without calling LOADTTS. Otherwise the caller gets LOADTTS's code, where 0
		// means success.
		int iResult = -55;

		if ((strDirectory != null) && (strDirectory.length() != 0) && (bKey != null))
		{
			if (iSpeaker <= 0)
			{
				return iResult;
			}
			try
			{
				switch (iSpeaker)
				{
				case IVTDefine.TTS_JULIE_DB:
					iResult = JULIE.LOADTTS(strDirectory, bKey);
					break;		
				}
				} catch (Exception e) {
				throw new VwException(e);
			}
			
		}
		
		return iResult;
	}

	@Override
	public int loadUserDict(int speakerID, int iDicIndex, String path)
			throws VwException {
		// The index is not checked here. The engine's own result comes back: 1 on success and
		// negative codes on failure.
		int iResult = -55;
		try
		{
			switch (speakerID)
			{
			case IVTDefine.TTS_JULIE_DB:
				iResult = JULIE.LOADUserDict(iDicIndex, path);
				break;

			}} catch (Exception e) {
			throw new VwException(e);
		}
		return iResult;
	}

	@Override
	public int unloadUserDict(int speakerID, int iDicIndex) throws VwException {
		int iResult = -55;
		// Only indices 0 and 1 reach the engine. An index of 2 returns -55 without any native
		// call.
		if (iDicIndex > 1 || iDicIndex < 0)
		{
			return iResult;
		}
		try
		{
			switch (speakerID)
			{
			case IVTDefine.TTS_JULIE_DB:
				iResult = JULIE.UNLOADUserDict(iDicIndex);
				break;
			}} catch (Exception e) {
			throw new VwException(e);
		}
		return iResult;
	}

	@Override
	public void setPitchSpeedVolumePause(int speakerID, int pitch, int speed,
			int volume, int pause) throws VwException {
		// A non-positive speaker ID returns silently. All other values pass unchanged to the
		// engine, whose accepted ranges can be read through getTTSInfo with the VT_MIN_ and
		// VT_MAX_ request indices.
		if (speakerID <= 0)
		{
			return;
		}
		try {
			switch (speakerID) {

			case IVTDefine.TTS_JULIE_DB:
				JULIE.SetPitchSpeedVolumePause(pitch, speed, volume, pause);
				break;
		}} catch (Exception e) {
			throw new VwException(e);
		}
		

	}
	

	@Override
	public void setCommaPause(int speakerID, int iCommaPause) throws VwException {
		if(speakerID <= 0){
			return;
		}
		
		try {
			switch (speakerID) {
			
			case IVTDefine.TTS_JULIE_DB:
				JULIE.SetCommaPause(iCommaPause);
				break;
		
		}} catch (Exception e) {
			throw new VwException(e);
		}
	}

	@Override
	public void checkLicenseCert(Context ctx, String path) {
	}
	
	/**
	 * A new empty array is returned on each call.
	 */
	@Override
	public byte[] getVwLicense(Context ctx){
		return new byte[0];
	}
}
