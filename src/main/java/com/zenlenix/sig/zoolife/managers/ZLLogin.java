/*
 * Fetches the current user's leaderboard from the backend and keeps it in leaderboardData.
 * loadDataFromServer makes the request on a new thread and returns at once, so the field can still
 * be null when read. loadLeaderBoardData posts the page name and the user id, parses the reply,
 * and stores the leaderboard when the response status is true, or null when it is false.
 */
package com.zenlenix.sig.zoolife.managers;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.extras.ZLLeaderboardMainDTO;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.gl.managers.SIGLogin;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

public class ZLLogin extends SIGLogin {
	
	
	//From BACKEND
	public ZLLeaderboardMainDTO leaderboardData = null;

	public ZLLogin(SIGMainGameActivity pSigMainGameActivity) {
		super(pSigMainGameActivity);
	}
	
	
	public void loadDataFromServer() {
		try{
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// The field is set inside loadLeaderBoardData and then set again here
							// with its return value.
							leaderboardData = loadLeaderBoardData();	
						}catch (Exception e) {
							SIGLogger.e(e);
						}
					}
				};
				thread.start();
			
		} catch (Exception e1) {
		}
	}
	
	public ZLLeaderboardMainDTO loadLeaderBoardData() throws Exception {

		String respMessage = null;
		HashMap<String, String> postDataParams = new HashMap<String, String>();
		postDataParams.put("pagename", SIGConstants.ZOOLIFE_LEADERBOARD_PAGE_NAME);
		// The HUD's user info must already exist, because the user id is read from it.
		postDataParams.put("UserId", String.valueOf(mMain.getSIGHud().getUserInfo().getId()));
		try {
			respMessage = SIGConnectionManager.sendRequest(postDataParams);
			SIGLogger.i(respMessage);
			if (respMessage == null) {
				leaderboardData = null;
			}
			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser
					.parseServerGameData(respMessage);
			// When the status is false the field becomes null. Any exception in the request or the
			// parsing leaves the field as it was, and that value is returned.
			if (mSIGServerResponse.getStatus()) {
				leaderboardData = mSIGServerResponse.getData().getZlLeaderBoard();
			} else {
				mSIGServerResponse.getMessage();
				leaderboardData = null;
			}
			
		} catch (Exception e) {
		}
		return leaderboardData;
		
	}
}
