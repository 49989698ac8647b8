/*
 * Collects a whole-number star rating and a comment for the friend whose zoo is the current scene.
 * Posting sends them from a worker thread with SIGRatingCall and then posts the result back
 * through a handler. The handler shows the server's reply, closes the progress dialog and all
 * dialogs. Training step 7 adds a guided flow: an arrow is animated, and Post is only wired once
 * the player has changed the rating.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.network.SIGRatingCall;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.io.IOException;

/**
 * Dialog with a ZOO rating bar and a TextArea. User has to specify a rating and a comment for a ZOO.
 */
public class SIGRatingDialog extends SIGDialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener{
	
	/**
	 * The main rating bar of the Dialog
	 */
	private RatingBar ratingBar;
	/**
	 * TextView to display currently selected rating
	 */
	private TextView tvRate;
	/**
	 * EditText to specify a comment by the user
	 */
	private EditText etComment;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the dialog, so
	 * results posted from the worker thread run there.
	 */
	private Handler handler=new Handler();
	
	/**
	 * Constructor
	 * 
	 * @param pMain reference to the SIGMainGameActivity
	 * @param pParentDialog reference to the parent dialog
	 */
	public SIGRatingDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		try {
			setBasicContents();
		} catch (IOException e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}
	
	public void setLayout(){
		setContentView(R.layout.dialog_rating);
	}
	
	public void setBasicContents() throws IOException{
		setLayout();
		if(mMain.getSigTrainingManager().getUserTrainingStep()==7){
			Animation animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_right_left);
			// The shake animation lasts 10000 ms while training step 7 is active.
			animation.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imgv_arrow)).setAlpha(50);
			((ImageView) findViewById(R.id.imgv_arrow)).startAnimation(animation);
		}
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		ratingBar.setStepSize(1);
		ratingBar.setOnRatingBarChangeListener(this);
		tvRate = (TextView) findViewById(R.id.tv_rating);
		etComment = (EditText) findViewById(R.id.et_comments);
		// At training step 7, Post gets its listener in onRatingChanged instead, so tapping Post
		// does nothing until a rating has been picked.
		if(mMain.getSigTrainingManager().getUserTrainingStep()!=7){
			findViewById(R.id.btn_post).setOnClickListener(this);
		}				
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The step size is 1, so the value is whole and the cast just drops ".0". For example, 4.0
		// shows "4/5".
		int rate = (int) rating;
		tvRate.setText(String.valueOf(rate) + "/" + 5);
		// The guiding arrow is stopped and hidden on the first rating change, whether or not
		// training is active.
		if(((ImageView) findViewById(R.id.imgv_arrow)).getAnimation()!=null){
			((ImageView) findViewById(R.id.imgv_arrow)).clearAnimation();
		}
		((ImageView) findViewById(R.id.imgv_arrow)).setVisibility(View.GONE);
		if(mMain.getSigTrainingManager().getUserTrainingStep()==7){
			findViewById(R.id.btn_post).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_post) {
			int rate = (int) ratingBar.getRating();
			String comment;
			// A null text becomes an empty comment. Otherwise the concatenation turns the Editable
			// into a String.
			if (etComment.getText() == null) {
				comment = "";
			} else {
				comment = "" + etComment.getText();
			}
			validateRatingAndSend(rate, comment);
			// Runs right after starting the send, before the server replies. It sets the neighbour
			// HUD's training mode to 100 and registers the home button touch.
			if(mMain.getSigTrainingManager().getUserTrainingStep()==7){
			mMain.getNeighbourHud().setTrainingMode(100);
			mMain.getNeighbourHud().registerHomBtnTouch();
			}
		} else if (id == R.id.btn_cancel) {
			dismissAll();
		}
	}
	
	/**
	 * A rate of 0 asks for confirmation first: Yes sends and No does nothing. Any other rate is
	 * sent at once.
	 */
	public void validateRatingAndSend(final int rate, final String comment) {
		if(rate==0) {
			SIGPopUps.userConfirmationDialog(mMain, "Do you want to save ZERO rating?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendRatingCall(rate, comment);					
				}
			}, "Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}, "No");
		} else {
			sendRatingCall(rate, comment);
		}
	}
	
	public void sendRatingCall(final int rate, final String comment) {
		final SIGRatingCall call = new SIGRatingCall();
		final ProgressDialog progressDialog=SIGPopUps.showLoadingProgressDialog(mMain,
				"Wait...");
		Thread t=new Thread(){
			@Override
			public void run() {
				try {
					// If the current scene is not a NeighbourView, the cast throws and the catch
					// branch shows the error dialog.
					NeighbourView nv = (NeighbourView) mMain.getScene();
					final String responseMsg = call.rate(mMain.getSIGHud().getUserInfo().getId(), nv.getFriendInfo().getId(),
							nv.getFriendInfo().getName(), rate, comment);
					SIGLogger.i("Friend Rating Status = " + responseMsg);
					
					// Posts the UI work through the handler: it toasts the server message, logs
					// the post event, dismisses the progress dialog and closes all dialogs.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mMain, responseMsg, Toast.LENGTH_SHORT).show();
							SIGFlurryInteg.logEvent("Rating Dialog - Post Button");
							if(progressDialog!=null){
								progressDialog.dismiss();
							}									
							dismissAll();
						}
					});
					
				} catch (Exception e) {
					// Any failure, from the network or the cast, gets the same cleanup plus an
					// error dialog.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							if(progressDialog!=null){
								progressDialog.dismiss();
							}									
							dismissAll();
							SIGPopUps.showErrorDialog(mMain, "Some internal error occured or \n some network problem, \n try again some other time");
						}
					});
					
				}
			}
		};
		t.start();
	}
}
