/*
 * A full-screen translucent dialog with two tabs: a hit list of bounty targets and a rivals list.
 * Each tab is filled by fetching items from a server-side manager and inflating one row view per
 * item into its own container. Refreshes and fights run the network call on a new thread, then
 * post the UI work back through the handler. The currentList field decides which tab the refresh
 * button reloads. The touchEvent flag stops a second attack or hit-list action from starting while
 * one is still in progress, and the user's training step decides which buttons get listeners.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.FightlistItem;
import com.zenlenix.sig.engine.dto.HitlistItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.util.List;

public class FightDialog extends SIGDialog implements View.OnClickListener{

	 /**
	  * Tells the refresh button which tab to reload; it is set by the populate methods when a fill
	  * succeeds and by the tab click handlers at once.
	  */
	 private int currentList = SIGConstants.HIT_LIST;
	 /**
	  * Set true before the rivals request is made, so a failed first fetch still counts as loaded
	  * and later tab switches will not retry it on their own.
	  */
	 private Boolean isFightListLoaded = false;
	 /**
	  * Set only inside refreshHitList's worker thread; the hit-list tab reads it to decide whether
	  * its first switch starts a fetch.
	  */
	 private Boolean isHitListLoaded = false;
	
	public FightDialog(SIGMainGameActivity pMain,SIGDialog pParentDialog){
		// setBasicContents runs after super so that the layout is set before any findViewById call
		// in this class.
		super(pMain,pParentDialog,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setBasicContents();
	}

	private void setBasicContents() {
		
        setContentView(R.layout.dialog_fight);
        
        ((ImageView) findViewById(R.id.iv_title)).setImageResource(R.drawable.fightext);
		
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
        
        ((RelativeLayout) findViewById(R.id.relativeLayout2)).setOnClickListener(this);
       
        // Training gate: below step 10 the refresh button is hidden and the two tab headers get no
        // listener, so the dialog stays on its starting hit-list tab; cancel and relativeLayout2
        // always respond.
        if(mMain.getSigTrainingManager().getUserTrainingStep() >= 10){
       	 ((Button) findViewById(R.id.btn_Refresh)).setOnClickListener(this);
             ((LinearLayout) findViewById(R.id.ll_rivals)).setOnClickListener(this);
             ((LinearLayout) findViewById(R.id.ll_hitlist)).setOnClickListener(this);
        }else {
       	 ((Button) findViewById(R.id.btn_Refresh)).setVisibility(View.GONE);
        }
	}
	
	
	/**
	 * Fetches on the calling thread with no progress dialog, unlike refreshHitList. A server
	 * exception shows the message for its own error code; anything else shows code 2020 and is
	 * logged. It does not set isHitListLoaded, so the first switch to the hit-list tab still
	 * fetches.
	 */
	public void loadHitList() {
        try {
                List<HitlistItem> mHitList;
                mHitList = mMain.getHitListManager().getHitListFromServer();
                populateHitList(mHitList);
        } catch (SIGCustomException ex) {
        	SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(ex.getErrorCode()));
        }catch (Exception e) {
        	SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
			SIGLogger.e(e);
		}

    }
	    
	
    /**
     * Rebuilds the container from scratch on every call. A null list leaves it empty and keeps
     * currentList as it was, while an empty non-null list also leaves it empty but sets
     * currentList to HIT_LIST.
     */
    private void populateHitList(List<HitlistItem> mHitList) {
            LinearLayout mlinLayout = (LinearLayout)findViewById(R.id.hitlist_lin_container);
            mlinLayout.removeAllViews();
            // lets built al UI for each visible Hit List
            if(mHitList != null){
                    for (int i=0;i<mHitList.size();i++) {
                            LayoutInflater vi = (LayoutInflater)mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Each row's bounty is shown truncated by the int cast below; for
                            // example, an amount of 1250.75 becomes "$ 1250".
                            View v = vi.inflate(R.layout.hitlist_item, null);
    
                            ((TextView)v.findViewById(R.id.tv_TargetName)).setText(mHitList.get(i).getTargetName());
                            
                            ((TextView)v.findViewById(R.id.tv_Hitlist_UserStats)).setText(String.valueOf(mHitList.get(i).getTargetExpertLevel()));
                            
                            ((TextView)v.findViewById(R.id.tv_bountyAmount)).setText("$ "+(int)mHitList.get(i).getBountyAmount());
                            
                            final Button btnFight = (Button) v.findViewById(R.id.btn_hitlist_attack);
                            
                            // The row's item rides on the button tag, which fightWithHitList reads
                            // back to learn which target was attacked.
                            btnFight.setTag(mHitList.get(i));
                            
                            try{
                          	// The picture is looked up by name, so profile id 42 gives drawable
                          	// "img42". When no such drawable exists, getIdentifier returns 0 and
                          	// getDrawable throws, and the empty catch leaves the layout's default
                          	// image.
                          	int resourceId = mMain.getResources().getIdentifier("img" +Long.toString(mHitList.get(i).getProfileID()), "drawable", mMain.getPackageName());
                          ((ImageView) v.findViewById(R.id.iv_userPic)).setImageDrawable(mMain.getResources().getDrawable(resourceId));
                            }catch (Exception e) {
                          		
                        	}
                            btnFight.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									SIGFlurryInteg.logEvent("Fight Dialog - HitList Tab - Attack Button");
									// fightWithHitList does nothing unless touchEvent is true at
									// the moment of the tap.
									fightWithHitList(v);
								}
							});
                            
                            mlinLayout.addView(v);
                    }
                    
                    currentList = SIGConstants.HIT_LIST;
            }
    }
	
	/**
	 * Synchronous counterpart of refreshFightList: the request runs on the calling thread with the
	 * same error handling as loadHitList, and the loaded flag is set first.
	 */
	public void loadFightList() {
		      
			try {
				//Loading Fight list for the first time.
				isFightListLoaded = true;
				List<FightlistItem> mFihtList;
				mFihtList = mMain.getFightManager().getFightListFromServer();
				populateFightList(mFihtList);
			} catch (SIGCustomException ex) {
				SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(ex.getErrorCode()));
			}catch (Exception e) {
				SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
				SIGLogger.e(e);
			}
		}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			this.dismiss();
			
		} else if (id == R.id.btn_Refresh) {
			SIGFlurryInteg.logEvent("Fight Dialog - Refresh Button");
			// Only one branch runs per click, because neither refresh method changes currentList
			// until its posted populate step runs later.
			if (currentList == SIGConstants.FIGHT_LIST) {
    			
    			// The caller creates the progress dialog for the rivals refresh and
    			// refreshFightList dismisses it, whereas refreshHitList creates its own.
    			refreshFightList(SIGPopUps.showLoadingProgressDialog(mMain, "Loading Rivals.. "));
    		}
			if (currentList == SIGConstants.HIT_LIST) {
				
				refreshHitList();
			}
		} else if (id == R.id.ll_hitlist) {
			SIGFlurryInteg.logEvent("Fight Dialog - Hit List Tab");
			if (currentList == SIGConstants.FIGHT_LIST) {
				// Switching back to the hit list is blocked at training step 6 or below.
				if(mMain.getSigTrainingManager().getUserTrainingStep() <= 6){
        			return;
        		}
				((LinearLayout) findViewById(R.id.hitlist_lin_container)).setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.fight_lin_container)).setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.ll_hitlist)).bringToFront();
				// Fetches only the first time; after that the tab shows whatever rows its
				// container already holds.
				if(!isHitListLoaded){
					refreshHitList();
				}
				// Set right away rather than waiting for the posted populate step, so a refresh
				// pressed while loading already targets the hit list.
				currentList = SIGConstants.HIT_LIST;
				((TextView) findViewById(R.id.tv_hitlist)).setTextColor(Color.parseColor("#000000"));
				((TextView) findViewById(R.id.tv_rivals)).setTextColor(Color.parseColor("#666666"));
			}
		} else if (id == R.id.ll_rivals) {
			SIGFlurryInteg.logEvent("Fight Dialog - Rivals Tab");
			if (currentList == SIGConstants.HIT_LIST) {
				((LinearLayout) findViewById(R.id.fight_lin_container)).setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.hitlist_lin_container)).setVisibility(View.GONE);
				// As with the hit list, the fetch happens only while the flag is false, and
				// loadFightList also sets that flag.
				if(!isFightListLoaded){
					//Loading Fight list for the first time.
					refreshFightList(SIGPopUps.showLoadingProgressDialog(mMain, "Loading Rivals.. "));
				}
				currentList = SIGConstants.FIGHT_LIST;
				((LinearLayout) findViewById(R.id.ll_rivals)).bringToFront();
				((TextView) findViewById(R.id.tv_rivals)).setTextColor(Color.parseColor("#000000"));
				((TextView) findViewById(R.id.tv_hitlist)).setTextColor(Color.parseColor("#666666"));
			}
		} else if (id == R.id.relativeLayout2) {
			((RelativeLayout) findViewById(R.id.relativeLayout2)).setVisibility(View.GONE);
		}
		
	}
	
	private void refreshHitList(){
		 // The progress dialog is shown on the calling thread before the worker starts, and the
		 // worker dismisses it at the end of its run.
		 final ProgressDialog mDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Hitlist .. ");
		new Thread(new Runnable() {
			public void run() {
		   		try {
		   			isHitListLoaded = true;
		        		final List<HitlistItem> mHitList = mMain.getHitListManager().getHitListFromServer();
		        		
		        		// populateHitList changes views, so it is posted to the handler instead of
		        		// running on the worker thread. A failure there shows code 2020 without
		        		// logging.
		        		handler.post(new Runnable() {
		                        public void run() {
		                        	try {
		                        		 populateHitList(mHitList);
		                        	}catch (Exception e) {
		                        		SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
		                    			
		                    		}
		                        }
		        		});
		        	
				} catch (final SIGCustomException ex) {
					// The exception is declared final so the posted runnable can read its error
					// code.
					handler.post(new Runnable() {
                        public void run() {
                        	
                        	SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(ex.getErrorCode()));
                        }
                       });
					
				}catch (Exception e) {
					handler.post(new Runnable() {
                        public void run() {
                        	SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
                        	SIGLogger.e(e);
                        }
                       });
					
				}
				// Reached after the try/catch on every path, so the spinner closes on success and
				// failure alike; the posted UI work may still be pending at that moment.
				mDialog.dismiss();
			}
		}).start();
	}
	
