package kr.co.evvitia;

/**
 * Every method is static and native, so engine state is shared across the whole process. The
 * constants below are not final: they cannot be used as switch case labels, and any code can
 * reassign them. Each VT_BUFFER_API_FMT_* copies its VT_FILE_API_FMT_* value once, when the class
 * is initialized.
 */
public class JULIE {
	static{
		// Runs on first use of the class. If the library cannot be loaded, initialization throws
		// UnsatisfiedLinkError and every later use of JULIE fails with NoClassDefFoundError.
		System.loadLibrary("vt_julie_h16_8");	
	}

	public static native void SetEmphasisFactor(int emphasisFactor);
	public static native void SetParenthesisCharNumber(int parenthesisCharNumber);
	/**
	 * Compare the result with the VT_LOADTTS_* codes, where 0 means success.
	 */
	public static native int LOADTTS(String dbDirectoryPath, byte[] licenseKey);
	/**
	 * User dictionary results follow the VT_LOAD_USERDICT_* and VT_UNLOAD_USERDICT_* codes. There
	 * success is 1 and failures are negative, unlike LOADTTS, where success is 0.
	 */
	public static native int LOADUserDict(int dictIndex, String userDictPath);
	public static native int UNLOADUserDict(int dictIndex);
	/**
	 * Pitch, speed, volume and sentence pause ranges can be read through GetTTSInfo with the
	 * matching VT_MIN_*, VT_DEF_* and VT_MAX_* requests.
	 */
	public static native void SetPitchSpeedVolumePause(int pitchLevel, int speedRate, int volumeRate, int pauseLevel);
	/**
	 * The comma pause range comes from the VT_MIN_COMMA_PAUSE, VT_DEF_COMMA_PAUSE and
	 * VT_MAX_COMMA_PAUSE requests.
	 */
	public static native void SetCommaPause(int commaPause);
	/**
	 * infoIndex takes one of the request values from VT_BUILD_DATE (0) through VT_MIN_COMMA_PAUSE
	 * (26).
	 */
	public static native String GetTTSInfo(int infoIndex);
	// Buffer API
	public static native byte[] TextToBuffer(int dictIndex, String text, int textFormatFlag, int pitch, int speed, int volume, int pause, int bufferFormat, int multipleFrameFlag);
	public static native int TextToBufferRTN();
	/**
	 * The parameter order differs from TextToBuffer: bufferFormat and multipleFrameFlag come
	 * before pitch, speed, volume and pause, not after them. The same order applies to
	 * TextToBufferLipsync.
	 */
	public static native byte[] TextToBufferHighlight(int dictIndex, String text, int textFormatFlag, int bufferFormat, int multipleFrameFlag, int pitch, int speed, int volume, int pause);
	public static native int TextToBufferHighlightRTN();
	public static native byte[] TextToBufferLipsync(int dictIndex, String text, int textFormatFlag, int bufferFormat, int multipleFrameFlag, int pitch, int speed, int volume, int pause);
	public static native int TextToBufferLipsyncRTN();
	/**
	 * Results follow the VT_FILE_API_* codes, 1 for success and negative for failure.
	 * byteFileFormat takes a VT_FILE_API_FMT_* value.
	 */
	public static native int TextToFile(int dictIndex, String text, String byteFile, int textFormatFlag, int pitch, int speed, int volume, int pause, int byteFileFormat);
	/**
	 * Counterpart of LOADTTS. It is reached from unloadTTS and unloadAllTTS.
	 */
	public static native void UNLOADTTS();
	public static native int GetDBSize();
	public static native String GetVersion();
	public static String highlightMessage;
	
	/**
	 * 텍스트의 포맷 설정 값: Plain text
	 */
	public static int VT_TEXT_FMT_PLAIN_TEXT = 0;

	/**
	 * 텍스트의 포맷 설정 값: JEITA Tag
	 */
	public static int VT_TEXT_FMT_JEITA = 4;

	/**
	 * Engine Load 결과 값: 성공
	 */
	public static int VT_LOADTTS_SUCCESS = 0;

	/**
	 * Engine Load 결과 값: DB위치가 잘못되었습니다.
	 */	
	public static int VT_LOADTTS_ERROR_CONFLICT_DBPATH = 1;

