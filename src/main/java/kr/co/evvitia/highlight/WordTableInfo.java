package kr.co.evvitia.highlight;

import android.util.Log;

import kr.co.evvitia.comm.IVTDefine;

/**
 * Builds a table with one entry per index unit of the text, plus the text's character count, for
 * the given speaker.
 */
public class WordTableInfo {
	
	int [] wordIndexTable;
	int editTextLength;

	public void setWordTable(int speakerID, String editTextString) {
		try {
			// Sized by the byte count, which bounds the entry count: a one-byte character adds one
			// entry and a multi-byte character adds at most two.
			int [] array = new int [editTextString.getBytes().length];
			int idx = 0;

			int textLen = editTextString.length();
			int curPos = 0;
			
			while(curPos < textLen) {
				if( editTextString.substring(curPos, curPos+1).getBytes().length == 1 ) {
					// Each entry is the 1-based end position of its character, e.g. "ab" gives {1,
					// 2}.
					array[idx++] = curPos+1; 
				} else if( editTextString.substring(curPos, curPos+1).getBytes().length >= 2 ) {
					switch(speakerID) {
						// these speakers add no index entry for a multi-byte character
						case IVTDefine.TTS_KATE_DB :
						case IVTDefine.TTS_BRIDGET_DB :
						case IVTDefine.TTS_JULIE_DB :
						case IVTDefine.TTS_PAUL_DB :
						case IVTDefine.TTS_JAMES_DB :
							break;
						
						default :
							array[idx++] = curPos+1; 
							// these speakers take two index entries for a multi-byte character
							if( speakerID == IVTDefine.TTS_YUMI_DB || 
								speakerID == IVTDefine.TTS_JUNWOO_DB ||
								speakerID == IVTDefine.TTS_HYERYUN_DB || 
								speakerID == IVTDefine.TTS_CHORONG_DB || 
								speakerID == IVTDefine.TTS_HYUNA_DB ) {
								array[idx++] = curPos+1; 
							}
							break;
					}
				}
				
				curPos++;
			}
			// This is the character count, not the byte or entry count.
			editTextLength = curPos;
			
			wordIndexTable = new int [idx];
			
			for(int i=0; i < idx; i++) {
				wordIndexTable[i] = array[i];
			}
		} catch (Exception e) {
			Log.e("WordTable", e.toString());
		}
	}
	
	public int[] getWordIndexTable() {
		return wordIndexTable;
	}

	public void setWordIndexTable(int[] wordIndexTable) {
		this.wordIndexTable = wordIndexTable;
	}

	public int getEditTextLen() {
		return editTextLength;
	}

	public void setEditTextLen(int editTextLength) {
		this.editTextLength = editTextLength;
	}
}
