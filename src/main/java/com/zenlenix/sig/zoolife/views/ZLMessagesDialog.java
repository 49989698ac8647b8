/*
 * Shows the player's messages and news in a dialog built on SIGMessagesDialog, with the shout-out
 * controls hidden. setBasicContents inflates the layout and wires the buttons, and
 * showMessagesList adds one row per entry, or a placeholder row when the list container ends up
 * empty. The isMessageTab flag, set by onClick when a tab is chosen, decides what each row's
 * action button does: on the messages tab it opens a comment dialog, and on the news tab it
 * resends a friend request or loads the sender's scene. Network and sync work runs on plain
 * threads, and dialog updates are posted back through handlers.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGMessagesDTO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SIGShoutOutDTO;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGFightCommentDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMessagesDialog;
import com.zenlenix.sig.zoolife.R;

import java.util.HashMap;
import java.util.List;

public class ZLMessagesDialog extends SIGMessagesDialog{

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
	 * friend-loading thread uses it to dismiss the progress dialog and show popups off the worker
	 * thread.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Read when a row's action button is pressed, not when the row is built.
	 */
	private boolean isMessageTab = true;
	
	public ZLMessagesDialog(final SIGMainGameActivity pMain,
			final SIGDialog pParentDialog) {
		super(pMain, pParentDialog, false);
	}
	
	/**
	 * When pChange is true, init() is skipped; the inherited change field, not pChange, decides
	 * whether the tab colours swap and whether showMessages runs here.
	 */
	@Override
	public void setBasicContents(final boolean pChange){
		setContentView(R.layout.zl_dialog_news_messages);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_menu_messages).setOnClickListener(this);
		findViewById(R.id.btn_menu_news).setOnClickListener(this);
		findViewById(R.id.btn_messages_refresh).setOnClickListener(this);
		findViewById(R.id.btn_message_delete).setOnClickListener(this);
		// The shout-out tab is hidden, and showShoutOutList below ignores its data.
		findViewById(R.id.btn_menu_shoutout).setVisibility(View.GONE);
		findViewById(R.id.btn_shoutout).setVisibility(View.GONE);
		mSelectedTab = (Button)findViewById(R.id.btn_menu_messages);
		// Call type 0 selects messages; showMessagesList reads it back to choose the placeholder
		// text.
		mSIGMessagesDAO.setCallType(0);
		if(change){
			 mSelectedTab.setTextColor(Color.parseColor("#666666"));
	         mSelectedTab = (Button) findViewById(R.id.btn_shoutout);
	         mSelectedTab.setTextColor(Color.parseColor("#000000"));
		}		
		if(!change){
			 showMessages();
		}
		if(!pChange){
			init();
		}
	}
	
	/**
	 * Appends one inflated row per message to ll_news_messages, each with its own delete and
	 * action handlers that capture that message.
	 */
	protected void showMessagesList(final List<SIGMessagesDTO> pListMessages) {
		if (pListMessages != null) {
			// A non-empty list first removes the placeholder row kept from an earlier empty call.
			if (pListMessages != null && pListMessages.size() > 0 ) {	
				((LinearLayout)findViewById(R.id.ll_news_messages)).removeView(noMessageView);
				for (int i = 0; i < pListMessages.size(); i++) {
					final SIGMessagesDTO message = pListMessages.get(i);
					final LayoutInflater inflater = (LayoutInflater) mMain
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View child = inflater.inflate(R.layout.zl_news_messages_element,null);
					((TextView)child.findViewById(R.id.tv_name)).setText(message.getName());				
					((TextView)child.findViewById(R.id.tv_message)).setText(message.getMessage());
					// The time is divided by 1000 before formatting, so a value of 90000 becomes
					// 90 seconds, then shown with " ago".
					String time = OutputFormatter.convertSecondsToHighestUnit(message.getTime()/1000);
					((TextView)child.findViewById(R.id.tv_time)).setText(time+" ago");
					
					((Button)child.findViewById(R.id.btn_delete)).setOnClickListener(new View.OnClickListener() {
					
						@Override
						public void onClick(View arg0) {					
							final SIGMessagesDTO mSelectedMessage = message;
							// Stored in the inherited childLayout, so the removal below targets
							// the row whose button was pressed; it is removed only when
							// deleteMessage reports success.
							childLayout = child;
							if(mSIGMessagesDAO.deleteMessage(mMain,mSelectedMessage.getId() )){
								((LinearLayout)findViewById(R.id.ll_news_messages)).removeView(childLayout);
							}					
						}
					});
					// getIdentifier returns 0 when no drawable matches, and getDrawable(0) then
					// throws; the catch keeps the row without a picture.
					try{
						// profile pictures are drawables named "img" + profile id
						final int resId = mMain.getResources().getIdentifier("img"+Integer.toString(message.getProfileId()), "drawable",mMain.getPackageName());
						((ImageView)child.findViewById(R.id.iv_entity)).setImageDrawable(mMain.getResources().getDrawable(resId));
					}catch (Exception e) {
						SIGLogger.e("MessageList Causes Problem when getting profile image from asset");
					}
					// News type 8 rows get the invite-styled button, and the same type sends the
					// click to resendFriendRequest.
					if(message.getNewsType() == 8){
						((Button)child.findViewById(R.id.btn_rateback)).setBackgroundResource(R.drawable.btn_invite);
					}
					((Button)child.findViewById(R.id.btn_rateback)).setOnClickListener(new View.OnClickListener() {
					
						public void onClick(View v) {								
							if(!isMessageTab){								
								
								if(message.getNewsType() == 8){
									resendFriendRequest(message.getName());
								}else{								
									SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Detail Button");			
									// The dialogs are closed and the splash and progress dialog
									// are shown before the worker thread starts loading the
									// friend's scene.
									dismissAll();
									mMain.showSplash();
									final ProgressDialog pDialog = SIGPopUps.showLoadingProgressDialog(mMain, SIGMessages.MSG_LOADING_FRIENDS_VIEW);		
									mMain.onWindowFocusChanged(false);			
									Thread thread = new Thread() {							
										public void run() {							
											mMain.setFriendIdToLoad(message.getSenderId());
											mMain.setFriendView(true);
											// Pending performance is synced first; on success the
											// HUD takes the server's user data and a fresh tracker
											// replaces the old one.
											if (mMain.getSyncableUserPerformance().isSyncable()) {					
												SIGServerResponse mSyncResponse;
												try {
													mSyncResponse = mMain.getSyncableUserPerformance().sync();
													if(mSyncResponse.getStatus()){				
														mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
														mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
													}
												} catch (final SIGCustomException e1) {
													// On a sync failure an error popup is posted, yet
													// the code below still calls onLoadScene.
													mHandler.post(new Runnable() {							
														@Override
														public void run() {
															if (pDialog.isShowing()) {
																SIGPopUps.showMsgDialog(mMain, SIGMessages.ERROR_LOADING_MAP);
																pDialog.dismiss();
															}
														}
													});
												}
											}					
											mMain.onLoadScene();								
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													// The isShowing guard stops a second dismiss when
													// the error path already closed the dialog.
													if (pDialog.isShowing()) {
														pDialog.dismiss();
													}
												}
											});
								}
							};
							thread.start();						
						  }
						}else{
							// On the messages tab the button opens a comment dialog addressed to
							// the sender.
							new SIGFightCommentDialog(mMain,null,message.getSenderId()).show();
							SIGFlurryInteg.logEvent("Neighbour HUD - Message Button");
						}
						}
					});
					
					SIGLogger.i("ADDING : "+child.toString());
					((LinearLayout)findViewById(R.id.ll_news_messages)).addView(child);
				}
			}
		}
		// Reached for a null list too, so an empty container always gets a placeholder.
		if(((LinearLayout)findViewById(R.id.ll_news_messages)).getChildCount() <= 0){
			final LayoutInflater inflater = (LayoutInflater) mMain
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child = inflater.inflate(R.layout.zl_news_messages_element,null);
			String msg;
			if(mSIGMessagesDAO.getCallType() == 0){
				msg = "No messages to dispaly";
			}else{
				msg = "No news to dispaly";
			}
			((Button)child.findViewById(R.id.btn_rateback)).setVisibility(View.GONE);
			((TextView)child.findViewById(R.id.tv_name)).setVisibility(View.GONE);				
			((TextView)child.findViewById(R.id.tv_message)).setText(msg);
			((TextView)child.findViewById(R.id.tv_time)).setVisibility(View.GONE);
			((Button)child.findViewById(R.id.btn_delete)).setVisibility(View.INVISIBLE);
			((LinearLayout)findViewById(R.id.ll_news_messages)).addView(child);
			// Kept so the next non-empty list can take the placeholder out.
			noMessageView = child;
		}
	}

	View noMessageView;
	
	protected void showShoutOutList(final List<SIGShoutOutDTO> shoutOutDTOs) {
		return;
	}
	
	/**
	 * Every handled button is passed on to the base class; the two tab buttons first set
	 * isMessageTab and the panel background.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
		case R.id.btn_menu_shoutout:
		case R.id.btn_messages_refresh:
		case R.id.btn_shoutout:
		case R.id.btn_message_delete:
			super.onClick(v);
			break;
		case R.id.btn_menu_messages:
			isMessageTab = true;
			findViewById(R.id.rl_main_panel).setBackgroundResource(R.drawable.bg_message_panel);
			super.onClick(v);
			break;
		case R.id.btn_menu_news:
			isMessageTab = false;
			findViewById(R.id.rl_main_panel).setBackgroundResource(R.drawable.bg_news_panel);
			super.onClick(v);
			break;
		default:
			break;
		}
	}

	/**
	 * Goes through the same path as a tap on the news tab.
	 */
	public void selectNewsTab(){
		onClick(findViewById(R.id.btn_menu_news));
	}
	
	/**
	 * Sends an add-friend request for the given name with the current user's id on a background
	 * thread, behind a progress dialog.
	 */
	public void resendFriendRequest(final String fName){
		final	ProgressDialog mDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading .. ");
			new Thread(new Runnable() {
				public void run() {
					final HashMap<String, String> mFriendParams = new HashMap<String, String>();
					mFriendParams.put("pagename", SIGConstants.ADD_FRIEND_PAGE);
					mFriendParams.put("name", fName);
					mFriendParams.put("userId", ""+mMain.getSIGHud().getUserInfo().getId());
					try {
						final String friendsResponse = SIGConnectionManager.sendRequest(mFriendParams);

						final SIGResponseParser respParser = new SIGResponseParser();
						final SIGServerResponse response = respParser.parseLoadFriendResponse(friendsResponse);
						// The progress dialog is dismissed on the worker thread; a toast is posted
						// to the activity's uiHandler only when the parsed response carries a
						// message.
						mDialog.dismiss();
						if(response != null && response.getMessage()!= null){
							mMain.uiHandler.post(new Runnable() {
								public void run() {
								   SIGPopUps.showToastLong(mMain, response.getMessage());
								}
							});
						}
					} catch (final SIGCustomException e) {
						// On failure the dialog closes without any message to the player.
						e.printStackTrace();
						mDialog.dismiss();
					}
				}

			}).start();
	}
}
