package kr.co.evvitia.highlight;

import android.util.Log;

/**
 * Builds a table with one entry per index unit of the text, plus the text's character count, for
 * the given encoding state.
 */
public class WordTableInfo {
	
	int [] wordIndexTable;
	int editTextLength;

	public void setWordTable(int encodingState, String editTextString) {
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
					switch(encodingState) {
						// these encodings add no index entry for a multi-byte character
						case 100 :
						case 500 :
						case 103 :
						case 101 :
						case 104 :
							break;
						
						default :
							array[idx++] = curPos+1; 
							// these encodings take two index entries for a multi-byte character
							if( encodingState == 10 || 
								encodingState == 3 ||
								encodingState == 14 || 
								encodingState == 13 || 
								encodingState == 15 ) {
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
