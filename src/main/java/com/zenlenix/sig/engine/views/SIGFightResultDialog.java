/*
 * Shows the outcome of one fight in a dialog and fills the same layout from either a fight-list
 * result or a hit-list result. Each constructor shortens both names, puts the user or the rival in
 * the winner and loser slots depending on the result, fills in cash, energy and experience, and
 * looks up profile pictures by resource name. Both constructors store the rival's id in targetID,
 * and onClick later reads it. Training step 10 is the cut-off: below it the comment and map
 * buttons are hidden and cancel calls dismissAll instead of dismiss. The map button syncs pending
 * performance on a background thread before it switches the main activity to the rival's scene.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dto.FighResultDTO;
import com.zenlenix.sig.engine.dto.FightlistItem;
import com.zenlenix.sig.engine.dto.HitlistFightResultDTO;
import com.zenlenix.sig.engine.dto.HitlistItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

/**
 * Result screen for one fight, built either from a fight-list fight or from a hit-list fight.
 * Buttons route back through onClick; targetID is set by both constructors so the comment and map
 * buttons reach the rival.
 */
public class SIGFightResultDialog extends SIGDialog implements View.OnClickListener{
	long bountyAmount;
	FightlistItem fightlistItem;
	/**
	 * Names longer than this are cut to this many characters and get "..." added. For example, a
	 * 15-character name becomes its first 12 characters plus "...".
	 */
	private int MAX_LENGTH_OF_NAME = 12;
/**
 * Fight-list result. Unlike the hit-list constructor, it uses the full-screen translucent theme,
 * moves the training step forward, and may show the booster hint and offer.
 */
public SIGFightResultDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog,
			FighResultDTO mfDto,FightlistItem mFightlistItem) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		fightlistItem = mFightlistItem;
		setContentView(R.layout.dialog_fight_result);
		String userName = mMain.getSIGHud().getUserInfo().getName();
		String targetName = mFightlistItem.getUserName();
		if (userName.length() > MAX_LENGTH_OF_NAME) {
			userName = userName.substring(0, MAX_LENGTH_OF_NAME) + "...";
		}
		if (targetName.length() > MAX_LENGTH_OF_NAME) {
			targetName = targetName.substring(0, MAX_LENGTH_OF_NAME) + "...";
		}
		
		// A first fight lifts the training step to 9. A user already at step 9 or above is left as
		// is.
		if(mMain.getSigTrainingManager().getUserTrainingStep() < 9)
			mMain.getSigTrainingManager().setUserTrainingStep(9);
		
		// The long id is narrowed to int because targetID is an int.
		targetID = (int) mFightlistItem.getUserID();
		
		TextView hintMessage = (TextView)findViewById(R.id.tv_fight_result_hint_message);
		// A loss against a rival flagged as using boosters adds a warning and hides the offer
		// button. Otherwise, if the user's own attack booster has run out and training has reached
		// step 10, the offer is shown and wired to onClick. In every other case the button keeps
		// the visibility set by the layout.
		if(!mfDto.getFightResult() && mFightlistItem.isUsingBoosters())
		{
			//	lost against an opponent who may be boosted
			hintMessage.setText(hintMessage.getText() + " Your opponent may be using strength booster.");
			((Button)findViewById(R.id.btn_boost_offer)).setVisibility(View.INVISIBLE);
		}
		else if ((mMain.getSIGHud().getUserInfo().getAttackBoosterRemainingTime() <= 0) && (mMain.getSigTrainingManager().getUserTrainingStep() >= 10))
		{
			hintMessage.setText(hintMessage.getText() + " Want to enhance your strength? Take strength booster");
			((Button)findViewById(R.id.btn_boost_offer)).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.btn_boost_offer)).setOnClickListener(this);
		}
		
		
		if(mfDto.getFightResult()){
			((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.you_won);
		}else{
			((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.you_loss);
		}
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		
		
		// Below training step 10 these buttons are removed from the layout (GONE), so onClick
		// never gets their ids.
		if(mMain.getSigTrainingManager().getUserTrainingStep() >= 10)
		{
			((Button)findViewById(R.id.btn_fight_comment)).setOnClickListener(this);
			((Button)findViewById(R.id.btn_view_map)).setOnClickListener(this);
		}
		else
		{
			((Button)findViewById(R.id.btn_fight_comment)).setVisibility(View.GONE);
			((Button)findViewById(R.id.btn_view_map)).setVisibility(View.GONE);
		}
		
		
		// On a win the user fills the winner slots and the rival the loser slots. On a loss the
		// two swap.
		if(mfDto.getFightResult()){
			((TextView)findViewById(R.id.tv_winnerName)).setText(userName );
			((TextView)findViewById(R.id.tv_looserName)).setText(targetName);
			((TextView)findViewById(R.id.tv_winners_supporters)).setText(""+mMain.getSIGHud().getUserInfo().getMafiaSize());
			((TextView)findViewById(R.id.tv_looser_supporters)).setText(""+mFightlistItem.getMafiaSize());
		}
		else
		{
			((TextView)findViewById(R.id.tv_winnerName)).setText(targetName);
			((TextView)findViewById(R.id.tv_looserName)).setText(userName);
			((TextView)findViewById(R.id.tv_looser_supporters)).setText(""+mMain.getSIGHud().getUserInfo().getMafiaSize());
			((TextView)findViewById(R.id.tv_winners_supporters)).setText(""+mFightlistItem.getMafiaSize());
		}
		((TextView)findViewById(R.id.tv_CashReceived)).setText(mfDto.getCashGained()+"");
		((TextView)findViewById(R.id.tv_energyGain)).setText(mfDto.getEnergyDamage()+"");
		((TextView)findViewById(R.id.tv_exp_gain)).setText(mfDto.getExpGain()+"");
		((SeekBar)findViewById(R.id.expLevel)).setProgress(mfDto.getExpGain());
		
		// Profile pictures are drawables named "img" followed by the profile id. An id of 0 skips
		// the lookup for that side. On a loss the two pictures swap image views, matching the
		// swapped names. If either lookup throws, the exception is logged and the seek-bar steps
		// after it in this block are skipped.
		try {
			if(mFightlistItem.getProfileID() != 0)
			{
				int id = mMain.getResources().getIdentifier("img" + Long.toString(mFightlistItem.getProfileID()), "drawable", mMain.getPackageName());
				((ImageView)findViewById(mfDto.getFightResult() ? R.id.iv_target : R.id.iv_me)).setImageDrawable(mMain.getResources().getDrawable(id));
			}
			if(mMain.getSIGHud().getUserInfo().getProfileId() != 0)
			{
				int id = mMain.getResources().getIdentifier("img" + Long.toString(mMain.getSIGHud().getUserInfo().getProfileId()), "drawable", mMain.getPackageName()); 
				((ImageView)findViewById(mfDto.getFightResult() ? R.id.iv_me : R.id.iv_target)).setImageDrawable(mMain.getResources().getDrawable(id));
			}
			
			
			((SeekBar)findViewById(R.id.expLevel)).setEnabled(false);
			((SeekBar)findViewById(R.id.expLevel)).setThumb(null);
			
		} catch (Exception e) {SIGLogger.e(e);}
		
	}

	long userID;
	String userName;
	/**
	 * Rival's id, set by both constructors. The comment dialog and the map loader in onClick read
	 * it.
	 */
	int targetID;
	/**
	 * Hit list fight result
	 * @param pMain
	 * @param pParentDialog
	 * @param mhfDto
	 * @param mHitlistItem
	 */
	public SIGFightResultDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog,
			HitlistFightResultDTO mhfDto,HitlistItem mHitlistItem) {
		// Hit-list result. It uses a different style and leaves the training step and the booster
		// hint untouched.
		super(pMain, pParentDialog, R.style.dialogs_animation);
		setContentView(R.layout.dialog_fight_result);
		String userName = mMain.getSIGHud().getUserInfo().getName();
		String targetName = mHitlistItem.getTargetName();
		if (userName.length() > MAX_LENGTH_OF_NAME) {
			userName = userName.substring(0, MAX_LENGTH_OF_NAME) + "...";
		}
		if (targetName.length() > MAX_LENGTH_OF_NAME) {
			targetName = targetName.substring(0, MAX_LENGTH_OF_NAME) + "...";
		}
		
		targetID = (int) mHitlistItem.getTargetId();
		
		if(mhfDto.getFightResult()){
			((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.you_won);
		}else{
			((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.you_loss);
		}
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(this);
		
		if(mMain.getSigTrainingManager().getUserTrainingStep() >= 10)
		{
			((Button)findViewById(R.id.btn_fight_comment)).setOnClickListener(this);
			((Button)findViewById(R.id.btn_view_map)).setOnClickListener(this);
		}
		else
		{
			((Button)findViewById(R.id.btn_fight_comment)).setVisibility(View.GONE);
			((Button)findViewById(R.id.btn_view_map)).setVisibility(View.GONE);
		}
		
		// Besides swapping the winner and loser slots, this branch relabels the cash line as
		// received or lost, because the same amount field serves both cases.
		if(mhfDto.getFightResult()){
			((TextView)findViewById(R.id.tv_winnerName)).setText(userName);
			((TextView)findViewById(R.id.tv_looserName)).setText(targetName);
			((TextView)findViewById(R.id.tv_winners_supporters)).setText(""+mMain.getSIGHud().getUserInfo().getMafiaSize());
			((TextView)findViewById(R.id.tv_looser_supporters)).setText(""+mHitlistItem.getMafiaSize());
			((TextView)findViewById(R.id.tv_Cash_Title)).setText("Cash Recieved ");
		}
		else
		{
			((TextView)findViewById(R.id.tv_winnerName)).setText(targetName);
			((TextView)findViewById(R.id.tv_looserName)).setText(userName);
			((TextView)findViewById(R.id.tv_looser_supporters)).setText(""+mMain.getSIGHud().getUserInfo().getMafiaSize());
			((TextView)findViewById(R.id.tv_winners_supporters)).setText(""+mHitlistItem.getMafiaSize());
			((TextView)findViewById(R.id.tv_Cash_Title)).setText("Cash Lost ");
		}
		
		((TextView)findViewById(R.id.tv_CashReceived)).setText(mhfDto.getCashGained()+"");
		((TextView)findViewById(R.id.tv_energyGain)).setText(mhfDto.getEnergyDamage()+"");
		((TextView)findViewById(R.id.tv_exp_gain)).setText(mhfDto.getExpGain()+"");
		((SeekBar)findViewById(R.id.expLevel)).setProgress(mhfDto.getExpGain());
		((SeekBar)findViewById(R.id.expLevel)).setThumb(null);
		((SeekBar)findViewById(R.id.expLevel)).setEnabled(false);
		
		// Unlike the fight-list path, there is no zero-id check here, and the pictures always go
		// to the same views whatever the result. A failed lookup is swallowed without logging.
		try {
			int id = mMain.getResources().getIdentifier("img" + Long.toString(mHitlistItem.getProfileID()), "drawable", mMain.getPackageName());
			((ImageView)findViewById(R.id.iv_target)).setImageDrawable(mMain.getResources().getDrawable(id));
			id = mMain.getResources().getIdentifier("img" + Long.toString(mMain.getSIGHud().getUserInfo().getProfileId()), "drawable", mMain.getPackageName()); 
			((ImageView)findViewById(R.id.iv_me)).setImageDrawable(mMain.getResources().getDrawable(id));
		} catch (Exception e) {
		}
		// A bounty popup appears only when the server reports a non-zero bounty.
		if(mhfDto.getBountyAmount() != 0)
		{
			SIGPopUps.showMsgDialog(mMain, "Congrats, You have won bounty $" + mhfDto.getBountyAmount());
		}
	}

	
	@Override
	public void onClick(View v) {
		// Handles only the buttons that the constructors wired to this listener.
		int id = v.getId();
		if(id == R.id.btn_cancel){
			// While still in training (step below 10), cancel calls dismissAll instead of closing
			// only this dialog.
			if(mMain.getSigTrainingManager().getUserTrainingStep() < 10)
				dismissAll();
			else 
				dismiss();
		}
		else if (id == R.id.btn_fight_comment) 
		{
			// The comment dialog gets this dialog as its parent and the rival's id.
			new SIGFightCommentDialog(mMain, this, targetID).show();
		}
		else if (id == R.id.btn_boost_offer) 
		{
			//confirm and show godfather bunch
			final SIGGodfatherDialog godfather = new SIGGodfatherDialog(mMain, this, "");
			// The godfather dialog is built before the question is asked, but it loads stats only
			// when the user picks "Yes". "No" only closes the confirmation.
			SIGPopUps.userConfirmationDialog(mMain, SIGMessages.TXT_CONFIRM_BOOST_OFFER, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					godfather.loadStatsFromServer(14);
					dialog.dismiss();
					
				}
			}, "Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, "No");
			
		}
		else if (id == R.id.btn_view_map) 
		{
			// The progress dialog stays up until the background thread dismisses it, on either the
			// success path or the sync-failure path.
			final ProgressDialog pDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading rival's empire");
			(new Thread(new Runnable() {
				
				@Override
				public void run() {
					// The friend id and friend-view flag are set before syncing and scene loading.
					// A sync failure returns early and leaves them set.
					mMain.setFriendIdToLoad(targetID);
					mMain.setFriendView(true);
					// Pending performance is synced before leaving the current scene. On status 11
					// the HUD takes the returned user data and a fresh performance tracker
					// replaces the old one. Other status codes still go on to load the map.
					if(mMain.getSyncableUserPerformance().isSyncable())
					{
						try {
							SIGServerResponse mSyncResponse = mMain.getSyncableUserPerformance().sync();
							if(mSyncResponse.getStatusCode() == 11)
							{
								mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
								mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
							}
						} catch (SIGCustomException e) {
							SIGPopUps.showMsgDialog(mMain, SIGMessages.ERROR_LOADING_MAP);
							pDialog.dismiss();
							return;
						}
					}
					// Closes this dialog chain, then loads the rival's scene, and only then
					// removes the progress dialog.
					dismissAll();
					mMain.onLoadScene();
					pDialog.dismiss();
					
				}
			})).start();
		}
	}
}