	/**
	 * Engine Load 결과 값: TTS 구조 초기화 실패
	 */
	public static int VT_LOADTTS_ERROR_TTS_STRUCTURE = 2;


	/**
	 * Engine Load 결과 값: DB파일들 중 로드에 실패한 파일들이 있습니다.
	 */
	public static int VT_LOADTTS_ERROR_TAGGER = 3;

	/**
	 * Engine Load 결과 값: 구브레이크 파일이 없습니다.
	 */
	public static int VT_LOADTTS_ERROR_BREAK_INDEX = 4;

	/**
	 * Engine Load 결과 값: 외래어태깅 초기화 실패
	 */
	public static int VT_LOADTTS_ERROR_TPP_DICT = 5;

	/**
	 * Engine Load 결과 값: 포맷 파일이 틀립니다.
	 */
	public static int VT_LOADTTS_ERROR_TABLE = 6;

	/**
	 * Engine Load 결과 값: 색인 파일이 틀립니다.
	 */
	public static int VT_LOADTTS_ERROR_UNIT_INDEX = 7;

	/**
	 * Engine Load 결과 값: Prosody Table에 필요한 메모리와 현재 할당된 메모리가 일치하지 않습니다.
	 */
	public static int VT_LOADTTS_ERROR_PROSODY_DB = 8;

	/**
	 * Engine Load 결과 값: PCM DB 읽기에 실패하였습니다.
	 */
	public static int VT_LOADTTS_ERROR_PCM_DB = 9;

	/**
	 * Engine Load 결과 값: PM DB 읽기에 실패하였습니다.
	 */
	public static int VT_LOADTTS_ERROR_PM_DB = 10;

	/**
	 * Engine Load 결과 값: 알 수 없는 오류가 발생하였습니다
	 */
	public static int VT_LOADTTS_ERROR_UNKNOWN = 11;

	/**
	 * 사용자 사전 적용 결과 값: 사용자 사전이 성공적으로 로드되었습니다.
	 */
	public static int VT_LOAD_USERDICT_SUCCESS = 1;  

	/**
	 * 사용자 사전 적용 결과 값: 사용자 사전의 index가 잘못되었습니다.
	 */
	public static int VT_LOAD_USERDICT_ERROR_INVALID_INDEX = -1; 

	/**
	 * 사용자 사전 적용 결과 값: 사용자 사전의 index를 누군가 사용하고 있으며 변경되고 있습니다.
	 */
	public static int VT_LOAD_USERDICT_ERROR_INDEX_BUSY = -2; 

	/**
	 * 사용자 사전 적용 결과 값: 사전 파일을 읽을 때 문제가 발생하였습니다. 사전 파일이 반드시 여러분의 사용자 사전이어야합니다.
	 */
	public static int VT_LOAD_USERDICT_ERROR_LOAD_FAIL = -3; 

	/**
	 * 사용자 사전 적용 결과 값: 알 수 없는 오류가 발생하였습니다.
	 */
	public static int VT_LOAD_USERDICT_ERROR_UNKNOWN = -4; 

	/**
	 * 사용자 사전 해제 결과 값: 사용자 사전이 성공적으로 언로드 되었습니다.
	 */
	public static int VT_UNLOAD_USERDICT_SUCCESS = 1;  

	/**
	 * 사용자 사전 해제 결과 값: 사용자 사전의 index가 NULL값으로 지정되었습니다.
	 */
	public static int VT_UNLOAD_USERDICT_ERROR_NULL_INDEX =  -1;  	
	
	/**
	 * 사용자 사전 해제 결과 값: 사용자 사전의 index가 잘못되었습니다.
	 */
	public static int VT_UNLOAD_USERDICT_ERROR_INVALID_INDEX = -2; 

	/**
	 * 사용자 사전 해제 결과 값: 알 수 없는 오류가 발생하였습니다.
	 */
	public static int VT_UNLOAD_USERDICT_ERROR_UNKNOWN = -3; 

	/**
	 * 녹음 결과 값: 성공적으로 완료하였습니다.
	 */
	public static int VT_FILE_API_SUCCESS = 1;  

