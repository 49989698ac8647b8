/*
 * Reads and writes simple settings in the activity's private SharedPreferences file named
 * SIGConstants.PREFS_NAME. Each getter opens the file and returns a default when the key is
 * missing: 0 for ints and true for background music. Each setter writes with commit(), which
 * writes synchronously before returning. The training step, the music flag and any caller-chosen
 * int key all live in the same file, so a generic key equal to "TrainingStep" shares its value.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class SIGPreferenceManager {
		private SIGMainGameActivity mMain;
		public SIGPreferenceManager(SIGMainGameActivity mainGameActivity) {
			mMain = mainGameActivity;
		}
		public int getUserTrainingStep() {
			 
		        SharedPreferences settings =  mMain.getSharedPreferences(SIGConstants.PREFS_NAME, Context.MODE_PRIVATE);
		        
		        // A missing key gives 0, so a fresh install starts at training step 0.
		        int userTrainingStep = settings.getInt("TrainingStep", 0);
		        return userTrainingStep;
		    }

		public void setUserTrainingStep(int pUserTrianingStep) {

		    	SharedPreferences settings = mMain.getSharedPreferences(SIGConstants.PREFS_NAME, Context.MODE_PRIVATE);SharedPreferences.Editor editor = settings.edit();
		        editor.putInt("TrainingStep", pUserTrianingStep);
		        editor.commit();
		    }
		
		public boolean getBackGroundMusicStatus() {
			 
	        SharedPreferences settings =  mMain.getSharedPreferences(SIGConstants.PREFS_NAME, Context.MODE_PRIVATE);
	        
	        boolean nBGMusicStatus = settings.getBoolean("BGMusicStatus", true);
	        return nBGMusicStatus;
	    }

		/**
		 * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException.
		 */
		public void setBackGroundMusicStatus(Boolean pBGMusicStatus) {

	    	SharedPreferences settings = mMain.getSharedPreferences(SIGConstants.PREFS_NAME, Context.MODE_PRIVATE);SharedPreferences.Editor editor = settings.edit();
	        editor.putBoolean("BGMusicStatus", pBGMusicStatus);
	        editor.commit();
	    }
		/**
		 * Any key not stored as an int reads as 0; a key stored with another type makes getInt
		 * throw ClassCastException.
		 */
		public int getSharedPrefernce(String key) {
			 
	        SharedPreferences settings =  mMain.getSharedPreferences(SIGConstants.PREFS_NAME, Context.MODE_PRIVATE);
	        
	        int keyValue = settings.getInt(key, 0);
	        return keyValue;
	    }

		public void setSharedPrefernce(String key,int value) {

	    	SharedPreferences settings = mMain.getSharedPreferences(SIGConstants.PREFS_NAME, Context.MODE_PRIVATE);SharedPreferences.Editor editor = settings.edit();
	        editor.putInt(key, value);
	        editor.commit();
	    }
}
