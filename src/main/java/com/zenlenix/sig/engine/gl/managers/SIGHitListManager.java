/*
 * Sends hit-list requests for the current user to the server and turns the JSON replies into
 * results or SIGCustomException. Each method puts the HUD user id and a page name in a parameter
 * map, posts it through SIGConnectionManager.sendRequest, logs the reply and parses it with Gson
 * into SIGServerResponse. Accepted replies can push returned user data into the HUD; unexpected
 * failures become error code 2017 with the activity's message for it.
 */
package com.zenlenix.sig.engine.gl.managers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.HitlistItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;
import java.util.List;

public class SIGHitListManager {
	/**
	 * Supplies the HUD, the current user and error messages by code.
	 */
	private SIGMainGameActivity mMain;

	public SIGHitListManager(SIGMainGameActivity pActivity) {
		mMain = pActivity;
	}

	/**
	 * Only status 84 or 82 counts as success: it refreshes the HUD from the returned user data and
	 * returns the whole response; any other status is thrown with the server's message as its
	 * error code.
	 */
	public SIGServerResponse fight(HitlistItem mHitlistItem) throws SIGCustomException{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("targetId", mHitlistItem.getTargetId() + "");
		params.put("pagename", SIGConstants.FIGHT_HITLIST_PAGE);
		try
		{
			String serverResponse = SIGConnectionManager.sendRequest(params);
			if(serverResponse =="")
				throw new SIGCustomException(mMain.getErrorMessage(2017),new NullPointerException(),2017);
			SIGLogger.i(serverResponse);
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting()
					.create();
			SIGServerResponse mSIGServerResponse= gsonObj.fromJson(serverResponse, SIGServerResponse.class);
			if(mSIGServerResponse.getStatusCode() == 84 || mSIGServerResponse.getStatusCode() == 82){
				mMain.getSIGHud().updateHUDValues(mSIGServerResponse.getData().getUserData());
			}else{
				throw new SIGCustomException(mSIGServerResponse.getMessage(),new NullPointerException(),mSIGServerResponse.getStatusCode());
			}
			return mSIGServerResponse;
		}
		catch(SIGCustomException ex)
		{
			// Code 2010 gets the activity's message for that code; other codes keep their message.
			switch(ex.getErrorCode())
			{
			case 2010:
				throw new SIGCustomException(mMain.getErrorMessage(ex.getErrorCode()),ex.getCause(),ex.getErrorCode());
			default: throw new SIGCustomException(ex.getMessage(),ex.getCause(),ex.getErrorCode());
			}
		}
		catch(Exception e)
		{
			// Network errors, Gson parse errors or a null data section all end up here as code
			// 2017, keeping the original as the cause.
			throw new SIGCustomException(mMain.getErrorMessage(2017),e,2017);
		}
	}
	
	public void removeFromHitList(String userCode){
		
	}
	
	/**
	 * Returns the server's message for any status; only status 65 also refreshes the HUD.
	 */
	public String addInHitList(long userCode)throws SIGCustomException{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("targetId", userCode + "");
		params.put("pagename", SIGConstants.Add_TO_HITLIST_PAGE);
		try
		{
			String serverResponse = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(serverResponse);
            if(serverResponse == "")
				throw new SIGCustomException(mMain.getErrorMessage(2017),new NullPointerException(),2017);
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting()
					.create();

			SIGServerResponse mSIGServerResponse= gsonObj.fromJson(serverResponse, SIGServerResponse.class);
			if(mSIGServerResponse.getStatusCode() == 65){
				mMain.getSIGHud().updateHUDValues(mSIGServerResponse.getData().getUserData());
			}
			return mSIGServerResponse.getMessage();
		}
		catch(SIGCustomException ex)
		{
			throw ex;
		}
		catch(Exception e)
		{
			throw new SIGCustomException(mMain.getErrorMessage(2017),e,2017);
		}
	}
	
	
	/**
	 * Status 63 or 71 is thrown with the server's message; any other status returns the list from
	 * the data section.
	 */
	public List<HitlistItem> getHitListFromServer()throws SIGCustomException{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("pagename", SIGConstants.HITLIST_PAGE);
		try
		{
			String serverResponse = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(serverResponse);
            if(serverResponse == "")
				throw new SIGCustomException(mMain.getErrorMessage(2017),new NullPointerException(),2017);
			Gson gsonObj = new GsonBuilder().serializeNulls().setPrettyPrinting()
					.create();
			SIGServerResponse mSIGServerResponse= gsonObj.fromJson(serverResponse, SIGServerResponse.class);
			if(mSIGServerResponse.getStatusCode() == 63 || mSIGServerResponse.getStatusCode() == 71){
				throw new SIGCustomException(mSIGServerResponse.getMessage(),new NullPointerException(),mSIGServerResponse.getStatusCode());
			}
			return mSIGServerResponse.getData().getSigHitList();
		}
		catch(SIGCustomException ex)
		{
			throw new SIGCustomException(ex.getMessage(),ex.getCause(),ex.getErrorCode());
		}
		catch(Exception e)
		{
			throw new SIGCustomException(mMain.getErrorMessage(2017),e,2017);
		}
	}
}