	/**
	 * 녹음 결과 값: 파일 포맷이 잘못되었습니다.
	 */
	public static int VT_FILE_API_ERROR_INVALID_FORMAT =  -1;  
	
	/**
	 * 녹음 결과 값: 스레드 생성에 실패하였습니다.
	 */
	public static int VT_FILE_API_ERROR_CREATE_THREAD = -2; 

	/**
	 * 녹음 결과 값: 문장이 지정되지 않았습니다.
	 */
	public static int VT_FILE_API_ERROR_NULL_TEXT = -3; 

	/**
	 * 녹음 결과 값: 문장에 값이 없습니다.
	 */
	public static int VT_FILE_API_ERROR_EMPTY_TEXT = -4; 

	/**
	 * 녹음 결과 값: 엔진DB가 로드되지 않았습니다.
	 */
	public static int VT_FILE_API_ERROR_DB_NOT_LOADED = -5; 

	/**
	 * 녹음 결과 값: 파일을 쓰는 중 오류가 발생하였습니다.
	 */
	public static int VT_FILE_API_ERROR_OUT_FILE_OPEN = -6; 

	/**
	 * 녹음 결과 값: 알 수 없는 오류가 발생하였습니다.
	 */
	public static int VT_FILE_API_ERROR_UNKNOWN = -7; 

	/**
	 * 출력 파일의 포맷 설정 값: 16bit PCM (RAW)
	 */
	public static int VT_FILE_API_FMT_S16PCM = 0; 

	/**
	 * 출력 파일의 포맷 설정 값: A-law (RAW)
	 */
	public static int VT_FILE_API_FMT_ALAW = 1; 

	/**
	 * 출력 파일의 포맷 설정 값: μ-law (RAW)
	 */
	public static int VT_FILE_API_FMT_MULAW = 2; 

	/**
	 * 출력 파일의 포맷 설정 값: 4bit ADPCM (RAW)
	 */
	public static int VT_FILE_API_FMT_DADPCM = 3; 

	/**
	 * 출력 파일의 포맷 설정 값: 16bit PCM (wave)
	 */
	public static int VT_FILE_API_FMT_S16PCM_WAVE = 4; 

	/**
	 * 출력 파일의 포맷 설정 값: 8bit PCM (wave)
	 */
	public static int VT_FILE_API_FMT_U08PCM_WAVE = 5; 

	/**
	 * 출력 파일의 포맷 설정 값: A-law (wave)
	 */
	public static int VT_FILE_API_FMT_ALAW_WAVE = 7; 

	/**
	 * 출력 파일의 포맷 설정 값: μ-law (wave)
	 */
	public static int VT_FILE_API_FMT_MULAW_WAVE = 8; 

	/**
	 * 출력 파일의 포맷 설정 값: μ-law (Mulaw)
	 */
	public static int VT_FILE_API_FMT_MULAW_AU = 9; 	
	
	/**
	 * 출력 버퍼의 포맷 설정 값: 16bit PCM (RAW)
	 */
	public static int VT_BUFFER_API_FMT_S16PCM = VT_FILE_API_FMT_S16PCM; 

	/**
	 * 출력 버퍼의 포맷 설정 값: A-law (RAW)
	 */
	public static int VT_BUFFER_API_FMT_ALAW = VT_FILE_API_FMT_ALAW; 

	/**
	 * 출력 버퍼의 포맷 설정 값: μ-law (RAW)
	 */
	public static int VT_BUFFER_API_FMT_MULAW = VT_FILE_API_FMT_MULAW; 

	/**
	 * 출력 버퍼의 포맷 설정 값: 4bit ADPCM (RAW)
	 */
	public static int VT_BUFFER_API_FMT_DADPCM = VT_FILE_API_FMT_DADPCM;  	
	
	
	/**
	 * 시스템 정보 값 요청 결과: 성공할 경우
	 */
	public static int VT_INFO_SUCCESS = 0;

	/**
	 * 시스템 정보 값 요청 결과: 지원하지 않는 요청일 경우
	 */
	public static int VT_INFO_ERROR_NOT_SUPPORTED_REQUEST = 1;