/**
 * Takes its progress dialog from the caller and dismisses it at the end. It never touches
 * isFightListLoaded, so only the tab switch path and loadFightList mark the rivals as loaded.
 */
public void refreshFightList(final ProgressDialog mDialog) {
    	
    	new Thread(new Runnable() {
            public void run() {
                    try {
                            final List<FightlistItem> mFihtList = mMain.getFightManager().getFightListFromServer();
                            handler.post(new Runnable() {
                                    public void run() {
                                    	try {
                                    		populateFightList(mFihtList);
                                    	}catch (Exception e) {
                                    		SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
                                        	
                                		}
                                    }
                            });
                    } catch (final SIGCustomException ex) {
                            handler.post(new Runnable() {
                                    public void run() {
                                    	SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(ex.getErrorCode()));
                                    }
                            });
                    }catch (Exception e) {
						handler.post(new Runnable() {
							public void run() {
								SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
	                        	SIGLogger.e(e);
							}
						});
						
					}
                    mDialog.dismiss();
            }
    	}).start();
    	
    }


	/**
	 * Clears and rebuilds the rivals container. A null or empty list shows the empty-rivals
	 * message and leaves currentList and the hit-list container as they were.
	 */
	public void populateFightList(List<FightlistItem> mFihtList) {
		LinearLayout mlinLayout = (LinearLayout)findViewById(R.id.fight_lin_container);
		mlinLayout.removeAllViews();
		// lets built al UI for each visible fight List
		if(mFihtList != null && mFihtList.size() > 0){
			for (int i=0;i<mFihtList.size();i++) {
				LayoutInflater vi = (LayoutInflater)mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = vi.inflate(R.layout.fightlist_item, null);
				
				((TextView)v.findViewById(R.id.tv_UserName)).setText(mFihtList.get(i).getUserName());
				((TextView)v.findViewById(R.id.tv_UserExpertLevel)).setText(String.valueOf(mFihtList.get(i).getExpertlevel()));
				((TextView)v.findViewById(R.id.tv_mafia_size)).setText(String.valueOf(mFihtList.get(i).getMafiaSize()));
				try{
                	
                    // Same name-based image lookup as the hit list; a missing drawable keeps the
                    // layout's default picture.
                    int resourceId = mMain.getResources().getIdentifier("img" +Long.toString(mFihtList.get(i).getProfileID()), "drawable", mMain.getPackageName());
                    ((ImageView) v.findViewById(R.id.iv_fighterImage)).setImageDrawable(mMain.getResources().getDrawable(resourceId));
                	}catch (Exception e) {
                		
                	}
				
				// At training step 6, only the first row gets a pointer arrow, faded with
				// setAlpha(50) on the 0–255 scale and shaking through an animation stretched to 10
				// seconds.
				if(mMain.getSigTrainingManager().getUserTrainingStep() == 6 && i == 0){
                	Animation animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_right_left);
                	animation.setDuration(10000);
                	((ImageView) v.findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
                	((ImageView) v.findViewById(R.id.imgv_arrow)).setAlpha(50);
                	((ImageView) v.findViewById(R.id.imgv_arrow)).startAnimation(animation);
                }
                
                
                // Attack listener binding: at step 6 only row 0 gets one, above step 6 every row
                // does, and below step 6 none do. For example, at step 6 with three rivals only
                // the first row's attack button responds.
                if((mMain.getSigTrainingManager().getUserTrainingStep() == 6  && i == 0) || mMain.getSigTrainingManager().getUserTrainingStep() > 6 ){
                final Button btnAttack = (Button) v.findViewById(R.id.btn_attack);
                btnAttack.setTag(mFihtList.get(i));
                btnAttack.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// At training step 9 attack taps are ignored, even though the listener is
						// bound.
						if(mMain.getSigTrainingManager().getUserTrainingStep() != 9){
						SIGFlurryInteg.logEvent("Fight Dialog - Rivals Tab - Attack Button");
						 fightWithFightList(v);
						}
					}
				});
                }
				
                // The hit-list button is wired only after training step 6; earlier rows keep an
                // inert button.
                if(mMain.getSigTrainingManager().getUserTrainingStep() > 6 ){
				((Button)v.findViewById(R.id.btn_hit_list)).setTag(mFihtList.get(i));
				((Button)v.findViewById(R.id.btn_hit_list)).setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						SIGFlurryInteg.logEvent("Fight Dialog - Rivals Tab - List Button");
						addUserInHitList(v);	
					}
				});
                }
				mlinLayout.addView(v);
			}
			
			// Set only after at least one row has been built. The hit-list container is hidden so
			// that the rivals rows show.
			currentList = SIGConstants.FIGHT_LIST;
			((LinearLayout)findViewById(R.id.hitlist_lin_container)).setVisibility(View.GONE);
		}else{
			SIGPopUps.showMsgDialog(mMain, mMain.getString(R.string.GET_RIVALS_EMPTY));
		}
	}
	
	/**
	 * Guard shared by the attack and add-to-hit-list actions. It starts false, and each action
	 * only proceeds while it is true, so nothing proceeds until enableTouch sets it. A fight
	 * clears it on start and sets it again on the handler thread when done.
	 */
	boolean touchEvent = false;
	
	
	 private void addUserInHitList(View v){
		 // show() returns without waiting for the dialog to close, so the flag is cleared and
		 // restored within this one call and is true again while the dialog is open.
		 if(touchEvent){
			 touchEvent = false;
		 FightlistItem flItem = (FightlistItem) v.getTag();
         // The bounty amount, user id and name all come from the rival's item stored on the button
         // tag.
         final SIGAddHitListDialog mSigAddHitListDialog = new SIGAddHitListDialog(mMain,this,flItem.getBountyAmount(),flItem.getUserID(),flItem.getUserName());
		 mSigAddHitListDialog.show();
		 touchEvent = true;
		 }
		
	}
	
	 /**
	  * Created when the dialog is constructed, so posted runnables run on that thread's looper;
	  * every view update from the worker threads goes through it.
	  */
	 Handler handler = new Handler();
	 
	private void fightWithFightList(View v){
	if(touchEvent){
		touchEvent = false;
			
		// Shown before the worker starts and dismissed at the end of the worker's run on every
		// path.
		final ProgressDialog mDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading fight results");
		new Thread(new Runnable() {
			public void run() {
				try {
        		final FightlistItem flItem = (FightlistItem) v.getTag();
        		// The dialog itself is handed to the fight manager along with the rival item read
        		// from the button tag.
        		final SIGServerResponse mFighResult = mMain.getFightManager().fight(flItem,FightDialog.this);
        		handler.post(new Runnable() {
        		     public void run() {
        		     	try {
        		     		// The result dialog takes the fight result from the response data
        		     		// together with the attacked rival.
        		     		final SIGFightResultDialog mfFightResultDialog = new SIGFightResultDialog(mMain,FightDialog.this,mFighResult.getData().getFightResult(), flItem);
        		    		mfFightResultDialog.show();
        		    		// touchEvent comes back only here or in an error branch, all on the
        		    		// handler thread, so another attack cannot start until the result or
        		    		// error is on screen.
        		    		touchEvent = true;
        		     	} catch (Exception e) {
        		     		SIGLogger.e(e);
        		     		SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2017));
        		     		touchEvent = true;
        				}
        		     	
        		     }
        		});
				} catch (final SIGCustomException ex) {
					handler.post(new Runnable() {
                        public void run() {
                        	
                        	// Server exceptions show their own message text here, not the message
                        	// mapped from an error code as the list loaders do.
                        	SIGPopUps.showMsgDialog(mMain, ex.getMessage());
                        	touchEvent = true;
                        }
                       });
					
				}catch (Exception e) {
					// Unexpected errors are logged, shown to the user and touchEvent is set again.
					SIGLogger.e(e);
					handler.post(new Runnable() {
                        public void run() {
                        	SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2017));
                        	touchEvent = true;
                        }
                       });
				}
				mDialog.dismiss();
			}
		}).start();
		}
	 }
	
	private void fightWithHitList1(View v){
		try {
			final HitlistItem hlItem = (HitlistItem) v.getTag();
			final SIGServerResponse mFighResult = mMain.getHitListManager().fight(hlItem);
			final SIGFightResultDialog mfFightResultDialog = new SIGFightResultDialog(mMain,this,mFighResult.getData().getHitListFightResponce(), hlItem);
			mfFightResultDialog.show();
		} catch (SIGCustomException ex) {
			SIGPopUps.showMsgDialog(mMain, ex.getMessage());
		}catch (Exception e) {
			SIGLogger.e(e);
			SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2017));
		}
		
	}
	
	/**
	 * Any failure around the network call shows an error message and sets touchEvent again.
	 */
	private void fightWithHitList(View v){
		if(touchEvent){
			touchEvent = false;
			// Same guard and threading pattern as fightWithFightList, but the fight goes through
			// the hit-list manager without the dialog being passed in.
			final ProgressDialog mDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Fight .. ");
			new Thread(new Runnable() {
				public void run() {
					try {
						final HitlistItem hlItem = (HitlistItem) v.getTag();
						final SIGServerResponse mFighResult = mMain.getHitListManager().fight(hlItem);
						handler.post(new Runnable() {
		        		     public void run() {
		        		     	try {
		        		     		// Reads the hit-list specific part of the response rather than
		        		     		// the rivals fight result.
		        		     		final SIGFightResultDialog mfFightResultDialog = new SIGFightResultDialog(mMain,FightDialog.this,mFighResult.getData().getHitListFightResponce(), hlItem);
		        		    		mfFightResultDialog.show();
		        		    		touchEvent = true;
		        		     	} catch (Exception e) {
		        		     		SIGLogger.e(e);
		        		     		SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2017));
		        		     		touchEvent = true;
		        				}
		        		     	
		        		     }
		        		});
					} catch (final SIGCustomException ex) {
						handler.post(new Runnable() {
	                        public void run() {
	                        	
	                        	SIGPopUps.showMsgDialog(mMain, ex.getMessage());
	                        	touchEvent = true;
	                        }
	                       });
						
					}catch (Exception e) {
						SIGLogger.e(e);
						handler.post(new Runnable() {
	                        public void run() {
	                        	SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2017));
	                        	touchEvent = true;
	                        }
	                       });
					}
					// Dismissed after the try/catch, so the spinner closes whether the fight
					// succeeded or failed.
					mDialog.dismiss();
				}
			}).start();
			}
		
		
	}

	
	/**
	 * From touchEvent's initial false, this is the only call that can turn it on, since every
	 * other assignment of true happens inside a branch that already needed it true.
	 */
	public void enableTouch(){
		touchEvent = true;
	}
	
}
