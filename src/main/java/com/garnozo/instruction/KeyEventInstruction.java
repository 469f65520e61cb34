/*
 * Sends a key code as an Android broadcast with action "com.dvr.physical.btn" and the int extra
 * "keycode".
 */
package com.garnozo.instruction;

import android.content.Context;
import android.content.Intent;

import com.garnozo.log.LogEx;
import com.garnozo.main.InitBusinessRes;

public class KeyEventInstruction implements InstructionBase{
	private int KeyCode;
	
	public int getKeyCode() {
		return KeyCode;
	}

	public void setKeyCode(int keyCode) {
		KeyCode = keyCode;
	}
	
	@Override
	public void sendInstruction() {
		try {
			Intent i = new Intent();
            i.setAction("com.dvr.physical.btn");
            i.putExtra("keycode", KeyCode);
            // Without a context from InitBusinessRes nothing is broadcast, though the log line
            // still runs.
            Context context = InitBusinessRes.getInstance().getContext();
            if(context != null)
            {
            	context.sendBroadcast(i);
            }
            LogEx.e("asdadasd", "KeyCode = " + KeyCode);
        } catch (Exception e) {
            LogEx.e("Exception when sendPointerSync",e.toString());
        }
	}
	
	

}
