/*
 * Shows the game's neighbours dialog with a members tab, an invitations tab and a recruit tab,
 * built on a shared base dialog that owns the data access object, the request parameter map and
 * the friend task. onClick switches tabs by toggling panels and setting both the local
 * neighborList flag and the data access object's category, and showNeighboursList uses that flag
 * to send each fetched list to either the two-column members renderer or the single-column
 * invitations renderer. Add, accept and reject requests all fill the same mFriendParams map before
 * starting a getFriendsTask. Visiting a neighbour syncs pending progress and loads the scene on a
 * worker thread, while progress-dialog updates are posted back to the UI handler.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGNeighboursDialog;
import com.zenlenix.sig.zoolife.R;

import java.util.HashMap;
import java.util.List;

public class ZLNeighboursDialog extends SIGNeighboursDialog{

	// 1 = members tab, 2 = invitations tab
	int neighborList =1;
	
	/**
	 * Passes the activity and parent dialog straight to the base dialog; all views are wired later
	 * in setBasicContents.
	 */
	public ZLNeighboursDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog) {
		super(pMain, pParentDialog);
	}

	@Override
	public void setBasicContents() {
		setContentView(R.layout.zl_dialog_neighbore);
		// Tab, add and refresh controls get this dialog as their click and editor-action listener
		// only when the training step is exactly 10; at any other step only the cancel button
		// responds.
		if(mMain.getSigTrainingManager().getUserTrainingStep() == 10)
		{
			findViewById(R.id.btn_member_selected).setOnClickListener(this);
			findViewById(R.id.btn_neighbours_refresh).setOnClickListener(this);
			findViewById(R.id.btn_neighbours_recruit).setOnClickListener(this);
			findViewById(R.id.btn_neighbours_invitations).setOnClickListener(this);
			findViewById(R.id.btn_neighbours_action_add).setOnClickListener(this);
			findViewById(R.id.btn_neighbours_action_add_email).setOnClickListener(this);
			findViewById(R.id.edt_neighbours_add_name).setOnClickListener(this);		
			findViewById(R.id.edt_neighbours_add_name_email).setOnClickListener(this);		
			((EditText)findViewById(R.id.edt_neighbours_add_name)).setOnEditorActionListener(this);
			((EditText)findViewById(R.id.edt_neighbours_add_name_email)).setOnEditorActionListener(this);
		}

				// Sets the category to 1 so it agrees with neighborList's starting value; the two
				// must stay paired or lists would be sent to the wrong renderer.
				mSIGNeighbourDAO.neighbors_Category = 1;

				findViewById(R.id.btn_cancel).setOnClickListener(this);
				
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		// Members tab: shows sv_neighbours_list2 and hides the invitations list and recruit panel.
		// Both flags become 1, so later responses go to showNeighboursList2, but no fetch is
		// started here.
		case R.id.btn_member_selected:
			((LinearLayout)findViewById(R.id.ll_heading_title)).setBackgroundResource(R.drawable.heading_neighbor);
			mSIGNeighbourDAO.neighbors_Category=1;
			
			findViewById(R.id.btn_neighbours_refresh).setVisibility(View.VISIBLE);
			findViewById(R.id.sv_neighbours_list).setVisibility(View.GONE);
			findViewById(R.id.rl_Add_Neighbour).setVisibility(View.GONE);
			((Button)findViewById(R.id.btn_neighbours_refresh)).setEnabled(true);
			neighborList =1;
			findViewById(R.id.sv_neighbours_list2).setVisibility(View.VISIBLE);
			break;
		// Recruit tab: hides both lists and disables the refresh button. The category flags are
		// left unchanged, so a list that arrives afterwards still renders for whichever tab was
		// chosen before.
		case R.id.btn_neighbours_recruit:
			((LinearLayout)findViewById(R.id.ll_heading_title)).setBackgroundResource(R.drawable.heading_recruit);
			findViewById(R.id.sv_neighbours_list2).setVisibility(View.GONE);
			findViewById(R.id.btn_neighbours_refresh).setVisibility(View.INVISIBLE);
			SIGFlurryInteg.logEvent("Neighbours Dialog - Recruit tab");
			findViewById(R.id.sv_neighbours_list).setVisibility(View.GONE);
			findViewById(R.id.rl_Add_Neighbour).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.btn_neighbours_refresh)).setEnabled(false);
			break;
		case R.id.btn_neighbours_refresh:
			SIGFlurryInteg.logEvent("Neighbours Dialog - Refresh Button");
			callToServer(true);
			break;
		case R.id.btn_neighbours_action_add:
			{
			SIGFlurryInteg.logEvent("Neighbours Dialog - Recruit Tab - Invite Via Name Button");
			String friendCode;
			
			 // The typed name is not trimmed, so " bob" is neither treated as empty nor matched
			 // against an own name of "bob".
			 friendCode = ((EditText)findViewById(R.id.edt_neighbours_add_name)).getText().toString();
			
				if(!friendCode.equals(""))
				{
				if (friendCode.equals(mMain.getSIGHud().getUserInfo().getName())) {
					SIGPopUps.showToastLong(mMain,"You can't add yourself");
				} else {
					// mFriendParams is shared with accept and reject. This branch overwrites
					// pagename and userId, and nothing in this class removes keys that an earlier
					// call added.
					mFriendParams.put("pagename",SIGConstants.ADD_FRIEND_PAGE);
					mFriendParams.put("name",friendCode);
					mFriendParams.put("userId",mMain.getSIGHud().getUserInfo().getId()+"");
					
					new getFriendsTask(3,false).execute(mFriendParams);
				}
				}
				else
				{
					SIGPopUps.showToastLong(mMain,"Please Enter Friend Code");
				}
				break;
			}
		case R.id.btn_neighbours_action_add_email:
			{
			SIGFlurryInteg.logEvent("Neighbours Dialog - Recruit Tab - Invite Via Email Button");
			// All dialogs are dismissed before the field is read. The trimmed address is compared
			// with the user's own email, but sendEmailTo receives the untrimmed text, and an empty
			// field is not rejected here.
			dismissAll();
			String emailId = ((EditText)findViewById(R.id.edt_neighbours_add_name_email)).getText().toString();
			if(!mMain.getSIGHud().getUserInfo().getEmailId().equals(emailId.trim()))
			{
				mMailMessages.sendEmailTo(emailId,"");
			}
			else
			{
				SIGPopUps.showToastLong(mMain,"You Can't Invitation To Yourself");
			}
			break;
			}
		case R.id.btn_neighbours_invitations:
			{
				neighborList=2;
				mSIGNeighbourDAO.neighbors_Category=2;
				((LinearLayout)findViewById(R.id.ll_heading_title)).setBackgroundResource(R.drawable.heading_invitation);
				findViewById(R.id.sv_neighbours_list2).setVisibility(View.GONE);
				findViewById(R.id.btn_neighbours_refresh).setVisibility(View.VISIBLE);
				SIGFlurryInteg.logEvent("Neighbours Dialog - Invitations Tab");
				findViewById(R.id.sv_neighbours_list).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_Add_Neighbour).setVisibility(View.GONE);
				((Button)findViewById(R.id.btn_neighbours_refresh)).setEnabled(true);
				// An empty invitations list triggers a server fetch. A list with 10 or more rows
				// calls showNeighbors instead, and 1 to 9 existing rows are left as they are.
				if(((LinearLayout)findViewById(R.id.ll_neighbours_list)).getChildCount() == 0)
				{
					callToServer(false);
					break;
				}
				if(((LinearLayout)findViewById(R.id.ll_neighbours_list)).getChildCount()>=10)
				{
					showNeighbors();
				}
				
				break;
			}
		default:
			break;
		}
	}
	@Override
	protected void showNeighboursList(List<SIGNeighbourData> pListNeighbour)
	{
		// Any flag value other than 2 falls through to the members renderer.
		if(neighborList==2)
			showInvitationsList(pListNeighbour);
		else
			showNeighboursList2(pListNeighbour);
	}
	@Override
	public int getListItemLayout()
	{
		return R.layout.zl_neighbour_req_element;
	}


	/**
	 * Renders only entries with status 1. The column is chosen from the index in the full list, so
	 * skipped entries still count: if entries 0 and 2 have status 1, both go in the left column.
	 * mLastNeighbour ends up as the last status-1 entry.
	 */
	protected void showNeighboursList2(List<SIGNeighbourData> pListNeighbour)
	{
		if(pListNeighbour != null && pListNeighbour.size() > 0)
		{
			for(int i = 0;i<pListNeighbour.size();i++)
			{
				final SIGNeighbourData neighbour = pListNeighbour.get(i);
				if(neighbour.getStatus() == 1)
				{
					mLastNeighbour = neighbour;
					final LayoutInflater lInflator = (LayoutInflater) mMain.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					final View child = lInflator.inflate(R.layout.zl_neighbour_element, null);
					((TextView)child.findViewById(R.id.tv_neighbour_name)).setText(neighbour.getName());
					((Button)child.findViewById(R.id.btn_neighbour_visit)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Detail Button");
							dismissAll();
							visitNeighborMap(neighbour.getUserId());
						}
					});
					// alternate entries between the left and right columns
					if(i%2 == 0)
					{
						LinearLayout layout = ((LinearLayout)findViewById(R.id.ll_invite_list_left));
							layout.addView(child, layout.getChildCount());
					}
					else
					{
						LinearLayout layout = ((LinearLayout)findViewById(R.id.ll_invite_list_right));
						layout.addView(child, layout.getChildCount());
					}
					// At training step 7, each row's arrow is shown and shaken, with the animation
					// duration stretched to 10000 ms.
					if(mMain.getSigTrainingManager().getUserTrainingStep() == 7)
					{
						Animation shakeAnim = AnimationUtils.loadAnimation(mMain, R.anim.shake_right_left);
						shakeAnim.setDuration(10000);
						((ImageView)child.findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
						((ImageView)child.findViewById(R.id.imgv_arrow)).startAnimation(shakeAnim);
					}
				}
			}
		}
		// The See More row is added when the whole list has at least 10 entries, whatever their
		// status, and it always goes in the left column.
		if(pListNeighbour != null && pListNeighbour.size() >= 10)
		{
			((LinearLayout)findViewById(R.id.ll_invite_list_left)).addView(getSeeMoreElement());

		}
	}

	/**
	 * Renders entries with status 0 by appending rows to ll_neighbours_list without clearing it
	 * first. Accept and reject handlers are attached only at training step 10, but the visit
	 * handler is always attached.
	 */
	protected void showInvitationsList(List<SIGNeighbourData> pListNeighbour)
	{	
		if(pListNeighbour != null && pListNeighbour.size() > 0)
		{
			for(int i = 0;i<pListNeighbour.size();i++)
			{
				final SIGNeighbourData neighbour = pListNeighbour.get(i);
				if(neighbour.getStatus() == 0)
				{
					mLastNeighbour = neighbour;
					final LayoutInflater lInflator = (LayoutInflater) mMain.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					final View child = lInflator.inflate(R.layout.zl_neighbour_req_element, null);
					((TextView)child.findViewById(R.id.tv_neighbour_name)).setText(neighbour.getName());
					try
					{
						// Looks up a drawable named "img" followed by the profile id.
						// getIdentifier returns 0 when no such drawable exists, and getDrawable(0)
						// then throws; the catch logs this and keeps the row with its layout's
						// default image.
						int ProfileId = mMain.getResources().getIdentifier("img"+Integer.toString(neighbour.getProfileId()), "drawable",mMain.getPackageName());
						((ImageView)child.findViewById(R.id.img_neighbour_image)).setImageDrawable(mMain.getResources().getDrawable(ProfileId));
					}
					catch(Exception e)
					{
						SIGLogger.e("FriendList Causes Problem when getting profile image from asset");
					}
					if(mLastNeighbour.getStatus() == 1)
					{
						((Button)child.findViewById(R.id.btn_neighbour_accept)).setVisibility(View.GONE);
						(child.findViewById(R.id.btn_neighbour_reject)).setVisibility(View.GONE);
					}
					else if(mMain.getSigTrainingManager().getUserTrainingStep() == 10)
					{
						((Button)child.findViewById(R.id.btn_neighbour_accept)).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Accept Button");
								// Stores the row and neighbour before the request, because
								// acceptFriendRequest and rejectFriendRequest read
								// mSelectedNeighbour rather than taking arguments.
								mSelectedView = child;
								mSelectedNeighbour = neighbour;
								acceptFriendRequest();
							}
						});
						((Button)child.findViewById(R.id.btn_neighbour_reject)).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Reject Button");
								mSelectedView = child;
								mSelectedNeighbour = neighbour;
								rejectFriendRequest();
							}
						});
					}
					((Button)child.findViewById(R.id.btn_neighbour_visit)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Detail Button");
							dismissAll();
							visitNeighborMap(neighbour.getUserId());
						}
					});
					LinearLayout layout = ((LinearLayout)findViewById(R.id.ll_neighbours_list));
					layout.addView(child, layout.getChildCount());
				}
			}
		}
		if(pListNeighbour != null && pListNeighbour.size() >= 10)
		{
			((LinearLayout)findViewById(R.id.ll_neighbours_list)).addView(getSeeMoreElement());

		}
		// The placeholder row appears only when the list is still empty, for example with a null
		// list or no status-0 entries. Rows left from an earlier render suppress it.
		if(((LinearLayout)findViewById(R.id.ll_neighbours_list)).getChildCount() == 0)
		{
			final LayoutInflater lInflator = (LayoutInflater) mMain.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			final View child = lInflator.inflate(R.layout.zl_neighbour_req_element, null);
			((TextView)child.findViewById(R.id.tv_neighbour_name)).setText("         No neighbor Request found.");
			((ImageView)child.findViewById(R.id.img_neighbour_image)).setVisibility(View.GONE);
			((LinearLayout)child.findViewById(R.id.ll_neighnour_actions)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.ll_neighbours_list)).addView(child);
		}
	}
