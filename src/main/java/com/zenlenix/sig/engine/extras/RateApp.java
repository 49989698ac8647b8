/*
 * Shows the rate-app dialog depending on the player's level and two stored preference flags.
 */
package com.zenlenix.sig.engine.extras;

import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRateAppDialog;

public class RateApp {

	public SIGMainGameActivity mMain;
	
	public RateApp(SIGMainGameActivity pMain){
		this.mMain = pMain;
	}
	
	public void rateApplication(){
		try {
			UserInfo mUserInfo = mMain.getSIGHud().getUserInfo();
			// Levels 3–14 check RateStatusLevel1, and level 15 and up check RateStatusLevel2. A
			// flag of 0 means show; for example, level 7 with RateStatusLevel1 at 0 shows the
			// dialog, and below level 3 nothing happens.
			if(mUserInfo.getLevel()>=3 && mUserInfo.getLevel()<15 && mMain.getPreferenceManager().getSharedPrefernce("RateStatusLevel1")==0){
				// show dialog for Rate
					SIGRateAppDialog appDialog = mMain.getRateAppDialog();					
					appDialog.show();
			}else if(mUserInfo.getLevel()>=15 && mMain.getPreferenceManager().getSharedPrefernce("RateStatusLevel2")==0){
				// show dialog for rate
				SIGRateAppDialog appDialog = mMain.getRateAppDialog();					
				appDialog.show();
			}	
		}catch (Exception e) {
		}
	}
	
}
