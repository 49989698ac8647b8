/*
 * Shows a full-screen dialog with three tabs (messages, news and shout-outs) that all fill one
 * shared vertical container. Messages and news are fetched from the server in an AsyncTask, which
 * stores them through the DAO and then renders either the fetched batch (on refresh) or a chunk
 * read back from the DAO. Shout-outs are fetched on a plain thread and rendered through the UI
 * handler. The DAO's call type (0 messages, 1 news) must be set before callToServer, because it
 * picks the request page and the empty-list text. Row buttons open reply, neighbour, friend-view
 * or fight flows.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dal.dao.SIGMessagesDAO;
import com.zenlenix.sig.engine.dal.network.SIGShoutOutCalls;
import com.zenlenix.sig.engine.dto.FightlistItem;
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

import java.util.HashMap;
import java.util.List;

public class SIGMessagesDialog extends SIGDialog implements	View.OnClickListener {

	/**
	 * The tab button currently shown as selected. Click handling compares its id with the clicked
	 * view's id so that re-tapping the active tab does nothing.
	 */
	protected Button mSelectedTab;
	/**
	 * Holds the most recent spinner from showDialog. Each call replaces the reference, so later
	 * dismiss calls close only the latest spinner.
	 */
	private ProgressDialog mProgressDialog = null;

	private List<SIGShoutOutDTO> shoutOutDtoList;
	private SIGShoutOutCalls shoutOutCalls = new SIGShoutOutCalls();
    private ProgressDialog progressDialog =null;
    
    /**
     * Created along with the dialog, so posted runnables run on the thread that built it.
     * Background threads use it to touch views.
     */
    private final Handler uiHandler = new Handler();
    private final Handler handler = new Handler();
            
	/**
	 * Up to three of the current user's own shout-out texts, collected in showShoutOutList and
	 * handed to SIGShoutOutDialog.
	 */
	protected String array[] = new String[3];

	/**
	 * Request parameters for callToServer. The same map is reused and overwritten on every call.
	 */
	HashMap<String, String> mMessageParams = new HashMap<String, String>();
	protected boolean change = false;
	protected View childLayout;
	/**
	 * Stores, pages and deletes messages locally, and carries the call type (0 messages, 1 news)
	 * that steers the request and the placeholder text.
	 */
	protected SIGMessagesDAO mSIGMessagesDAO = new SIGMessagesDAO(mMain);

	public SIGMessagesDialog(SIGMainGameActivity pMain,SIGDialog pParentDialog,boolean change) {
		super(pMain,pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Must be assigned before setBasicContents, because that method reads the field to choose
		// the starting tab.
		this.change = change;
		setBasicContents(change);
	}
	
		 /**
	     * Loads messages from server (starting after the last stored id)
	     * 
	     */
	    public void loadMessages()
	    {
	    	// Defers the fetch to the handler's thread so that callToServer can touch views and
	    	// start the AsyncTask there.
	    	uiHandler.post(new Runnable() {
				@Override
				public void run() {
					callToServer(false);
				}
			});
	    }
	    
		public String[] getArray() {
			return array;
		}

		public void setArray(String[] array) {
			this.array = array;
		}
	
	/**
	 * The constructor passes the same flag here as both change and isIntialized. With true, the
	 * shout-out button is highlighted and nothing is loaded or cleared. With false, stored
	 * messages are shown and the shout-out array is blanked.
	 */
	public void setBasicContents(boolean isIntialized) {
		setContentView(R.layout.news_messages);

		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_menu_messages).setOnClickListener(this);
		findViewById(R.id.btn_menu_news).setOnClickListener(this);
		findViewById(R.id.btn_menu_shoutout).setOnClickListener(this);
		findViewById(R.id.btn_messages_refresh).setOnClickListener(this);
		findViewById(R.id.btn_message_delete).setOnClickListener(this);
		findViewById(R.id.btn_shoutout).setOnClickListener(this);

		mSelectedTab = (Button) findViewById(R.id.btn_menu_messages);

		// Starts in messages mode, so the first callToServer requests the messages page.
		mSIGMessagesDAO.setCallType(0);
		
		// The delete-all button appears only once 100 or more messages are stored. For example, 99
		// hides it and 100 shows it.
		if ( mSIGMessagesDAO.getMsgCount() >=100) {
			findViewById(R.id.btn_message_delete).setVisibility(Button.VISIBLE);
		}
		else {
			findViewById(R.id.btn_message_delete).setVisibility(Button.GONE);
		}

		if (change == true) {
			mSelectedTab.setTextColor(Color.parseColor("#666666"));
			mSelectedTab = (Button) findViewById(R.id.btn_shoutout);
			mSelectedTab.setTextColor(Color.parseColor("#000000"));
		}

		if (change == false) {
			showMessages();
		}
		if (!isIntialized) {
			init();
		}
	}

	public void init() {
		for (int i = 0; i < array.length; i++) {
			array[i] = "";
		}
	}

	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.btn_cancel) {
			dismiss();
		} else if (viewId == R.id.btn_shoutout) {

			// Passes the shared array so the shout-out dialog receives the user's recent
			// shout-outs gathered by showShoutOutList.
			SIGShoutOutDialog mShoutOutDialog = new SIGShoutOutDialog(mMain,
					SIGMessagesDialog.this, "", array);
			
			mShoutOutDialog.show();

		} else if (viewId == R.id.btn_menu_messages) {
			if (mSelectedTab.getId() != v.getId()) {
				SIGFlurryInteg.logEvent("Msgs Dialog - MSG Tab");
				((LinearLayout) findViewById(R.id.ll_news_messages))
						.removeAllViews();
				changeButtonState(v);

				if ( mSIGMessagesDAO.getMsgCount() >=100) {
					findViewById(R.id.btn_message_delete).setVisibility(
							Button.VISIBLE);
				} else {
					findViewById(R.id.btn_message_delete).setVisibility(
							Button.GONE);
				}

				findViewById(R.id.relativeLayout3).setVisibility(
						RelativeLayout.GONE);
				findViewById(R.id.btn_shoutout).setVisibility(
						RelativeLayout.GONE);
                // Switching to messages mode makes callToServer use the messages page and
                // lastMessageId.
                mSIGMessagesDAO.setCallType(0);
				callToServer(false);
			}
		} else if (viewId == R.id.btn_menu_news) {
			if (mSelectedTab.getId() != v.getId()) {
				SIGFlurryInteg.logEvent("Msgs Dialog - News Tab");
				((LinearLayout) findViewById(R.id.ll_news_messages))
						.removeAllViews();
				changeButtonState(v);

				if ( mSIGMessagesDAO.getMsgCount() >= 100) {
					findViewById(R.id.btn_message_delete).setVisibility(
							Button.VISIBLE);
				} else {
					findViewById(R.id.btn_message_delete).setVisibility(
							Button.GONE);
				}

				findViewById(R.id.relativeLayout3).setVisibility(
						RelativeLayout.GONE);

				findViewById(R.id.btn_shoutout).setVisibility(
						RelativeLayout.GONE);
                // News mode (1) makes callToServer request the news page with lastNewsId, and
                // changes the empty text to "No news to display".
                mSIGMessagesDAO.setCallType(1);
				callToServer(false);
				
			}
		} else if (viewId == R.id.btn_menu_shoutout) {
			if (mSelectedTab.getId() != v.getId()) {
				SIGFlurryInteg.logEvent("Msgs Dialog - ShoutOut Tab");
				changeButtonState(v);
				findViewById(R.id.btn_message_delete).setVisibility(Button.GONE);

				findViewById(R.id.btn_shoutout).setVisibility(Button.VISIBLE);

				findViewById(R.id.relativeLayout3).setVisibility(
						RelativeLayout.GONE);

				// The container is not cleared here, because showShoutOutList removes all views
				// itself before rendering.
				shoutOut();
			}
		} else if (viewId == R.id.btn_messages_refresh) {
			SIGFlurryInteg.logEvent("Msgs Dialog - Refresh Tab");
			if (mSelectedTab.getId() == R.id.btn_menu_shoutout) {
				shoutOut();
			} else {
				// A refresh displays only the batch the server returns, appended below the rows
				// already shown.
				callToServer(true);
			}
		} else if (viewId == R.id.btn_message_delete) {
			SIGFlurryInteg.logEvent("Msgs Dialog - Delete Tab");
			// The rows are removed only if the DAO reports success.
			if (mSIGMessagesDAO.deleteAllMessage()) {
				findViewById(R.id.btn_message_delete).setVisibility(Button.GONE);
				((LinearLayout) findViewById(R.id.ll_news_messages))
						.removeAllViews();
			}
		}
	}

	public void shoutOut() {
		try {
			showDialog();
			// The network call runs off the UI thread. If it throws, the field keeps its previous
			// value: null before any success, otherwise the last list, which is then rendered
			// again.
			new Thread() {
				public void run() {

					try {
						shoutOutDtoList = shoutOutCalls.getShoutOutList();
					} catch (Exception e) {
						SIGLogger.e(e);
					}
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					});
					// This is safe to call from the worker thread because showShoutOutList posts
					// its own work to uiHandler.
					showShoutOutList(shoutOutDtoList);
				}
			}.start();
		} catch (Exception e) {
			SIGLogger.e(e);
		}

	}


    @SuppressWarnings("deprecation")
	protected void showShoutOutList(final List<SIGShoutOutDTO> shoutOutDTOs) {

		uiHandler.post(new Runnable() {
			@Override
			public void run() {

				((LinearLayout) findViewById(R.id.ll_news_messages))
						.removeAllViews();
				((LinearLayout) findViewById(R.id.ll_news_messages))
						.refreshDrawableState();

				LayoutInflater vi = (LayoutInflater) mMain
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (shoutOutDTOs != null && shoutOutDTOs.size() > 0) {

					int count = 0;

					for (int i = 0; i < shoutOutDTOs.size(); i++) {
						
						SIGShoutOutDTO shoutOutDTO = shoutOutDTOs.get(i);
						
						// Only the first three shout-outs whose user id matches the logged-in user
						// fill array slots 0 to 2. Slots past count keep their earlier contents.
						if (shoutOutDTO.getUserId() == mMain
								.getSIGHud().getUserInfo().getId() && count < 3) {
							array[count] = shoutOutDTO.getMessage().toString();
							SIGLogger.i(array[count] + " count " + count);
							count++;
						}
						View child = vi.inflate(R.layout.shoutout_element, null);

						String t = shoutOutDTO.getTime().toString();
						// The time arrives as text that may hold a fraction. For example, "125.7"
						// parses to 125.7, truncates to 125 seconds, and is formatted into its
						// largest unit.
						double tim = Double.parseDouble(t);
						long tm = (long) tim;

						String time = OutputFormatter
								.convertSecondsToHighestUnit(tm);

						((TextView) child.findViewById(R.id.shout_name))
								.setText(shoutOutDTO.getName() + "" );

						((TextView) child.findViewById(R.id.shout_message))
								.setText(shoutOutDTO.getMessage() + "");

						((TextView) child.findViewById(R.id.shout_time))
								.setText(time + "");

						((Button) child.findViewById(R.id.addtohitlist))
								.setOnClickListener(new View.OnClickListener() {

									// The add-to-hit-list button only shows a notice and performs
									// no action.
									public void onClick(View v) {

										Toast.makeText(mMain,
														"Stay tuned; Feature coming soon",
														Toast.LENGTH_SHORT).show();
									}
								});
						try {
							// The avatar drawable is found by name. For example, profile id 7
							// looks up "img7". An unknown name yields id 0, and getDrawable then
							// throws, which the catch below reports.
							int resourceId = mMain
									.getResources()
									.getIdentifier(
											"img"
													+ Integer
															.toString(shoutOutDTO
																	.getProfileId()),
											"drawable",
											mMain.getPackageName());

							((ImageView) child.findViewById(R.id.imgshoutout))
									.setImageDrawable(mMain
											.getResources().getDrawable(
													resourceId));
						} catch (Exception e) {
							SIGLogger
									.e("Shoutout List Causes Problem when getting profile image from asset");
							Toast.makeText(
									getContext(),
									"ShoutOut List Causes Problem when getting profile image",
									Toast.LENGTH_SHORT).show();
						}

						((LinearLayout) findViewById(R.id.ll_news_messages))
								.addView(child);
					}
				} else {

					// With no shout-outs, the array is blanked so the shout-out dialog gets empty
					// strings, and a single placeholder row is shown.
					for (int i = 0; i < array.length; i++) {
						array[i] = "";
					}

					View child = vi.inflate(R.layout.shoutout_element, null);

					((TextView) child.findViewById(R.id.shout_message))
							.setText("No shoutout to display");

					((TextView) child.findViewById(R.id.shout_name))
							.setVisibility(TextView.GONE);

					((TextView) child.findViewById(R.id.shout_time))
							.setText("");

					((LinearLayout) findViewById(R.id.ll_news_messages))
							.addView(child);

					((Button) child.findViewById(R.id.addtohitlist))
							.setVisibility(TextView.GONE);
				}
			}
		});
	}

	protected void showMessages() {
		// Reads the next chunk from local storage and appends it. This is used for the initial
		// view and for the "See More" footer.
		List<SIGMessagesDTO> messages = mSIGMessagesDAO.getMessagesChunk(mMain);
		showMessagesList(messages);
	}

	@SuppressWarnings("deprecation")
	private void callToServer(boolean isRefresh) {
		// Refresh stays disabled until onPostExecute re-enables it, which prevents overlapping
		// requests.
		findViewById(R.id.btn_messages_refresh).setEnabled(false);
		try {
			mMessageParams.put("userid", Integer.toString(mMain
					.getSIGHud().getUserInfo().getId()));
		} catch (NullPointerException e) {
			SIGPopUps
					.showErrorDialog(mMain, "We Are Missing User Info Please Try Later");
			return;

		}
		// Both pages send the DAO's last stored id so the server returns only newer entries. The
		// parameter name differs by call type.
		if (mSIGMessagesDAO.getCallType() == 0) {
			mMessageParams.put("PageName", SIGConstants.GET_MESSAGES_PAGE);
			mMessageParams.put("lastMessageId",
					Integer.toString(mSIGMessagesDAO.getLastMessagesId()));
		} else if (mSIGMessagesDAO.getCallType() == 1) {
			mMessageParams.put("PageName", SIGConstants.GET_NEWS_PAGE);
			mMessageParams.put("lastNewsId",
					Integer.toString(mSIGMessagesDAO.getLastMessagesId()));
		}

		showDialog();
		// The task receives the shared map and the refresh flag, which decides what onPostExecute
		// displays.
		new getMessagesTask(isRefresh).execute(mMessageParams);
	}

	/**
	 * Appends one row per message to the container and then may add a footer. A null or empty list
	 * adds no rows.
	 */
	protected void showMessagesList(
			final List<SIGMessagesDTO> pListMessages) {
		if (pListMessages != null && pListMessages.size() > 0) {
			// checking and adding messages
			for (int i = 0; i < pListMessages.size(); i++) {
				final SIGMessagesDTO message = pListMessages.get(i);
				LayoutInflater vi = (LayoutInflater) mMain
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View child = vi.inflate(R.layout.news_messages_element,
						null);
				((TextView) child.findViewById(R.id.tv_name)).setText(message
						.getName());

				((TextView) child.findViewById(R.id.tv_message))
						.setText(message.getMessage());
				// Message times are divided by 1000 before formatting, so they are treated as
				// milliseconds. For example, 90000 becomes 90 seconds.
				String time = OutputFormatter
						.convertSecondsToHighestUnit(message.getTime() / 1000);
				((TextView) child.findViewById(R.id.tv_time)).setText(time
						+ " ago");
				((Button) child.findViewById(R.id.btn_action_back))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View btnActioBack) {
								performAction(message);
							}
						});

				((Button) child.findViewById(R.id.btn_delete))
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								final SIGMessagesDTO mSelectedMessage = message;
								// The row is captured so that only this message's view is removed,
								// and only after the DAO deletes the message by id.
								childLayout = child;
								if (mSIGMessagesDAO.deleteMessage(
										mMain, mSelectedMessage.getId())) {
									((LinearLayout) findViewById(R.id.ll_news_messages))
											.removeView(childLayout);
								}
							}

						});

				try {
					int resourceId = mMain
							.getResources()
							.getIdentifier("img"
									+ Integer.toString(message.getProfileId()),
									"drawable", mMain.getPackageName());
					((ImageView) child.findViewById(R.id.iv_entity))
							.setImageDrawable(mMain.getResources().getDrawable(
									resourceId));
				} catch (Exception imageError) {
					SIGLogger.e("MessageList Causes Problem when getting profile image from asset");
				}

				setActionBackIcon(message, child);
				LinearLayout layout = (LinearLayout) findViewById(R.id.ll_news_messages);
				// Rows are added at the current child count, which places them after existing rows
				// and keeps earlier chunks above.
				layout.addView(child, layout.getChildCount());
			}
		}
		// A footer is added when the list holds at least 10 messages ("See More") or when the
		// container is still empty (placeholder). For example, 3 messages with existing rows add
		// no footer.
		boolean footerAdded = false;
		// Add "See More" element if at least 10 messages were returned,
		// or a placeholder if the list is empty
		if ((pListMessages != null && pListMessages.size() >= 10)
				|| ((LinearLayout) findViewById(R.id.ll_news_messages))
						.getChildCount() <= 0) {
			String msg = "See More";
			LayoutInflater vi = (LayoutInflater) mMain
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View child = vi.inflate(R.layout.news_messages_element, null);
			((TextView) child.findViewById(R.id.tv_name))
					.setVisibility(View.GONE);
			((TextView) child.findViewById(R.id.tv_message))
					.setVisibility(View.GONE);
			((TextView) child.findViewById(R.id.tv_time))
					.setVisibility(View.GONE);

			((Button) child.findViewById(R.id.btn_delete))
					.setVisibility(View.INVISIBLE);
			((Button) child.findViewById(R.id.btn_action_back))
					.setVisibility(View.INVISIBLE);

			// set "no messages" text
			if (((LinearLayout) findViewById(R.id.ll_news_messages))
					.getChildCount() <= 0) {
				// Placeholder text follows the current call type: 0 gives messages, anything else
				// gives news.
				if (mSIGMessagesDAO.getCallType() == 0) {
					msg = "No messages to display";
				} else {
					msg = "No news to display";
				}
			}
			if (pListMessages != null && pListMessages.size() >= 10) {
				// Only a full chunk gets a listener. Clicking it appends the next stored chunk and
				// removes this footer, so each chunk ends with at most one "See More".
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// load the next chunk and remove this view
						showMessages();
						((LinearLayout) findViewById(R.id.ll_news_messages))
								.removeView(v);
					}
				});
			}
			((LinearLayout) child.findViewById(R.id.ll_message))
					.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
			((TextView) child.findViewById(R.id.tv_message))
					.setVisibility(View.VISIBLE);
			((TextView) child.findViewById(R.id.tv_message)).setText(msg);
			((LinearLayout) findViewById(R.id.ll_news_messages))
					.addView(child);
			footerAdded = true;
		}

		// The last child is the footer added above, if any. It stays clickable only after a
		// full chunk, so an empty-list placeholder cannot trigger loading.
		if (footerAdded) {
			// The footer is the last child because it was added after all message rows.
			int index = ((LinearLayout) findViewById(R.id.ll_news_messages))
					.getChildCount() - 1;
			((LinearLayout) findViewById(R.id.ll_news_messages)).getChildAt(index)
					.setEnabled(pListMessages != null && pListMessages.size() >= 10);
		}

	}

	private void performAction(final SIGMessagesDTO message) {

		// Type 0 is a personal message and opens a comment dialog for its sender. Type 1 is news
		// and dispatches on the news type. Other types do nothing.
		if (message.getMessageType() == 0) {
			SIGFightCommentDialog fComentDialog = new SIGFightCommentDialog(
					mMain, this, message.getSenderId());
			fComentDialog.show();
		} else if (message.getMessageType() == 1) {
			switch (message.getNewsType()) {
			case 1:
				break;
			case 2: {

				SIGNeighboursDialog hDialog = new SIGNeighboursDialog(mMain,
						this);
				hDialog.show();
				break;
			}
			case 3:
				SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Detail Button");
				// Closes the open dialogs before switching the scene to the sender's friend view.
				dismissAll();
				
				
				final ProgressDialog pDialog = SIGPopUps.showLoadingProgressDialog(mMain, SIGMessages.MSG_LOADING_FRIENDS_VIEW);
				
				new Thread() {
					public void run() {
						// The friend id and view flag are set before onLoadScene so the scene
						// loader picks the friend.
						mMain.setFriendIdToLoad(message
								.getSenderId());
						mMain.setFriendView(true);
						if (mMain.getSyncableUserPerformance()
								.isSyncable()) {
							try {
								SIGServerResponse mSyncResponse = mMain
										.getSyncableUserPerformance()
										.sync();

								// Status 11 marks a successful sync. The HUD takes the returned
								// user data, and a fresh syncable performance object replaces the
								// synced one.
								if (mSyncResponse.getStatusCode() == 11) {
									mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
									mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(
													mMain));
								}

							} catch (SIGCustomException e) {
								mMain.runOnUiThread(new Runnable() {
									public void run() {
										// The error popup and dismissal happen only while the
										// spinner is still visible, so the final runnable below
										// will not dismiss it a second time.
										if ( pDialog.isShowing() ) {
											SIGPopUps.showMsgDialog(mMain, SIGMessages.ERROR_LOADING_MAP);
											pDialog.dismiss();
										}
									}
								});
							}
						}
						// Runs whether or not the sync succeeded.
						mMain.onLoadScene();
						mMain.runOnUiThread(new Runnable() {
							public void run() {
								if ( pDialog.isShowing()) {
								pDialog.dismiss();
								}
							}
						});
					}
				}.start();

				break;
			case 4:
				break;
			case 5: {
				SIGFightCommentDialog mFightCommentDialog = new SIGFightCommentDialog(
						mMain, this, message.getSenderId());
				mFightCommentDialog.show();
				break;
			}
			case 6: {

				showDialog();

				new Thread(new Runnable() {
					public void run() {
						
						// The fight target is built from the message sender's id, name and profile
						// id.
						final FightlistItem fightItem = new FightlistItem();
						fightItem.setUserID(message
								.getSenderId()); 
						fightItem.setUserName(message.getName()); 
						fightItem.setProfileID(message
								.getProfileId()); 

						try {  
							
							// Pending performance is synced before fighting, the same way as in
							// the friend-view case, with status 11 refreshing the HUD.
							if (mMain.getSyncableUserPerformance().isSyncable() ) {
								SIGServerResponse mSyncResponse = mMain.getSyncableUserPerformance().sync();
								if (mSyncResponse != null && mSyncResponse.getStatusCode() == 11) {
									mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
									mMain.setSyncableUserPerformance(new SycnableUserGamePerformance( mMain));
								}
							}
							
							// Runs on the worker thread. The result dialog is then shown on the UI
							// thread with this dialog as its parent.
							final SIGServerResponse fighResult = mMain.getFightManager().fight(fightItem, null);
							
							if (mProgressDialog != null) {
								mProgressDialog.dismiss();
							}

							mMain.runOnUiThread(new Runnable() {
								public void run() {
								
									SIGFightResultDialog mfFightResultDialog = new SIGFightResultDialog(
											mMain,
											SIGMessagesDialog.this, fighResult.getData().getFightResult(),
											fightItem);
									mfFightResultDialog.show();
									
									}
							}); 

						} catch (final SIGCustomException error) {

							// The error message carried by SIGCustomException is shown to the user
							// on the UI thread.
							if (mProgressDialog != null)
								mProgressDialog.dismiss();
							SIGLogger.e(error);
							mMain.runOnUiThread(new Runnable() {
								public void run() {
									SIGPopUps.showMsgDialog(mMain,
											error.getMessage());
								}
							});
						}
					}
				}).start();
				break;
			}
			case 7:
				break;
			case 8:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Styles the row's action button to match performAction. Reply appears for type 0 and news 5,
	 * neighbour for 2, rate for 3 and fight for 6. Button is hidden for news 1, 4, 7, 8 and 9.
	 * News rows also hide the avatar and name.
	 */
	private void setActionBackIcon(final SIGMessagesDTO message,
			final View element) {
		Button btn = (Button) element.findViewById(R.id.btn_action_back);
		ImageView iv = (ImageView) element.findViewById(R.id.iv_entity);
		TextView tv = (TextView) element.findViewById(R.id.tv_name);

		if (message.getMessageType() == 0) {
			btn.setBackgroundResource(R.drawable.btn_reply);
		} else if (message.getMessageType() == 1) {
			iv.setVisibility(ImageView.GONE);
			tv.setVisibility(TextView.GONE);

			switch (message.getNewsType()) {
			case 1:
				btn.setVisibility(View.INVISIBLE);
				break;
			case 2:
				btn.setBackgroundResource(R.drawable.btn_neigbour);
				break;
			case 3:
				btn.setBackgroundResource(R.drawable.bg_rate);
				break;
			case 4:
				btn.setVisibility(View.INVISIBLE);
				break;
			case 5:
				btn.setBackgroundResource(R.drawable.btn_reply);
				break;
			case 6:
				btn.setBackgroundResource(R.drawable.bg_fight);
				break;
			case 7:
				btn.setVisibility(View.INVISIBLE);
				break;
			case 8:
				btn.setVisibility(View.INVISIBLE);
				break;
			case 9:
				btn.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}

		}
	}

	private void changeButtonState(View v) {
		// The previous tab turns grey and the new one black. The selected reference moves to the
		// clicked button.
		mSelectedTab.setTextColor(Color.parseColor("#666666"));
		mSelectedTab = (Button) v;
		mSelectedTab.setTextColor(Color.parseColor("#000000"));
	}

	@SuppressWarnings("deprecation")
	private void showDialog() {
		mProgressDialog = new ProgressDialog(mMain);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Please Wait....");
		mProgressDialog.show();
	}

	/**
	 * Fetches messages or news for the parameters in params[0]. Status 72 or 74 causes the
	 * returned entries to be stored through the DAO.
	 */
	private class getMessagesTask extends
			AsyncTask<HashMap<String, String>, Void, Boolean> {

		boolean isRefresh;
		List<SIGMessagesDTO> messages;

		public getMessagesTask(boolean isRefresh) {
			this.isRefresh = isRefresh;
			messages = null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected Boolean doInBackground(HashMap<String, String>... params) {

			String serverResponse;
			try {
				serverResponse = SIGConnectionManager
						.sendRequest(params[0]);
				SIGResponseParser respParser = new SIGResponseParser();
				SIGServerResponse response = respParser
						.parseLoadFriendResponse(serverResponse);

				if (response.getStatusCode() == 72
						|| response.getStatusCode() == 74) {
					// Only a refresh keeps the returned list for display. Otherwise onPostExecute
					// reads a chunk back from the DAO.
					if (isRefresh) {
						messages = response.getData().getMessages();
					}
					mSIGMessagesDAO.insertMessages(
							mMain, response
									.getData().getMessages());
				}
				response.getStatusCode();
			} catch (Exception e) {
				// A failure offers a retry, which repeats callToServer with the same refresh flag,
				// or closes this dialog.
				mMain.runOnUiThread(new Runnable() {
					public void run() {
						SIGPopUps.showMsgDialog(mMain, "Internet Issue",
								"Network failure, try again some other time",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										callToServer(isRefresh);
									}
								}, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dismiss();
									}
								});
					}
				});
			}
			return null;
		}

		@Override
		@SuppressWarnings("deprecation")
		protected void onPostExecute(Boolean result) {

			findViewById(R.id.btn_messages_refresh).setEnabled(true);
			// On refresh, a null list (no matching status or a failure) adds no rows. The
			// placeholder appears only if the container is empty.
			if (isRefresh) {
				try {
					showMessagesList(messages);
				} catch (Exception e) {
				}
			} else {
				try {
					List<SIGMessagesDTO> messages = mSIGMessagesDAO
							.getMessagesChunk(mMain);
					showMessagesList(messages);
				} catch (Exception e) {
				}
			}
			// Dismisses whichever spinner showDialog created last.
			if (mProgressDialog != null) {
				
				mProgressDialog.dismiss();
			}

		}
	}
}