/**
 * Overridden with an empty body, so no size adjustment runs for this dialog.
 */
@Override
protected void setMafiaSize()
{
}
	/**
	 * Builds a See More row from the member layout. Its actions are hidden and its image is made
	 * invisible, so the space stays reserved. Clicking it loads more through showNeighbors and
	 * then removes the row from whichever parent holds it.
	 */
	@Override
public View getSeeMoreElement()
{
	final LayoutInflater lInflator = (LayoutInflater) mMain.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
	final View child = lInflator.inflate(R.layout.zl_neighbour_element, null);
	child.findViewById(R.id.ll_neighnour_actions).setVisibility(View.GONE);
		((ImageView)child.findViewById(R.id.img_neighbour_image)).setVisibility(View.INVISIBLE);
		child.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View v) {
						showNeighbors();
						((ViewGroup)v.getParent()).removeView(v);
						((LinearLayout)findViewById(R.id.ll_neighbours_list)).removeView(v);
				}
			});
		((TextView)child.findViewById(R.id.tv_neighbour_name)).setText("See More");
		return child;
	}

/**
 * Sends the selected neighbour's id under "neid", unlike reject, which uses "friendId".
 * mSelectedNeighbour must already have been set by a row's button handler.
 */
@Override
public void acceptFriendRequest() {
	mFriendParams.put("pagename",SIGConstants.ACCEPT_FRIEND_PAGE);
	mFriendParams.put("neid",Integer.toString(mSelectedNeighbour.getUserId()));
	mFriendParams.put("userId",Integer.toString(mMain.getSIGHud().getUserInfo().getId()));
	new getFriendsTask(1,false).execute(mFriendParams);
}