	/**
	 * 시스템 정보 값 요청 결과: 잘못된 요청일 경우
	 */
	public static int VT_INFO_ERROR_INVALID_REQUEST = 2;

	/**
	 * 시스템 정보 값 요청 결과: 버퍼가 NULL 일 경우
	 */
	public static int VT_INFO_ERROR_NULL_VALUE = 3;

	/**
	 * 시스템 정보 값 요청 결과: 버퍼의 길이가 짧을 경우
	 */
	public static int VT_INFO_ERROR_SHORT_LENGTH_VALUE = 4;

	/**
	 * 시스템 정보 요청 결과: 알 수 없는 오류
	 */
	public static int VT_INFO_ERROR_UNKNOWN = 5;

	/**
	 * 시스템 정보 요청 값: 빌드 날짜
	 */
	public static int VT_BUILD_DATE = 0;

	/**
	 * 시스템 정보 요청 값: 라이센스 키 검증 코드
	 */
	public static int VT_VERIFY_CODE = 1;

	/**
	 * 시스템 정보 요청 값: 제품의 최대 채널 값
	 */
	public static int VT_MAX_CHANNEL = 2;

	/**
	 * 시스템 정보 요청 값: 현재 적용된 DB 디렉토리 정보
	 */
	public static int VT_DB_DIRECTORY = 3;

	/**
	 * 시스템 정보 요청 값 : 라이센스 체크 후의 남은 날짜 정보
	 */
	public static int VT_LOAD_SUCCESS_CODE = 4;

	/**
	 * 시스템 정보 요청 값 : 현재 사용 가능한 멀티 채널 수
	 */
	public static int VT_MAX_SPEAKER = 5;

	/**
	 * 시스템 정보 요청 값 : 현재 제품 구성의 기본 speaker
	 */
	public static int VT_DEF_SPEAKER = 6;

	/**
	 * 시스템 정보 요청 값 : 현재 엔진의 코드 페이지
	 */
	public static int VT_CODEPAGE = 7;

	/**
	 * 시스템 정보 요청 값 : 현재 엔진의 DB 액세스 모드
	 */
	public static int VT_DB_ACCESS_MODE = 8;

	/**
	 * 시스템 정보 요청 값: 현재 엔진의 DB가 FIXED POINT인지 여부
	 */
	public static int VT_FIXED_POINT_SUPPORT = 9;

	/**
	 * 시스템 정보 요청 값: 현재 엔진 DB의 샘플링 주파수
	 */
	public static int VT_SAMPLING_FREQUENCY = 10;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 음높이 최대 값
	 */
	public static int VT_MAX_PITCH_RATE = 11;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 음높이 기본 값
	 */
	public static int VT_DEF_PITCH_RATE = 12;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 음높이 최소 값
	 */
	public static int VT_MIN_PITCH_RATE = 13;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 발화속도 최대 값
	 */
	public static int VT_MAX_SPEED_RATE = 14;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 발화속도 기본 값
	 */
	public static int VT_DEF_SPEED_RATE = 15;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 발화속도 최소 값
	 */
	public static int VT_MIN_SPEED_RATE = 16;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 음량의 최대 값
	 */
	public static int VT_MAX_VOLUME = 17;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 음량의 기본 값
	 */
	public static int VT_DEF_VOLUME = 18;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 음량의 최소 값
	 */
	public static int VT_MIN_VOLUME = 19;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 문장간 휴지 최대 값
	 */
	public static int VT_MAX_SENT_PAUSE = 20;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 문장간 휴지 기본 값
	 */
	public static int VT_DEF_SENT_PAUSE = 21;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 문장간 휴지 최소 값
	 */
	public static int VT_MIN_SENT_PAUSE = 22;

	/**
	 * 시스템 정보 요청 값: DB파일 생성 날짜
	 */
	public static int VT_DB_BUILD_DATE = 23;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 Comma pause 최대값
	 */
	public static int VT_MAX_COMMA_PAUSE = 24;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 Comma pause 기본값
	 */
	public static int VT_DEF_COMMA_PAUSE = 25;

	/**
	 * 시스템 정보 요청 값: 엔진이 지원하는 Comma pause 최소값
	 */
	public static int VT_MIN_COMMA_PAUSE = 26;
}
