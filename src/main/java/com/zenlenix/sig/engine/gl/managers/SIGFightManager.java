/*
 * Fetches the player's rival list and runs a fight against one rival, posting parameters through
 * SIGConnectionManager and parsing the JSON reply with Gson into SIGServerResponse. Both requests
 * carry the user id from the HUD and mark tutorial mode when the training step is 6. Failures are
 * re-raised as SIGCustomException: server-side errors keep their code, and other exceptions become
 * code 2017 with a message from the activity. When a fight raises the player's level, the fight
 * dialog's list is refreshed through the UI handler, and the HUD is then updated with the returned
 * user data.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.app.ProgressDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.FightlistItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.FightDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;
import java.util.List;

public class SIGFightManager {

	private SIGMainGameActivity mMain;
	/**
	 * Assigned inside the runnable posted by fight and handed to refreshFightList.
	 */
	ProgressDialog mProgressDialog;

	/**
	 * @param pActivity
	 */
	public SIGFightManager(SIGMainGameActivity pActivity) {
		mMain = pActivity;
	}

	/**
	 * This will fetch the fight list of the user from server.
	 * @return 
	 * 
	 * @throws SIGCustomException
	 * @throws Exception
	 */
	public List<FightlistItem> getFightListFromServer() throws SIGCustomException, Exception {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("userid", mMain.getSIGHud().getUserInfo().getId() + "");
		// isTutorial is sent only at training step 6; otherwise the key is left out, whereas fight
		// sends 0.
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 6) {
			params.put("isTutorial", "1");
		}
		params.put("pagename", SIGConstants.FIGHTLIST_PAGE);
		try {
			String serverResponse = SIGConnectionManager.sendRequest(params);
			if (serverResponse == "") {
				throw new SIGCustomException(mMain.getErrorMessage(2017), new NullPointerException(), 2017);
			}

			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			SIGServerResponse mSIGServerResponse = gsonObj.fromJson(serverResponse, SIGServerResponse.class);

			// A false status becomes error 78, using the activity's message for that code.
			if (!mSIGServerResponse.getStatus()) {
				throw new SIGCustomException(mMain.getErrorMessage(78), new NullPointerException(), 78);
			}
			return mSIGServerResponse.getData().getSigFightList();

		} catch (SIGCustomException ex) {
			// Custom errors are rewrapped with their own message and code, so a 2010 from the
			// connection keeps its network message here.
			throw new SIGCustomException(ex.getMessage(), ex, ex.getErrorCode());
		} catch (Exception e) {
			// Gson parse errors, or a reply with no data, end up here as code 2017.
			SIGLogger.e(e);
			throw new SIGCustomException(mMain.getErrorMessage(2017), e, 2017);
		}
	}

	public SIGServerResponse fight(final FightlistItem mFightlistItem,final FightDialog mFightDialog) throws SIGCustomException {
		SIGServerResponse mSIGServerResponse = null;
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("userid", mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("targetId", mFightlistItem.getUserID() + "");
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 6) {
			params.put("isTutorial", "1");
		} else {
			params.put("isTutorial", "0");
		}
		params.put("pagename", SIGConstants.FIGHT_PAGE);
		try {
			String serverResponse = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(serverResponse);
			if (serverResponse == "") {
				throw new SIGCustomException(mMain.getErrorMessage(2017), new NullPointerException(), 2017);
			}
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
			mSIGServerResponse = gsonObj.fromJson(serverResponse, SIGServerResponse.class);
			// Only status codes 82 and 83 count as a completed fight; any other code is raised
			// with the server's own message and code.
			if (mSIGServerResponse.getStatusCode() != 82 && mSIGServerResponse.getStatusCode() != 83) {
				throw new SIGCustomException(mSIGServerResponse.getMessage(), new NullPointerException(), mSIGServerResponse.getStatusCode());
			}
			
			// This check has to run before updateHUDValues below, because after that update the
			// HUD level equals the returned level and the comparison could never succeed. For
			// example, HUD level 4 with a returned level of 5 triggers the refresh.
			if(mMain.getSIGHud().getUserInfo().getLevel() < mSIGServerResponse.getData().getUserData().getLevel())
			{
				// The dialog work is posted to the activity's uiHandler instead of running on the
				// calling thread.
				this.mMain.uiHandler.post(new Runnable(){
					
					@Override
					public void run() {
                        // A null dialog skips both the loading dialog and the refresh.
                        if(mFightDialog != null) {
                        	mProgressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Rivals.. ");
                        	mFightDialog.refreshFightList(mProgressDialog);
                        }
					}
				});
			}
			
			mMain.getSIGHud().updateHUDValues(mSIGServerResponse.getData().getUserData());
			
			return mSIGServerResponse;
		} catch (SIGCustomException ex) {
			// Code 2010, which SIGConnectionManager raises for any network failure, gets the
			// activity's message for 2010 instead of the low-level exception text.
			switch (ex.getErrorCode()) {
			case 2010:
				throw new SIGCustomException(mMain.getErrorMessage(ex.getErrorCode()), ex.getCause(), ex.getErrorCode());
			default:
				throw new SIGCustomException(ex.getMessage(), ex.getCause(), ex.getErrorCode());
			}
		}catch (Exception e) {
			throw new SIGCustomException(mMain.getErrorMessage(2017), e, 2017);
		}
	}
}