@Override
public void rejectFriendRequest() {
	mFriendParams.put("pagename",SIGConstants.REJECT_FRIEND_PAGE);
	mFriendParams.put("friendId",Integer.toString(mSelectedNeighbour.getUserId()));
	mFriendParams.put("userId",mMain.getSIGHud().getUserInfo().getId()+"");
	new getFriendsTask(0,false).execute(mFriendParams);
}

@Override
public void visitNeighborMap(final int neighborUserID) {
// The splash, progress dialog and focus change run on the calling UI thread; everything inside run
// happens on the new worker thread.
mMain.showSplash();
	final ProgressDialog pDialog = SIGPopUps.showLoadingProgressDialog(mMain,SIGMessages.MSG_LOADING_FRIENDS_VIEW);
	mMain.onWindowFocusChanged(false);
	new Thread()
	{
		public void run()
		{
			// Sets the friend id and the friend-view flag before any sync, so they are in place
			// even if the sync fails.
			mMain.setFriendIdToLoad(neighborUserID);
			mMain.setFriendView(true);
			// push pending local progress to the server before loading the friend's map
			if(mMain.getSyncableUserPerformance().isSyncable())
			{
				try
				{
					SIGServerResponse mSyncResponse = mMain.getSyncableUserPerformance().sync();
					// The HUD is refreshed and the performance tracker is replaced with a fresh
					// one only when the status code equals 11; any other code leaves both
					// unchanged.
					if(mSyncResponse.getStatusCode() == 11)
					{
						mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
						mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
					}
				}
				catch (SIGCustomException e) {
					// On a sync failure, an error dialog is posted to the UI thread, but execution
					// still continues to onLoadScene below.
					mMain.uiHandler.post(new Runnable()
					{
						public void run()
						{
							if(pDialog.isShowing())
							{
								SIGPopUps.showMsgDialog(mMain,SIGMessages.ERROR_LOADING_MAP);
								pDialog.dismiss();
							}
						}
					});
				}
			}
			// onLoadScene is called on the worker thread, not the UI thread. The dismissal posted
			// next runs after any error runnable queued earlier on the same handler, which is why
			// both check isShowing.
			mMain.onLoadScene();
			mMain.uiHandler.post(new Runnable()
			{
				public void run()
				{
					if(pDialog.isShowing())
					{
						pDialog.dismiss();
					}
				}
			});
		}
	}.start();
}
}
