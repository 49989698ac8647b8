/*
 * Handles placing, moving, building, cancelling and selling game objects on a tiled map. Four
 * corner sprites are attached to the selected object, and their frame shows whether the current
 * tile is allowed: frame 1 means allowed and frame 0 means not allowed. While an object is being
 * placed or moved, this manager replaces the main activity as the scene touch listener. Dragging
 * on the object snaps it from tile to tile, and dragging elsewhere pans the camera.
 * mSelectedGameObject and mSelectedTile are set by placeNewBuildingOnMap or moveGameObject and
 * later consumed by buildGameObject, placeGameObject or the cancel methods, mostly on the engine
 * update thread, which then clear them and hand touches back to the activity.
 */
package com.zenlenix.sig.engine.gl.managers;

import android.app.ProgressDialog;
import android.view.MotionEvent;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.gameobjects.SIGGameObjectInfo;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGSettings;
import com.zenlenix.sig.engine.utils.SIGUtilAlgos;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.Collections;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class SIGPlacementManager  implements Scene.IOnSceneTouchListener {
	


	/**
	 * Gives access to the engine, scene, camera, map, HUD, training and sync objects that every
	 * operation here goes through.
	 */
	private SIGMainGameActivity mMain;
	/**
	 * Created by SellGameObj and dismissed on each exit path of sellGameObjSynchronized.
	 */
	ProgressDialog pDialog;
	/**
	 * The object currently being placed, moved or sold; each flow sets it back to null when it
	 * finishes.
	 */
	private SIGGameObject mSelectedGameObject = null;
	/**
	 * Tile the selected object sits on; dragging rewrites it, and the confirm methods copy its row
	 * and column into the object's performance info.
	 */
	private DynamicTMXTile mSelectedTile = null;
	/**
	 * Set on ACTION_DOWN when the touch lands inside the selected object's bounds; it decides
	 * whether the following ACTION_MOVE events drag the object or pan the camera.
	 */
	private boolean isGameObjectSelected=false;
	/**
	 * Last touch position in screen coordinates taken from the MotionEvent; used to compute camera
	 * pan deltas, and seeded from the activity's scroll values in moveGameObject.
	 */
	private float mScrollCameraX=0,mScrollCameraY=0;
	
	/**
	 * A single set of corner markers is shared by every selection, so only one object shows them
	 * at a time.
	 */
	private AnimatedSprite mUpperLeftAngle;
	private AnimatedSprite mUpperRightAngle;
	private AnimatedSprite mLowerLeftAngle;
	private AnimatedSprite mLowerRightAngle;
	
	/**
	 * The markers are created at the origin; attachAngles positions them relative to whichever
	 * object they are attached to.
	 */
	public SIGPlacementManager(SIGMainGameActivity pMain) {
		this.mMain = pMain;
		this.mUpperLeftAngle = new AnimatedSprite(0, 0, mMain.getSIGTextureMgr().mHudBgUperLeftAngleTextureRgn); 
		this.mUpperRightAngle = new AnimatedSprite(0, 0, mMain.getSIGTextureMgr().mHudBgUperRightAngleTextureRgn);
		this.mLowerLeftAngle = new AnimatedSprite(0, 0, mMain.getSIGTextureMgr().mHudBgLowerLeftAngleTextureRgn);
		this.mLowerRightAngle = new AnimatedSprite(0, 0, mMain.getSIGTextureMgr().mHudBgLowerRightAngleTextureRgn);
	}

	public SIGGameObject getmSelectedGameObject() {
		return mSelectedGameObject;
	}

	public void setmSelectedGameObject(SIGGameObject mSelectedGameObject) {
		this.mSelectedGameObject = mSelectedGameObject;
	}
	
	/**
	 * Frame 1 of each corner texture marks an allowed position; setNotAllowTextures switches all
	 * four to frame 0.
	 */
	public void setAllowTextures(){
		mUpperLeftAngle.setCurrentTileIndex(1);
		 mUpperRightAngle.setCurrentTileIndex(1);
		 mLowerLeftAngle.setCurrentTileIndex(1);
		 mLowerRightAngle.setCurrentTileIndex(1);
	}
	
	public void setNotAllowTextures(){
		mUpperLeftAngle.setCurrentTileIndex(0);
		 mUpperRightAngle.setCurrentTileIndex(0);
		 mLowerLeftAngle.setCurrentTileIndex(0);
		 mLowerRightAngle.setCurrentTileIndex(0);
	}

	
	public void tapONTickButton() {
		
	}


	public void initializeTickCrossButtons() {
		
	}

	/**
	 * Confirms a move started by moveGameObject. On the update thread it copies the selected tile
	 * into the placed row and column, then registers the object in the tiles matrix. Only if
	 * registration succeeds does it restore the activity as touch listener, report the move and
	 * clear the selection. A null mSelectedTile throws here, and the exception is only logged.
	 */
	public void placeGameObject() {
		if (mSelectedGameObject != null) {
			mMain.getEngine().runOnUpdateThread(new Runnable() {
				public void run() {
					try {
						// The markers are removed before registration, whether or not registration
						// succeeds.
						deAttachAngles(mSelectedGameObject); 
						mSelectedGameObject
								.getSigGameObjectPerformanceInfo()
								.setPlacedTileRow(
										mSelectedTile.getTileRow());
						mSelectedGameObject
								.getSigGameObjectPerformanceInfo()
								.setPlacedTileColumn(
										mSelectedTile.getTileColumn());
						if (mMain
								.getMapMgr()
								.getMapTilesMatrix()
								.registerBuilding(
										mSelectedGameObject)) {
							mMain.setmScrollCameraY(mScrollCameraY);
							mMain.setmScrollCameraY(mScrollCameraY);
							mMain.getScene().setOnSceneTouchListener(mMain);
							mMain.getSyncableUserPerformance()
									.SIGGameObjectMoved(
											mSelectedGameObject
													.getSigGameObjectPerformanceInfo()
													.getGameObjID(),
											mSelectedGameObject
													.getSigGameObjectPerformanceInfo()
													.getPlacedTileRow(),
											mSelectedGameObject
													.getSigGameObjectPerformanceInfo()
													.getPlacedTileColumn());
							mSelectedTile = null;
							mSelectedGameObject = null;
						}
					} catch (Exception e) {
						SIGLogger.e(e);
					}
				}

			});
		}
	}
	/**
	 * Reverses a move. The touch listener is restored immediately; then, on the update thread, the
	 * object goes back to the tile still stored in its performance info, is re-sorted with touch
	 * sorting, and is registered again after moveGameObject unregistered it.
	 */
	public void cancelMoveGameObject() {
		try {
			if (mSelectedGameObject != null) {
				mMain.getScene().setOnSceneTouchListener(mMain);
					mMain.getEngine().runOnUpdateThread(new Runnable() {

					public void run() {
						deAttachAngles(mSelectedGameObject);
						DynamicTMXTile mTmpTile = mMain
								.getMapMgr()
								.getTmxLayer()
								.getTMXTile(
										mSelectedGameObject
												.getSigGameObjectPerformanceInfo()
												.getPlacedTileColumn(),
										mSelectedGameObject
												.getSigGameObjectPerformanceInfo()
												.getPlacedTileRow());
						mSelectedGameObject.setOnTile(mTmpTile);
						setZIndAndSortBuildings(mSelectedGameObject, mTmpTile,true);
						mMain.getMapMgr().getMapTilesMatrix()
								.registerBuilding(mSelectedGameObject);
						mSelectedGameObject = null;

					}
				});

			}
		} catch (Exception e) {
			SIGLogger.e("Some Exception occured in moving Game Object");
			SIGLogger.e(e);
		}
	}
	
	/**
	 * There are two paths. The interactive path shows the object with markers on a chosen tile,
	 * makes this manager the touch listener, sets job 5 and enables the yes/no buttons, then waits
	 * for buildGameObject or cancelBuildGameObject. The else path increments the count and buys at
	 * once without adding a new sprite.
	 */
	public void placeNewBuildingOnMap(SIGGameObject pGameObject, boolean isAlreadyPlaced) throws SIGCustomException {
			
		// Example: with ALLOW_MULTIPLE_OBJECTS false, type 2 and isAlreadyPlaced true, all three
		// tests fail, so the object is bought directly in the else branch.
		if (SIGSettings.ALLOW_MULTIPLE_OBJECTS	|| pGameObject.getSIGGameObjectInfo().getType() == 3 || !isAlreadyPlaced) {
			pGameObject.stopAnimation(0);
			attachAngles(pGameObject);
			DynamicTMXTile tile = null;
			// While training is below step 10 in game 1, only types 1 and 3 get a fixed tile. Any
			// other type leaves tile null here, so the camera is not moved and the fallback below
			// picks the tile.
			if(SIGSettings.SELECTED_GAME == 1 && mMain.getSigTrainingManager().getUserTrainingStep() < 10){
				if(pGameObject.getSIGGameObjectInfo().getType() == 1) tile = mMain.getMapMgr().getTmxLayer().getTMXTile(37, 27);
				else if(pGameObject.getSIGGameObjectInfo().getType() == 3) tile = mMain.getMapMgr().getTmxLayer().getTMXTile(41, 27);
				if(tile != null) mMain.getCamera().setCenter(tile.getTileX(), tile.getTileY());
			}else{
			// Outside that training case, the object starts on the tile under the camera centre,
			// so it appears in view.
			tile = mMain.getMapMgr()
						.getTmxLayer()
						.getTMXTileAt(mMain.getCamera().getCenterX(),mMain.getCamera().getCenterY());
			}
			// A null tile, for example when the camera centre is off the map, falls back to tile
			// (0,0) and centres the camera there. If even that tile is missing, the exception is
			// thrown before mSelectedGameObject is set.
			if (tile == null) {
				DynamicTMXTile tile00 = mMain.getMapMgr().getTmxLayer().getTMXTile(0, 0);
				if (tile00 == null) {
					SIGLogger.e("Logical error ocurred in placing building on map or map has zero map tiles");
					throw new SIGCustomException(
							"Logical error ocurred in placing building on map or map has zero map tiles");
				} else {
					mSelectedTile = tile00;
					pGameObject.setOnTile(tile00);
					mMain.getCamera().setCenter(tile00.getTileX(),tile00.getTileY());
				}
			} else {
				mSelectedTile = tile;
				pGameObject.setOnTile(tile);
			}
				mSelectedGameObject = pGameObject;
				setZIndAndSortBuildings( mSelectedGameObject,mSelectedTile, false);
				// From here on, touches reach onSceneTouchEvent instead of the activity until
				// build or cancel restores the activity.
				mMain.getScene().setOnSceneTouchListener(this);
				mMain.setCurrJob(5);
				mMain.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER).attachChild(mSelectedGameObject);
				mMain.getSIGHud().enableYesNoBtns();
			// The initial check sets the yes button and the marker frame; a disallowed spot also
			// shows a hint message.
			if(mMain.getMapMgr().getMapTilesMatrix().isBuildAllow(mSelectedGameObject,mSelectedTile.getTileRow(),mSelectedTile.getTileColumn())){
					mMain.getSIGHud().activeYesbtn();
					setAllowTextures();
				}else{
					mMain.getSIGHud().deactiveYesbtn();
					mMain.getSIGLiveMessages().showMessages(SIGMessages.ADJUST_GAMEOBJECT_PLACEMENT);
					setNotAllowTextures();
					
			}
			
			
		}
		else{
			// The count is raised before buyGameObject, so the purchase report carries the new
			// count.
			pGameObject.getSigGameObjectPerformanceInfo().setCount(pGameObject.getSigGameObjectPerformanceInfo().getCount() + 1);
			buyGameObject(pGameObject);
			// The visible count and the success message are updated on the update thread.
			mMain.runOnUpdateThread(new Runnable() {
				public void run() {
					pGameObject.setObjCount(pGameObject.getSigGameObjectPerformanceInfo().getCount());
					deAttachAngles(pGameObject);
					mSelectedGameObject = null;
					mMain.getSIGLiveMessages().showMessages("Another "+pGameObject.getSIGGameObjectInfo().getName()+ " placed successfully");
				}
			});
			
			// Training step 1 becomes 3 and step 2 becomes 4; any other step is left unchanged.
			if(mMain.getSigTrainingManager().getUserTrainingStep() == 1){
				mMain.getSigTrainingManager().setUserTrainingStep(3);
			}else if(mMain.getSigTrainingManager().getUserTrainingStep() == 2){
				mMain.getSigTrainingManager().setUserTrainingStep(4);
			}
		}
	}

	/**
	 * Starts moving an already placed object: it selects the object and its stored tile, shows the
	 * markers, copies the activity's camera scroll values and takes over touch input. It then
	 * unregisters the object's cells from the matrix until placeGameObject or cancelMoveGameObject
	 * registers it again.
	 */
	public void moveGameObject(SIGGameObject pSigGameObject) {
				mSelectedGameObject = pSigGameObject;
				mSelectedTile = mMain.getMapMgr().getTmxLayer().getTMXTile(
						mSelectedGameObject.getSigGameObjectPerformanceInfo()
								.getPlacedTileColumn(),
						mSelectedGameObject.getSigGameObjectPerformanceInfo()
								.getPlacedTileRow());
				attachAngles(mSelectedGameObject);
				mScrollCameraX = mMain.getmScrollCameraX();
				mScrollCameraY = mMain.getmScrollCameraY();
				mMain.getScene().setOnSceneTouchListener(this);
				mMain.getMapMgr().getMapTilesMatrix().unRegisterBuilding(mSelectedGameObject);
	}

	/**
	 * Returns true in every case, so each touch is consumed while placing or moving.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
			final MotionEvent evt = pSceneTouchEvent.getMotionEvent();
			switch (pSceneTouchEvent.getAction()) {

			case TouchEvent.ACTION_DOWN:
				// Raw screen coordinates are stored for panning, while the hit test uses the scene
				// coordinates of the TouchEvent.
				mScrollCameraX = evt.getX();
				mScrollCameraY = evt.getY();
				if (isOnGameObject(mSelectedGameObject, pSceneTouchEvent.getX(), pSceneTouchEvent.getY()))
					{isGameObjectSelected=true;}
				else
					isGameObjectSelected = false;
				break;

			case TouchEvent.ACTION_UP:
				break;

			case TouchEvent.ACTION_MOVE:
				if (isGameObjectSelected) {
					if (mSelectedGameObject != null)
						moveGameObjectOnTileOfPoint(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), mSelectedGameObject);
					} else {
					// The camera moves opposite to the finger. Example: previous x 200 and current
					// x 230 shift the centre by -30, so the map follows the finger.
					mMain.getCamera().setCenter(
							mMain.getCamera().getCenterX()
									+ (mScrollCameraX - evt.getX()),
							mMain.getCamera().getCenterY()
									+ (mScrollCameraY - evt.getY()));
					}
				// The last position is updated after every move, so each delta covers only one
				// step, including while dragging the object.
				mScrollCameraX = evt.getX();
				mScrollCameraY = evt.getY();
				break;
			default:
				break;
			}
		return true;
	}

	/**
	 * Snaps the object to the tile under a scene point and re-evaluates whether building there is
	 * allowed. A point off the map gives a null tile and leaves the object where it is.
	 */
	private void moveGameObjectOnTileOfPoint(float pX, float pY,SIGGameObject pGameObject) {
		try {
			DynamicTMXTile pTile;
			
			pTile = mMain.getMapMgr().getTmxLayer().getTMXTileAt(pX, pY);
			if (pTile != null) {
				mSelectedTile = pTile;
				pGameObject.setOnTile(mSelectedTile);
				setZIndAndSortBuildings(pGameObject, mSelectedTile,false);
				if (mMain.getMapMgr().getMapTilesMatrix().isBuildAllow(mSelectedGameObject,mSelectedTile.getTileRow(),mSelectedTile.getTileColumn())) {
					mMain.getSIGHud().activeYesbtn();
					setAllowTextures();
				} else {
					mMain.getSIGHud().deactiveYesbtn();
					setNotAllowTextures();
				}
			}
		} catch (Exception e) {
			// placing failed, so fall back to the first map tile
			DynamicTMXTile tile00 = mMain.getMapMgr().getTmxLayer().getTMXTile(0, 0);
			if (tile00 != null) {
				pGameObject.setOnTile(tile00);
				mMain.getCamera().setCenter(tile00.getTileX(),tile00.getTileY());
			}
		}
	}

	/**
	 * Confirms a new placement. Job 1 is set immediately. On the update thread it records the tile
	 * and registers the object; only if registration succeeds is the object added to the user's
	 * objects, charged, made touchable, re-sorted and given its initial collection state.
	 */
	public void buildGameObject() {
		SIGLogger.e("build set Collect job");
		mMain.setCurrJob(1);
		if (mSelectedGameObject != null) {
			mMain.getEngine().runOnUpdateThread(new Runnable() {
				public void run() {
					try {
						setZIndAndSortBuildings(mSelectedGameObject,mSelectedTile, true);
						mMain.getSIGHud().showDefaultHUD();
						deAttachAngles(mSelectedGameObject);
						mSelectedGameObject.getSigGameObjectPerformanceInfo().setPlacedTileRow(mSelectedTile.getTileRow());
						mSelectedGameObject.getSigGameObjectPerformanceInfo().setPlacedTileColumn(mSelectedTile.getTileColumn());
						if (mMain.getMapMgr().getMapTilesMatrix().registerBuilding(mSelectedGameObject)) {
							mMain.getSIGUserGameObjectsMgr().addNewBuilding(mSelectedGameObject);
							mMain.getScene().setOnSceneTouchListener(mMain);
			
							// The purchase runs after the placed row and column are set, so the
							// report includes the tile.
							buyGameObject(mSelectedGameObject);
							mMain.getScene().registerTouchArea(mSelectedGameObject);
							setZIndAndSortBuildings(mSelectedGameObject,mSelectedTile, true);
							mSelectedGameObject.setInitialStateOfCollectionEntity();
							// Training progress and the final clearing of the selection run on a
							// separate thread, after the object's animation starts.
							new Thread(new Runnable() {
								public void run() {
									  // Below step 9: type 1 becomes the training business object
									  // and sets step 2 in game 2 or step 1 in game 1; type 3 sets
									  // step 2; any other type becomes the training factory object
									  // and sets step 3.
									  if(mMain.getSigTrainingManager().getUserTrainingStep() < 9){
										if(mSelectedGameObject.getSIGGameObjectInfo().getType() == 1){
											mMain.getSigTrainingManager().setTrainingBusinessGO(mSelectedGameObject);
											if(SIGSettings.SELECTED_GAME == 2){
												mMain.getSigTrainingManager().setUserTrainingStep(2);
											}else if(SIGSettings.SELECTED_GAME == 1){
												mMain.getSigTrainingManager().setUserTrainingStep(1);
										}
										}else if(mSelectedGameObject.getSIGGameObjectInfo().getType() == 3){
											mMain.getSigTrainingManager().setUserTrainingStep(2);
										}
										else{
										mMain.getSigTrainingManager().setTrainingFactoryGO(mSelectedGameObject);
										mMain.getSigTrainingManager().setUserTrainingStep(3);
										}
									}
									mSelectedTile = null;
											mSelectedGameObject.animateSIGGameObject();

									mSelectedGameObject = null;
								}

							}).start();

						}
					} catch (Exception e) {
						SIGLogger.e(e);
						SIGPopUps.showErrorDialog(mMain, "Some error occured, unable to place building");
					}
				}

			});
		}

	}

	/**
	 * Reports the purchase, then charges the HUD and grants XP. Example: a required cash of 500
	 * leads to addCash(-500).
	 */
	private void buyGameObject(SIGGameObject go) {
		mMain.getSyncableUserPerformance().SIGGameObjectPurachased(go.getSigGameObjectPerformanceInfo().getGameObjID(),
				go.getSigGameObjectPerformanceInfo().getMetaInfoID(),
				go.getSigGameObjectPerformanceInfo().getPlacedTileRow(),
				go.getSigGameObjectPerformanceInfo().getPlacedTileColumn(),
				go.getSIGGameObjectInfo().getRequiredCash(),
				go.getSIGGameObjectInfo().getRequiredCoins(),
				go.getSigGameObjectPerformanceInfo().getCount(),
				SIGConstants.BUILDING_PLACED_XP);
		mMain.getSIGHud().addCash(-go.getSIGGameObjectInfo().getRequiredCash());
		mMain.getSIGHud().addCoins(-go.getSIGGameObjectInfo().getRequiredCoins());
		mMain.getSIGHud().addExperience(SIGConstants.BUILDING_PLACED_XP);
		
	}

	
	/**
	 * Discards a new object that has not been built yet: it sets job 1, shows the default HUD,
	 * restores the activity listener, then detaches the object on the update thread. The object
	 * was never registered in the matrix, so nothing is undone there.
	 */
	public void cancelBuildGameObject() {
		try{
		mMain.setCurrJob(1);
		if(mSelectedGameObject != null){
			mMain.getSIGHud().showDefaultHUD();
		mMain.getScene().setOnSceneTouchListener(mMain);
			mMain.getEngine().runOnUpdateThread(new Runnable() {

				public void run() {
					deAttachAngles(mSelectedGameObject);
					mMain.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER).detachChild(mSelectedGameObject);
					mSelectedGameObject = null;

				}
			});
			
		}
		}catch (Exception e) {
			SIGLogger.e(e);
		}
	}
	
	public void setmSelectedTile(DynamicTMXTile mTile) {
		this.mSelectedTile = mTile;
	}
	
	/**
	 * Shows the progress dialog before selling; any exception is only logged.
	 */
	public void SellGameObj(SIGGameObject pSelectedGameObject) throws SIGCustomException {
			try {
				pDialog = SIGPopUps.showLoadingProgressDialog(mMain,"Sell in process");
				mSelectedGameObject = pSelectedGameObject;
				sellGameObjSynchronized(pSelectedGameObject);

			} catch (Exception e) {
				SIGLogger.e(e);
			}
	}

	private void sellGameObjSynchronized(SIGGameObject pSelectedGameObject) {
				if (mSelectedGameObject != null) {
					SIGGameObjectInfo mSigGameObjectInfo = mSelectedGameObject.getSIGGameObjectInfo();
					// The demolish percentage is used directly as the cash refund, and no coins
					// are returned.
					int deltaCash = mSigGameObjectInfo.getDemolishPercentage();
					int deltaCoin = 0;
					// In this mode one sprite stands for count copies. A breeding animal with a
					// count of 2 or less is refused, and the refusal clears the selection and
					// closes the dialog.
					if(!SIGSettings.ALLOW_MULTIPLE_OBJECTS){
						boolean isBreeding = mMain.getNursery().isBreading(mSigGameObjectInfo.getId());
						if(isBreeding&& mSelectedGameObject.getSigGameObjectPerformanceInfo().getCount()<=2){
							mMain.getSIGLiveMessages().showMessages("Can't sell breeding animal");
							mSelectedGameObject = null;
							pDialog.dismiss();
							return ;
						}
						mMain.getSIGHud().addCash(deltaCash);
						// Example: a count of 3 drops to 2, the sprite stays, and the method
						// returns early. Only when the count reaches 0 does the code fall through
						// to removing the object.
						mSelectedGameObject.getSigGameObjectPerformanceInfo().setCount(mSelectedGameObject.getSigGameObjectPerformanceInfo().getCount()-1);
						mMain.getSyncableUserPerformance().SIGGameObjectSoled(
								mSelectedGameObject.getSigGameObjectPerformanceInfo().getGameObjID(),
								mSelectedGameObject.getSigGameObjectPerformanceInfo().getMetaInfoID(),
								deltaCash, deltaCoin,
								mSelectedGameObject.getSigGameObjectPerformanceInfo().getCount(),
								mSelectedGameObject.getSIGGameObjectInfo().getType());
						mSelectedGameObject.setObjCount(mSelectedGameObject.getSigGameObjectPerformanceInfo().getCount());
						pDialog.dismiss();
						if(mSelectedGameObject.getSigGameObjectPerformanceInfo().getCount()>0){
							mSelectedGameObject = null;
							return;
						}
					}else{
						// When multiple objects are allowed, each object is its own sprite, so a
						// sale always removes it.
						mMain.getSIGHud().addCash(deltaCash);
						mMain.getSIGHud().addCoins(deltaCoin);
							mMain.getSyncableUserPerformance().SIGGameObjectSoled(
									mSelectedGameObject.getSigGameObjectPerformanceInfo().getGameObjID(),
									mSelectedGameObject.getSigGameObjectPerformanceInfo().getMetaInfoID(),
									deltaCash, deltaCoin,
									mSelectedGameObject.getSigGameObjectPerformanceInfo().getCount(),
									mSelectedGameObject.getSIGGameObjectInfo().getType());	
					}
					// Removal runs on the update thread: the object loses its touch area, is
					// detached from the scene, freed in the matrix and removed from the user
					// collection by its game object ID.
					mMain.getEngine().runOnUpdateThread(new Runnable() {
						public void run() {
							try {
								SIGLogger.e("sell runon update therad");
								mMain.getScene().unregisterTouchArea(mSelectedGameObject);
								mSelectedGameObject.detachSelf();
								mMain.getMapMgr().getMapTilesMatrix().unRegisterBuilding(mSelectedGameObject);
								mMain.getSIGUserGameObjectsMgr().getUserCollection().remove(Integer.valueOf(mSelectedGameObject.getSigGameObjectPerformanceInfo().getGameObjID()));
								mSelectedGameObject = null;
								SIGLogger.e("sell runonupdate complete");
							} catch (Exception e) {
							}
						}
					});
					pDialog.dismiss();
					// The toast appears once removal has been scheduled, possibly before the
					// update thread runs it.
					SIGPopUps.showToastLong(mMain, "Item sold successfully");
				}
	}
	
	/**
	 * Restores a saved building onto its stored tile. If the spot is not allowed, it is only
	 * logged and the object is never attached. Otherwise the object is registered, attached,
	 * animated and sorted with touch sorting. Any failure is rethrown wrapped with code 2020.
	 */
	public void placeLoadedBuilding(SIGGameObject go) throws SIGCustomException {
	
		try {
			DynamicTMXTile tile = mMain
					.getMapMgr()
					.getTmxLayer()
					.getTMXTile(
							go.getSigGameObjectPerformanceInfo()
									.getPlacedTileColumn(),
							go.getSigGameObjectPerformanceInfo()
									.getPlacedTileRow());
			go.setOnTile(tile);
			if (!mMain.getMapMgr().getMapTilesMatrix()
					.isBuildAllow(go, tile.getTileRow(), tile.getTileColumn()))
				SIGLogger
						.e("Unable to load building, Building already placed there");
			else {
				mMain.getMapMgr().getMapTilesMatrix().registerBuilding(go);
				mMain.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER).attachChild(go);
				go.animateSIGGameObject();
				setZIndAndSortBuildings(go, tile, true);
			}
		} catch (Exception ex) {
			throw new SIGCustomException("", ex,
					2020);
		}

	}

	/**
	 * Strict bounds test in scene coordinates: points on an edge count as outside, and a null
	 * object returns false.
	 */
	private boolean isOnGameObject(SIGGameObject go,float pX,float pY){
	if(go !=null)
	{if(pX>go.getX()&&pX<go.getX()+go.getWidth()&&pY>go.getY()&&pY<go.getY()+go.getHeight())
		return true;
	else
		return false;
	}
	else 
		return false;
	
	}

	public void deselectMoveTool() {
			cancelMoveGameObject();
	}
	
	/**
	 * Sets the z-index from the right-most tile of the object's footprint: tile y minus half a
	 * tile height, so objects lower on screen get higher values and draw in front. Without that
	 * tile the z-index is -1. It then re-sorts the buildings layer and, if requested, the touch
	 * areas; errors are logged.
	 */
	public void setZIndAndSortBuildings(SIGGameObject pGameObject
			,DynamicTMXTile pTile, boolean pIsTouchSortingRequired) {
			try {
				DynamicTMXTile rTile = mMain.getMapMgr().getRightMostTileOfGameObject(pGameObject,pTile);
				int zInd = -1;
				if(rTile != null){
					zInd = rTile.getTileY()- rTile.getTileHeight()/2;
					if(SIGSettings.SELECTED_GAME == 1) zInd=addZindexOffset(zInd, rTile.getTileRow(), rTile.getTileColumn());
				}
				pGameObject.setZIndex(zInd);
				mMain.getScene().getChild(SIGConstants.Layers.BUILDINGS_LAYER).sortChildren();
				// Front-to-back traversal makes a touch hit the front-most touch area first.
				mMain.getScene().setOnAreaTouchTraversalFrontToBack();
				if(pIsTouchSortingRequired){
				try{
				Collections.sort(mMain.getScene().getTouchAreas(),SIGUtilAlgos.COMPARATOR);
				} catch(Exception e){SIGLogger.e(e);}
				}
			}catch (Exception e) {
				SIGLogger.e("Some Exception occured in setZIndAndSortBuildings->PlacementManager");
			}
		}
	
	/**
	 * In game 1 the offset depends on the quadrant around row and column 31. Example: row 40 and
	 * column 20 add 990; row 40 and column 40 add 2420; row 20 and column 40 add 990. If row or
	 * column is exactly 31, or both are below 31, nothing is added.
	 */
	private int addZindexOffset(int zindex, int row, int col){
		if(row>31 && col<31) zindex+=990;
		else if(row>31 && col>31) zindex+=2420;
		else if(row<31 && col >31) zindex+=990;
		return zindex;
	}
	/**
	 * Attaches the markers as children, so they move with the object, and ignores attach
	 * exceptions. Each marker sits 2 px outside its corner, using scaled sizes: for example, an
	 * object width of 100 and a marker width of 20 give an upper-right x of 82. The markers are
	 * reset to the allowed frame.
	 */
	private void attachAngles(SIGGameObject pGameObject) {

		try {
			pGameObject.attachChild(mLowerLeftAngle);
			pGameObject.attachChild(mLowerRightAngle);
			pGameObject.attachChild(mUpperLeftAngle);
			pGameObject.attachChild(mUpperRightAngle);

		} catch (Exception ex) {

		}

		mUpperLeftAngle.setPosition(-2, -2);

		mUpperRightAngle.setPosition(pGameObject.getWidthScaled()
				- mUpperRightAngle.getWidthScaled() + 2, -2);

		mLowerLeftAngle.setPosition(-2, pGameObject.getHeightScaled()
				- mLowerLeftAngle.getHeightScaled() + 2);

		mLowerRightAngle.setPosition(pGameObject.getWidthScaled()
				- mLowerRightAngle.getWidthScaled() + 2, pGameObject
				.getHeightScaled()
				- mLowerRightAngle.getHeightScaled() + 2);
		
		setAllowTextures();
	}

	/**
	 * Removes the shared markers from the object; failures are logged rather than thrown.
	 */
	private void deAttachAngles(SIGGameObject pGameObject) {

		try {
			pGameObject.detachChild(mLowerLeftAngle);
			pGameObject.detachChild(mLowerRightAngle);
			pGameObject.detachChild(mUpperLeftAngle);
			pGameObject.detachChild(mUpperRightAngle);
		} catch (Exception ex) {
			SIGLogger.e(ex);
		}

	}

}
