/*
 * Tracks the player's tutorial step and the two buildings the tutorial points at. The step is
 * stored in the preference manager: setUserTrainingStep writes it and logs an analytics event,
 * then doTraining reads it back and passes it to the HUD. getTrainingGO picks the business and
 * factory objects from the user's collection on first use. Depending on the step, it returns one
 * of them and removes the HUD pointer from the other.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.os.Handler;

import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class SIGTrainingManager {
	private SIGGameObject trainingGO;
	private SIGGameObject trainingBusinessGO;
	private SIGGameObject trainingFactoryGO;
	private SIGMainGameActivity mMain;
	private final Handler mHandler = new Handler();
	
	public SIGTrainingManager(SIGMainGameActivity mainGameActivity) {	
		mMain = mainGameActivity;
	}
	
	public SIGGameObject getTrainingFactoryGO() {
		return trainingFactoryGO;
	}

	public void setTrainingFactoryGO(SIGGameObject trainingFactoryGO) {
		this.trainingFactoryGO = trainingFactoryGO;
	}

	public SIGGameObject getTrainingBusinessGO() {
		return trainingBusinessGO;
	}

	public void setTrainingBusinessGO(SIGGameObject trainingBusinessGO) {
		this.trainingBusinessGO = trainingBusinessGO;
	}

	public void detachPointerOnGO(SIGGameObject pGameObject) {
		mMain.getSIGHud().detachPointerOnGO(pGameObject);
	}

	// Returns the game object the tutorial should point at for the current training step.
	public SIGGameObject getTrainingGO() { 
		
		SIGGameObject tempGO = null;
		// Any exception is swallowed and the method returns null, because every call that can
		// throw runs before tempGO is assigned.
		try{	
			// The objects are picked only once; while trainingBusinessGO is set, later calls reuse
			// both cached objects. Collection keys are object ids counting up from 1, so with n
			// objects and no gaps, key n-1 becomes the business and key n the factory.
			if(trainingBusinessGO==null){
				int gosize = mMain.getSIGUserGameObjectsMgr().getUserCollection().size();
				if(gosize>1){
					trainingBusinessGO = mMain.getSIGUserGameObjectsMgr().getUserCollection().get(mMain.getSIGUserGameObjectsMgr().getUserCollection().size()-1);
					trainingFactoryGO = mMain.getSIGUserGameObjectsMgr().getUserCollection().get(mMain.getSIGUserGameObjectsMgr().getUserCollection().size());
				}
				else if(gosize==1) {
					trainingBusinessGO = mMain.getSIGUserGameObjectsMgr().getUserCollection().get(mMain.getSIGUserGameObjectsMgr().getUserCollection().size()-1);
				}
				else{
					return null;
				}
			}
	
			
				// Step 3 points at the factory and step 4 at the business, dropping the factory
				// pointer first when SELECTED_GAME is 2. Step 5 drops the business pointer and
				// points at the factory, step 6 drops the factory pointer and returns null, and
				// any other step returns null.
				switch(getUserTrainingStep()){
					case 3: {
						tempGO = trainingFactoryGO;
					}; break;
					case 4: {
						if(SIGSettings.SELECTED_GAME == 2){
							detachPointerOnGO(trainingFactoryGO);
						}
						tempGO = trainingBusinessGO;
					}; break;
					case 5: {
						detachPointerOnGO(trainingBusinessGO);
						tempGO = trainingFactoryGO;
					}; break;
					case 6: {
						detachPointerOnGO(trainingFactoryGO);
						tempGO = null;
					} break;
		            default: tempGO=null;
				}
		}catch(Exception e){}
		return tempGO;
	}	
	
	public void setUserTrainingStep(int passedTrainingStep) {
		mMain.getPreferenceManager().setUserTrainingStep(passedTrainingStep);
		// Steps 0 to 9 map to fixed event names; any other value is still stored but logs nothing.
		switch(passedTrainingStep){
			case 0:
				SIGFlurryInteg.logEvent("TRAINING_START");break;
			case 1:
				SIGFlurryInteg.logEvent("PLACE_BUSINESS");break;
			case 2:
				SIGFlurryInteg.logEvent("PLACE_FACTORY");break;
			case 3:
				SIGFlurryInteg.logEvent("PLACE_ORDER");break;
			case 4:
				SIGFlurryInteg.logEvent("COLLECT_BUSINESS");break;
			case 5:
				SIGFlurryInteg.logEvent("COLLECT_ORDER");break;
			case 6:
				SIGFlurryInteg.logEvent("FIGHT");break;
			case 7:
				SIGFlurryInteg.logEvent("VISIT_FRIEND");break;
			case 8:
				SIGFlurryInteg.logEvent("VISIT_LEADERBOARD");break;
			case 9:
				SIGFlurryInteg.logEvent("TRAINING_COMPLETED");break;
			default:
		}
		
		// Runs after the preference write, so doTraining reads the step just stored.
		doTraining();
	}
	
	public int getUserTrainingStep() {
		int returnValue = mMain.getPreferenceManager().getUserTrainingStep();
		return returnValue;
	}

	public void doTraining() {
		int trainingStep = getUserTrainingStep();
		mMain.getSIGHud().doTraining(trainingStep);
		
	}
	
	
}
