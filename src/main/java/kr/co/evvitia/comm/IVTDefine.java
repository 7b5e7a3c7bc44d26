/*
 * Holds integer codes and name strings as interface constants, which are implicitly public, static
 * and final. The values are grouped by the call they belong to: parameter and information request
 * codes, buffer and file formats, result codes for each call, and speaker ids paired with name
 * strings. The same number recurs in different groups, so a value only has meaning together with
 * its group.
 */
package kr.co.evvitia.comm;

public interface IVTDefine {
	/**
	 * The value 4 is also VT_TEXT_FMT_JEITA, VT_INFO_ERROR_SHORT_LENGTH_VALUE and
	 * VT_FILE_API_FMT_S16PCM_WAVE, so a raw 4 cannot be read without knowing which call took or
	 * returned it.
	 */
	int VT_LOAD_SUCCESS_CODE				= 4;
	
	
	//	PageParam
	int	VT_MAX_CHANNEL						= 2; 
	int	VT_FIXED_POINT_SUPPORT				= 9; 
	int	VT_SAMPLING_FREQUENCY				= 10; 
	int	VT_CODEPAGE							= 7; 
	
	
	//	UnicodeAPI
	int	VT_BUFFER_API_FMT_S16PCM			= 0; 
	int	VT_BUFFER_API_FMT_ALAW				= 1;   
	int	VT_BUFFER_API_FMT_MULAW				= 2;  
	int	VT_BUFFER_API_FMT_DADPCM			= 3;  
	
	//	requestInformation
	int	VT_MAX_PITCH_RATE					= 11; 
	/**
	 * Each max and min pair leaves a gap that holds its default code: pitch uses 11 and 13 with
	 * VT_DEF_PITCH_RATE at 12, speed uses 14 and 16 with 15, and volume uses 17 and 19 with 18.
	 * SENT_PAUSE uses 20 and 22 with 21, and COMMA_PAUSE uses 24 and 26 with 25, which leaves 23
	 * for VT_DB_BUILD_DATE.
	 */
	int	VT_MIN_PITCH_RATE 					= 13; 
	int	VT_MAX_SPEED_RATE 					= 14; 
	int	VT_MIN_SPEED_RATE 					= 16; 
	int	VT_MAX_VOLUME 						= 17; 
	int	VT_MIN_VOLUME 						= 19; 
	int	VT_MAX_SENT_PAUSE 					= 20; 
	int	VT_MIN_SENT_PAUSE 					= 22; 
	int	VT_MAX_COMMA_PAUSE 					= 24; 
	int	VT_MIN_COMMA_PAUSE 					= 26; 
	
	int	VT_TEXT_FMT_PLAIN_TEXT 				= 0;
	int	VT_TEXT_FMT_JEITA 					= 4;
	
	// Information Error Code 
	int VT_INFO_SUCCESS 					= 0;
	int VT_INFO_ERROR_NOT_SUPPORTED_REQUEST = 1;	
	int VT_INFO_ERROR_INVALID_REQUEST 		= 2;	
	int VT_INFO_ERROR_NULL_VALUE 			= 3;	
	int VT_INFO_ERROR_SHORT_LENGTH_VALUE 	= 4;	
	int VT_INFO_ERROR_UNKNOWN 				= 5;	
	
	//	FileAPI
	int	VT_FILE_API_FMT_S16PCM 				= 0;
	int	VT_FILE_API_FMT_ALAW 				= 1;              
	int	VT_FILE_API_FMT_MULAW 				= 2;  
	int	VT_FILE_API_FMT_DADPCM 				= 3;
	int	VT_FILE_API_FMT_S16PCM_WAVE 		= 4;
	int	VT_FILE_API_FMT_U08PCM_WAVE 		= 5;     
	int	VT_FILE_API_FMT_ALAW_WAVE 			= 7;
	int	VT_FILE_API_FMT_MULAW_WAVE 			= 8;               
	int	VT_FILE_API_FMT_MULAW_AU 			= 9;
	
	/**
	 * In this group success is 1 and every error is negative. The load results below use the
	 * opposite scheme, with success at 0 and errors from 1 to 11.
	 */
	int	VT_FILE_API_SUCCESS 				= 1;
	int	VT_FILE_API_ERROR_CREATE_THREAD 	= -2;            
	int	VT_FILE_API_ERROR_NULL_TEXT 		= -3;  
	int	VT_FILE_API_ERROR_EMPTY_TEXT 		= -4;             
	int	VT_FILE_API_ERROR_DB_NOT_LOADED 	= -5;
	int	VT_FILE_API_ERROR_OUT_FILE_OPEN 	= -6;             
	int	VT_FILE_API_ERROR_UNKNOWN 			= -7;
	int	VT_FILE_API_ERROR_INVALID_FORMAT 	= -1;
	
	int	VT_LOADTTS_SUCCESS 					= 0;
	int	VT_LOADTTS_ERROR_CONFLICT_DBPATH 	= 1;	// DB 경로 지정 오류
	int	VT_LOADTTS_ERROR_TTS_STRUCTURE 		= 2;	// TTS 구조체할당 실패
	int	VT_LOADTTS_ERROR_TAGGER 			= 3;	// Tagger 로딩 실패
	int	VT_LOADTTS_ERROR_BREAK_INDEX 		= 4;	// Break Index 로딩 실패
	int	VT_LOADTTS_ERROR_TPP_DICT 			= 5;	// TPP 사전 로딩 실패
	int	VT_LOADTTS_ERROR_TABLE 				= 6;	// TTS Table Load 실패
	int	VT_LOADTTS_ERROR_UNIT_INDEX 		= 7;	// Unit 색인 생성 오류
	int	VT_LOADTTS_ERROR_PROSODY_DB 		= 8;	// Prosody 합성 DB 로딩 오류
	int	VT_LOADTTS_ERROR_PCM_DB 			= 9;	// PCM DB 로딩 오류
	int	VT_LOADTTS_ERROR_PM_DB 				= 10;	// PM DB 로딩 오류
	int	VT_LOADTTS_ERROR_UNKNOWN 			= 11;	// 알수없는 에러 로딩 오류
	
