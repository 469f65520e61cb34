/*
 * Maps an incoming message type code to a fresh handler object, acting as the receive-listener
 * callback that tells the messaging layer which business logic should process a message.
 */
package com.garnozo.car.distribution;

import com.garnozo.bussiness.BussinessInter;
import com.garnozo.bussiness.constant.BussinessType;
import com.garnozo.bussiness.listener.RecvMsgListener;
import com.garnozo.car.bussiness.DeleteFile;
import com.garnozo.car.bussiness.InstructionBussiness;
import com.garnozo.car.bussiness.NavigationBussiness;
import com.garnozo.car.bussiness.UpdateBussiness;

public class BussinessDistribution implements RecvMsgListener {

	@Override
	public BussinessInter RecvMsgInfo(int msgtype) {

		// Stays null unless one of the four cases matches; each call builds a new handler, so no
		// state is shared between messages.
		BussinessInter mBussinessInter = null;

		switch (msgtype) {
		case BussinessType.BUSSINESS_INSTRUCTION_MSGTYPE: // execute instruction request
			mBussinessInter = new InstructionBussiness();
			
			break;

		case BussinessType.BUSSINESS_INSTRUCTION_DELETEFILE: // delete files request
			mBussinessInter = new DeleteFile();
			
			break;

		case BussinessType.BUSSINESS_UPDATE_MSGTYPE: // update request
			mBussinessInter = new UpdateBussiness();
			
			break;

		case BussinessType.BUSSINESS_INSTRUCTION_NAVIGATION: // navigation request
			mBussinessInter = new NavigationBussiness();
			
			break;
		// Unknown message types fall through here and the method returns null, so callers must
		// check the result before using it.
		default:
			break;
		}

		return mBussinessInter;
	}

}
