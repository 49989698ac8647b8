/*
 * Shows one player's leaderboard details and lets the viewer visit that player's map. The details
 * are the name, average rating, comment count, rating stars, profile image and the comments the
 * player received. The constructor builds the layout, and the caller then calls loadDetails. That
 * method fetches on a worker thread and posts the rendering back through mMain.uiHandler. While
 * the training step is 8, the visit button is left unwired, and both cancel and dismiss move the
 * step to 9 and close the whole dialog chain. A visit syncs pending performance data on a worker
 * thread before it loads the other player's scene.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.NewsFeedElement;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.UserLeaderBoardDetails;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.utils.SIGGUIHelper;

import java.util.HashMap;
import java.util.List;

public class ZLLeaderBoardDetailDialog extends SIGDialog implements
		View.OnClickListener {

	/**
	 * Id of the player whose details are shown: it is sent as the userid parameter, checked
	 * against the current user's id before a visit, and passed on as the map to load.
	 */
	private int userId;

	public ZLLeaderBoardDetailDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog, int mUserId) {
		// The full-screen translucent theme with no title bar lets the screen behind show through
		// the dialog's background.
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		userId = mUserId;
		// The layout is set here, so its views exist before loadDetails or
		// displayLeaderBoardDetails look them up.
		setBasicContents();
	}

	public void setBasicContents() {

		setContentView(R.layout.zl_dialog_leaderboard_details);
		// At training step 8 the arrow is shown and the visit button gets no listener, so cancel
		// is the only button that responds.
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 8) {
			Animation animation = AnimationUtils.loadAnimation(mMain,
					R.anim.shake_right_left);
			// Stretches the shake to ten seconds; setAlpha(50) is on the 0–255 scale, so the arrow
			// is mostly transparent.
			animation.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imgv_arrow)).setAlpha(50);
			((ImageView) findViewById(R.id.imgv_arrow)).startAnimation(animation);

		} else {
			
			((Button) findViewById(R.id.btn_visit)).setOnClickListener(this);
		}
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);

	}
	 /**
	  * Shows a loading dialog and then runs the blocking request on a new thread, so the UI thread
	  * is not held while it waits. Every view change is posted back through mMain.uiHandler.
	  */
	 public void loadDetails() {
		 final ProgressDialog mDialog=SIGPopUps.showLoadingProgressDialog(mMain, "Loading Details .. ");
		 new Thread(new Runnable() {
	           public void run() {
	               try {
	            	  final SIGServerResponse response= getLeaderBoardDetails(userId);
	            	  mMain.uiHandler.post(new Runnable(){
						@Override
						public void run() {
						try{
							// If getLeaderBoardDetails returned null for a status other than 125,
							// this call throws, so the catch shows error 2020 and this dialog
							// stays open.
							displayLeaderBoardDetails(response.getData().getUserLeaderBoardDetails(), response.getData().getNewsStreamData());
						}catch(Exception e){
							SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
						}
						}
	            		  
	            	  });
	               } catch (final SIGCustomException ex) {
	            	   mMain.uiHandler.post(new Runnable(){
	 						@Override
	 						public void run() {
	 							// The exception's own error code picks the message; the dismiss
	 							// that follows goes through the override below, so at training
	 							// step 8 it closes the whole chain.
	 							SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(ex.getErrorCode()));
	 							dismiss();
	 						}
	            	   });
	               } catch (final Exception e) {
	            	   mMain.uiHandler.post(new Runnable(){
	 						@Override
	 						public void run() {
	 							SIGPopUps.showMsgDialog(mMain, mMain.getErrorMessage(2020));
	 							SIGLogger.e(e);
	 							dismiss();
	 						}
	            	   });
	               }
	               // Reached on every path after the result or error has been posted, so the
	               // loading dialog closes whatever the outcome.
	               mDialog.dismiss();
	           }
	       }).start();
	}


	/**
	 * Blocking call meant for a worker thread. It returns the Gson-parsed response only when the
	 * status code is 125, otherwise null. Any failure other than a SIGCustomException is wrapped
	 * in one with code 2017. The int id arrives widened to long and is sent as text, so 42 becomes
	 * "42".
	 */
	public SIGServerResponse getLeaderBoardDetails(long userCode)
			throws SIGCustomException {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("userid", userCode + "");
		params.put("pagename",
				SIGConstants.LEADER_BOARD_DETAILS_PAGE);
		SIGServerResponse mSIGServerResponse;
		String serverResponse = "";

		try {
			serverResponse = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(serverResponse);
			if (serverResponse == "") {
				throw new SIGCustomException(
						mMain.getErrorMessage(2017),
						new NullPointerException(),
						2017);
			}
			// serializeNulls and pretty printing only change how Gson writes JSON, so parsing here
			// works as with a default Gson.
			com.google.gson.Gson gsonObj = new com.google.gson.GsonBuilder()
					.serializeNulls().setPrettyPrinting().create();
			mSIGServerResponse = gsonObj.fromJson(serverResponse,
					SIGServerResponse.class);
			if (mSIGServerResponse.getStatusCode() != 125) {
				mSIGServerResponse = null;
			}
		} catch (SIGCustomException ex) {
			// Rethrown unchanged, so its own error code survives instead of becoming 2017.
			throw ex;
		} catch (Exception e) {
			throw new SIGCustomException(
					mMain.getErrorMessage(2017), e,
					2017);
			
		}
		return mSIGServerResponse;
	}

	/**
	 * Touches views, so it must run on the UI thread; both arguments are dereferenced without a
	 * null check.
	 */
	public void displayLeaderBoardDetails(
			UserLeaderBoardDetails mUserLeaderBoardDetails, List<NewsFeedElement> mCommentsList) {
	    ((TextView)findViewById(R.id.tv_score)).setText(mUserLeaderBoardDetails.averageRating+"");
	    ((TextView)findViewById(R.id.tv_total_comments)).setText(mUserLeaderBoardDetails.comments+"");
	    ((TextView)findViewById(R.id.tv_name_heading)).setText("  "+mUserLeaderBoardDetails.name+"  ");
	    ((TextView)findViewById(R.id.tv_name_heading_shade)).setText("  "+mUserLeaderBoardDetails.name+"  ");
	    // Comment rows are appended to ll_2 without clearing it first.
	    LinearLayout ll_comments=(LinearLayout)findViewById(R.id.ll_2);
	    displayComments(ll_comments, mCommentsList);
		SIGGUIHelper.laodRatingStars(mUserLeaderBoardDetails.averageRating,(LinearLayout)findViewById(R.id.ll_rating), mMain);
		loadImage(((ImageView)findViewById(R.id.iv_userProfile_pic)), mUserLeaderBoardDetails.mapURL);
		// The font is loaded from assets on every call; the name heading and its shade copy get
		// the same font and a size of 22sp, and their text is set again.
		Typeface tf = Typeface.createFromAsset(mMain.getAssets(),
                "fonts/artbrush.ttf");
		TextView tv=((TextView)findViewById(R.id.tv_name_heading));
		tv.setTypeface(tf);
		tv.setText("  "+mUserLeaderBoardDetails.name+"  ");
		tv.setTextSize(22);
		TextView tv_shade=   ((TextView)findViewById(R.id.tv_name_heading_shade));
		tv_shade.setTypeface(tf);
		tv_shade.setText("  "+mUserLeaderBoardDetails.name+"  ");
		tv_shade.setTextSize(22);
	}



	


	/**
	 * Inflates one zl_comment_element row per entry with the sender, the message and that entry's
	 * own star rating; an empty list adds nothing.
	 */
	public void displayComments(LinearLayout ll_coments,List<NewsFeedElement> mCommentsList) {
		LayoutInflater vi = (LayoutInflater) mMain
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < mCommentsList.size(); i++) {
			View commentElement = vi.inflate(R.layout.zl_comment_element, null);
			((TextView)commentElement.findViewById(R.id.tv_name)).setText(mCommentsList.get(i).SenderName);
			((TextView)commentElement.findViewById(R.id.tv_message)).setText(mCommentsList.get(i).Message);
			SIGGUIHelper.laodRatingStars(mCommentsList.get(i).Rating,(LinearLayout)commentElement.findViewById(R.id.ll_rating), mMain);
			ll_coments.addView(commentElement);
		}
	}

	public void loadImage(final ImageView imgView, final String URL) {
		// The drawable is fetched inside the posted runnable, so SIGGUIHelper.loadImage runs on
		// the UI thread. A null result leaves the layout's image as it was.
		mMain.uiHandler.post(new Runnable() {
            @Override
            public void run() {
            	Drawable image=null;
        		image = SIGGUIHelper.loadImage(URL);
        		if(image!=null){
        			imgView.setImageDrawable(image);
        		}
            }
        });
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Cancel during training step 8 moves the tutorial to step 9 and closes every dialog
			// in the chain, not only this one.
			if (mMain.getSigTrainingManager().getUserTrainingStep() == 8) {
				mMain.getSigTrainingManager().setUserTrainingStep(9);
				dismissAll();
			} else
				dismiss();
			break;
		case R.id.btn_visit:
			
			// A user cannot visit their own map, so a toast is shown and nothing else happens.
			if(userId==mMain.getSIGHud().getUserInfo().getId()){
				SIGPopUps.showToastLong(mMain, "You cannot visit your own map.");
			} else{
				dismissAll();
				SIGFlurryInteg.logEvent(
					"Neighbours Dialog - Members Tab - Detail Button");
				visitNeighborMap(userId);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Every dismissal during training step 8, including the error paths in loadDetails, moves to
	 * step 9 and closes the chain; otherwise only this dialog closes.
	 */
	@Override
	public void dismiss() {
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 8) {
			mMain.getSigTrainingManager().setUserTrainingStep(9);
			dismissAll();
		} else
			super.dismiss();
	}

	/**
	 * Shows the splash and a loading dialog. A worker thread then marks the activity to load the
	 * given player's map, syncs pending progress if there is any, and calls onLoadScene.
	 */
	public void visitNeighborMap(final int neighborUserID) {
		mMain.showSplash();
		final ProgressDialog pDialog = SIGPopUps.showLoadingProgressDialog(
				mMain, SIGMessages.MSG_LOADING_FRIENDS_VIEW);

		mMain.onWindowFocusChanged(false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The friend id and the friend-view flag are set before the sync and before
				// onLoadScene is called.
				mMain.setFriendIdToLoad(neighborUserID);
				mMain.setFriendView(true);

				// Before loading the next user view, try to sync if there are
				// diff in hud data
				if (mMain.getSyncableUserPerformance().isSyncable()) {
					try {
						SIGServerResponse mSyncResponse = mMain
								.getSyncableUserPerformance().sync();

						int responseStatusCode = mSyncResponse.getStatusCode();
						// Only status code 11 refreshes the HUD from the returned user data and
						// replaces the tracker with a fresh SycnableUserGamePerformance.
						if (responseStatusCode == 11) {

							mMain.getSIGHud().updateHUDValues(
									mSyncResponse.getData().getUserData());

							mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(
									mMain));
						}
					} catch (SIGCustomException e) {
						// A sync failure shows the map error and closes the loading dialog, yet
						// onLoadScene below still runs.
						mMain.uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if (pDialog.isShowing()) {
									SIGPopUps
											.showMsgDialog(
													mMain,
													SIGMessages.ERROR_LOADING_MAP);
									pDialog.dismiss();
								}
							}
						});
					}
				}
				
				mMain.onLoadScene();
				mMain.uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// The isShowing guard skips the dismissal when the sync error path has
						// already closed the dialog.
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					}
				});
			}
		};
		thread.start();
	}

}