	int	VT_DB_DIRECTORY 					= 3;  // database path local directory
	int	VT_DB_ACCESS_MODE 					= 8;
	int	VT_DB_BUILD_DATE 					= 23;
	
	int VT_DEF_SPEAKER 						= 6;  //default speaker
	int VT_MAX_SPEAKER 						= 5;  //maximum speaker
	int VT_DEF_PITCH_RATE 					= 12;
	int VT_DEF_SPEED_RATE 					= 15;
	int VT_DEF_VOLUME 						= 18;
	int VT_DEF_SENT_PAUSE 					= 21;
	int VT_DEF_COMMA_PAUSE 					= 25;
	
	int	VT_VERIFY_CODE 						= 1; 	// First value of Verify API Information Code
	int	VT_BUILD_DATE 						= 0; 	// First value of BuildDate
	
	/**
	 * Negative codes mean different things in the load and unload groups. For example, -2 is
	 * INDEX_BUSY for load but INVALID_INDEX for unload.
	 */
	int VT_LOAD_USERDICT_ERROR_INVALID_INDEX 	= -1;
	int VT_LOAD_USERDICT_ERROR_INDEX_BUSY 	 	= -2;
	int VT_LOAD_USERDICT_ERROR_LOAD_FAIL 		= -3;
	int VT_LOAD_USERDICT_ERROR_UNKNOWN 		 	= -4;
	int VT_LOAD_USERDICT_SUCCESS 			 	= 1;
	
	int VT_UNLOAD_USERDICT_ERROR_NULL_INDEX 		= -1;
	int VT_UNLOAD_USERDICT_ERROR_INVALID_INDEX 		= -2;
	int VT_UNLOAD_USERDICT_ERROR_UNKNOWN 		 	= -3;
	int VT_UNLOAD_USERDICT_SUCCESS 			 		= 1;
	
	
	//TTS speaker
	int		TTS_SUJIN_DB	= 8;		
	/**
	 * Each speaker id is paired with a String whose name ends in that id, so TTS_DB_8 holds the
	 * name for TTS_SUJIN_DB = 8.
	 */
	String	TTS_DB_8 = "SUJIN";		

	int		TTS_JUNWOO_DB	= 3;		
	String	TTS_DB_3 = "JUNWOO";		

	int		TTS_YUMI_DB		= 10;		
	String	TTS_DB_10 = "YUMI";	

	int		TTS_GYURI_DB	= 11;		
	String	TTS_DB_11 = "GYURI";
	
	int 	TTS_DAYOUNG_DB	= 12;	
	String	TTS_DB_12 = "DAYOUNG";
	
	int		TTS_CHORONG_DB	= 13;	
	String	TTS_DB_13 = "CHORONG";
	
	int		TTS_HYERYUN_DB	= 14;		
	String	TTS_DB_14 = "HYERYUN";
	
	int		TTS_HYUNA_DB	= 15; 	
	String	TTS_DB_15 = "HYUNA";
	
	int 	TTS_KATE_DB		 = 100; 	
	String 	TTS_DB_100 = "KATE";
	
	int 	TTS_PAUL_DB		 = 101; 	
	String 	TTS_DB_101 = "PAUL";
	
	int 	TTS_JULIE_DB	 = 103; 	
	String 	TTS_DB_103 = "JULIE";
	
	int 	TTS_JAMES_DB	 = 104; 	
	String 	TTS_DB_104 = "JAMES";
	
	int 	TTS_LILY_DB	 	 = 200; 	
	String 	TTS_DB_200 = "LILY";
	
	int 	TTS_WANG_DB	 	 = 201; 	
	String 	TTS_DB_201 = "WANG";
	
	int 	TTS_HUI_DB	 	 = 202; 	
	String 	TTS_DB_202 = "HUI";
	
	int 	TTS_LIANG_DB	 = 203; 	
	String 	TTS_DB_203 = "LIANG";
	
	int 	TTS_MIYU_DB	 	 = 300; 	
	String 	TTS_DB_300 = "MIYU";
	
	int 	TTS_SHOW_DB	 	 = 301; 	
	String 	TTS_DB_301 = "SHOW";
	
	int 	TTS_MISAKI_DB	 	 = 302; 	
	String 	TTS_DB_302 = "MISAKI";
	
	int 	TTS_HARUKA_DB	 	 = 303; 	
	String 	TTS_DB_303 = "HARUKA";
	
	int 	TTS_SAYAKA_DB	 	 = 304; 	
	String 	TTS_DB_304 = "SAYAKA";
	
	int 	TTS_RYO_DB	 	 	 = 305; 	
	String 	TTS_DB_305 = "RYO";
	
	int 	TTS_HIKARI_DB	 	 = 306; 	
	String 	TTS_DB_306 = "HIKARI";
	
	int 	TTS_VIOLETA_DB	 	 = 400; 	
	String 	TTS_DB_400 = "VIOLETA";

	int 	TTS_BRIDGET_DB	 	 = 500; 	
	String 	TTS_DB_500 = "BRIDGET";	

	int 	TTS_CHLOE_DB	 = 600; 	
	String 	TTS_DB_600 = "CHLOE";	
	
}
