/*
 * Callback that returns a boolean result for a given HttpFile.
 */
package com.garnozo.instruction;

import com.garnozo.bean.HttpFile;

public interface InstructionReplyListener {
	public boolean checkFile(HttpFile file);
}
