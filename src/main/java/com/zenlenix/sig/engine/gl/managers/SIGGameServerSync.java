/*
 * Loads the player's game data from the server with a login-page request and reports whether the
 * server accepted it. loadGameFromServer does the work itself on the calling thread.
 * doInBackground returns null, so executing the task does not perform the load. Any exception is
 * logged and turns into a false result.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.os.AsyncTask;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

public class SIGGameServerSync extends AsyncTask<String, Integer, String> {
	SIGMainGameActivity mMain = null;
	SIGResponseParser responseParser = new SIGResponseParser();
	
	public SIGGameServerSync(SIGMainGameActivity pMain) {
		mMain = pMain;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return null;
	}	
	
	
	/**
	 * This will load all the game Data from server by Sending certain parameters 
	 */
	public boolean loadGameFromServer() throws Exception{
		boolean success = false;
		try {
			HashMap<String, String> loginParams = new HashMap<String, String>();
			loginParams.put("pagename", SIGConstants.LOGIN_PAGE);
			// Only the page name is set here; SIGConnectionManager adds the verification key and
			// device identifier.
			String userGameInfo = SIGConnectionManager.sendRequest(loginParams);
			if (userGameInfo != "") {
				 SIGServerResponse mSIGServerResponse = new SIGResponseParser().parseServerGameData(userGameInfo);
				// The parsed status decides the result; a false status is logged and leaves
				// success false.
				if (!mSIGServerResponse.getStatus()) {
					SIGLogger.e("syncfaild");
				} else {
					SIGLogger.e("syncSuccess");
					success = true;
					 
				}
			}
		} catch (Exception e) {
			SIGLogger.e(e);
		} 
		return success;
	}	
	
	private String reqServerToloadGame() {
        return null;
	}

}
