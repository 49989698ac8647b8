/*
 * Shows the user's friends in a dialog with two tabs: a scrolling member list and a recruit panel
 * for adding friends by code or inviting them by email. The constructor builds the layout and
 * starts a friend fetch. Every server call (fetch, add, accept, reject) goes through
 * getFriendsTask, chosen by a task-type code. They all share mFriendParams, which is filled just
 * before each call; entries from earlier calls stay in the map because only put is used. Fetched
 * friends are stored through SIGNeighbourDAO and read back in chunks. Each friend is drawn as an
 * inflated row appended to ll_neighbours_list. Accept and reject rely on row listeners setting
 * mSelectedNeighbour and mSelectedView before the task runs.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dal.dao.SIGNeighbourDAO;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.exception.SIGCustomException;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGInputFieldsValidator;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.social.MailMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows user's friends
 */
public class SIGNeighboursDialog extends SIGDialog implements View.OnClickListener, TextView.OnEditorActionListener {

	/**
	 * Spinner made by showDialog for each task and dismissed at the end of onPostExecute.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Set by a row's accept or reject listener before the request starts. getFriendsTask reads it
	 * in the background to update and store the friend's status.
	 */
	protected SIGNeighbourData mSelectedNeighbour;
	/**
	 * Row view of the selected friend, which onPostExecute hides buttons on or removes from the
	 * list.
	 */
	protected View mSelectedView;
	/**
	 * Friend of the row being built in showNeighboursList; its status decides whether that row
	 * gets accept and reject buttons.
	 */
	protected SIGNeighbourData mLastNeighbour = new SIGNeighbourData();
	/**
	 * Request parameters passed to SIGConnectionManager. Keys are overwritten per request, and
	 * keys used by other request types remain from earlier calls.
	 */
	protected HashMap<String, String> mFriendParams = new HashMap<String, String>();
	/**
	 * Task-type codes that pick the branch in getFriendsTask.doInBackground and onPostExecute.
	 */
	protected final int TASK_REJECT_FRIEND = 0;
	protected final int TASK_ACCEPT_FRIEND = 1;
	protected final int TASK_GET_FRIENDS = 2;
	protected final int TASK_ADD_FRIEND = 3;
	/**
	 * Bound to the looper of the thread that constructs the dialog; the visitNeighborMap worker
	 * thread posts its progress-dialog dismissals through it.
	 */
	protected final Handler mHandler = new Handler();
	protected MailMessages mMailMessages;
	public SIGNeighbourDAO mSIGNeighbourDAO;
	SIGInputFieldsValidator validator;	

	/**
	 * The layout must be set before callToServer, because the task's onPostExecute adds rows to
	 * ll_neighbours_list.
	 */
	public SIGNeighboursDialog(final SIGMainGameActivity pMain, final SIGDialog pParentDialog) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mMailMessages = new MailMessages(mMain);
		mSIGNeighbourDAO = new SIGNeighbourDAO(mMain);
		setBasicContents();
		validator = new SIGInputFieldsValidator();
		callToServer(false);
	}

	/**
	 * Inflates the layout, puts the user's name in the header and routes clicks from the tab
	 * buttons, action buttons and both edit fields to onClick.
	 */
	public void setBasicContents() {
		setContentView(R.layout.neighbour_list);
		((TextView) findViewById(R.id.tv_GangName)).setText(mMain.getSIGHud().getUserInfo().getName());
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_member_selected).setOnClickListener(this);
		findViewById(R.id.btn_neighbours_refresh).setOnClickListener(this);
		findViewById(R.id.btn_neighbours_recruit).setOnClickListener(this);
		findViewById(R.id.btn_neighbours_action_add).setOnClickListener(this);
		findViewById(R.id.btn_neighbours_action_add_email).setOnClickListener(this);
		findViewById(R.id.edt_neighbours_add_name).setOnClickListener(this);
		findViewById(R.id.edt_neighbours_add_name_email).setOnClickListener(this);
		((EditText) findViewById(R.id.edt_neighbours_add_name)).setOnEditorActionListener(this);
		((EditText) findViewById(R.id.edt_neighbours_add_name_email)).setOnEditorActionListener(this);
		setMafiaSize();
	}

	/**
	 * Posted to the UI thread because it is also called from getFriendsTask.doInBackground after
	 * an accepted request.
	 */
	protected void setMafiaSize() {
		// Mafia Size
		mMain.runOnUiThread(new Runnable() {
			public void run() {
				((TextView) findViewById(R.id.txt_mafia_size)).setText("Mafia size: " + mMain.getSIGHud().getUserInfo().getMafiaSize());
			}
		});
	}

	/**
	 * Dispatches on the clicked view's id; clicks on the two edit fields match no branch and do
	 * nothing.
	 */
	public void onClick(View pClickedView) {
		int clickedId = pClickedView.getId();
		if (clickedId == R.id.btn_cancel) {
			dismiss();
		// add neighbors by inviting thru Email
		} else if (clickedId == R.id.btn_neighbours_action_add_email) {
			SIGFlurryInteg.logEvent("Neighbours Dialog - Recruit Tab - Invite Via Email Button");
			this.dismissAll();
			String emailId = ((EditText) findViewById(R.id.edt_neighbours_add_name_email)).getText().toString();
			// The self-invite check compares against the trimmed input, but the untrimmed text is
			// what gets sent.
			if (mMain.getSIGHud().getUserInfo().getEmailId().equals(emailId.trim()))
				SIGPopUps.showToastLong(mMain, "You Can't Invitation To Yourself");
			else
				mMailMessages.sendEmailTo(emailId, "");
		} else if (clickedId == R.id.btn_member_selected) { // show neighbors
			// Members tab: shows the list, hides the add panel and turns refresh back on.
			findViewById(R.id.btn_neighbours_refresh).setVisibility(View.VISIBLE);
			SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab");
			findViewById(R.id.btn_member_selected).setBackgroundResource(R.drawable.btn_members_selected);
			findViewById(R.id.sv_neighbours_list).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_Add_Neighbour).setVisibility(View.GONE);
			((Button) findViewById(R.id.btn_neighbours_refresh)).setEnabled(true);
			findViewById(R.id.btn_neighbours_recruit).setBackgroundResource(R.drawable.btn_recruite_unselected);
		} else if (clickedId == R.id.btn_neighbours_recruit) { // add neighbors
			// Recruit tab: hides and disables refresh, so no fetch can start while the add panel
			// is shown.
			findViewById(R.id.btn_neighbours_refresh).setVisibility(View.INVISIBLE);
			SIGFlurryInteg.logEvent("Neighbours Dialog - Recruit tab");
			findViewById(R.id.btn_member_selected).setBackgroundResource(R.drawable.btn_members_unselected);
			findViewById(R.id.sv_neighbours_list).setVisibility(View.GONE);
			findViewById(R.id.rl_Add_Neighbour).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.btn_neighbours_refresh)).setEnabled(false);
			findViewById(R.id.btn_neighbours_recruit).setBackgroundResource(R.drawable.btn_recruite_selected);
		} else if (clickedId == R.id.btn_neighbours_refresh) { // refresh neighbour
			SIGFlurryInteg.logEvent("Neighbours Dialog - Refresh Button");
			// true makes onPostExecute draw only the friends just returned, appended below the
			// rows already shown.
			callToServer(true);
		} else if (clickedId == R.id.btn_neighbours_action_add) { // add for neighbour by name
			SIGFlurryInteg.logEvent("Neighbours Dialog - Recruit Tab - Invite Via Name Button");
			String friendCode = ((EditText) findViewById(R.id.edt_neighbours_add_name)).getText().toString();
			// Rejects empty input, and input exactly equal to the user's own name; the name
			// comparison is case-sensitive.
			if (friendCode.equals(""))
				SIGPopUps.showToastLong(mMain, "Please Enter Friend Code");
			else if (friendCode.equals(mMain.getSIGHud().getUserInfo().getName()))
				SIGPopUps.showToastLong(mMain, "You can't add yourself");
			else {
				mFriendParams.put("pagename", SIGConstants.ADD_FRIEND_PAGE);
				mFriendParams.put("name", friendCode);
				mFriendParams.put("userId", new StringBuilder(String.valueOf(mMain.getSIGHud().getUserInfo().getId()))
						.toString());
				new getFriendsTask(TASK_ADD_FRIEND, false).execute(mFriendParams);
			}
		}
	}

	/**
	 * Reads the next chunk of stored friends from the DAO and appends them; the See More row uses
	 * it.
	 */
	protected void showNeighbors() {
		ArrayList<SIGNeighbourData> mListNeighbour = mSIGNeighbourDAO.getNeighbourChunk(mMain);
		showNeighboursList(mListNeighbour);
	}

	/**
	 * Fetch request: sends the DAO's neighbors_Category as type and the DAO's last user id as
	 * last_friend_id.
	 */
	protected void callToServer(boolean isRefresh) {
		mFriendParams.put("pagename", SIGConstants.GET_FRIENDS_PAGE);
		mFriendParams.put("type", new StringBuilder(String.valueOf(mSIGNeighbourDAO.neighbors_Category)).toString());
		mFriendParams.put("last_friend_id", Integer.toString(mSIGNeighbourDAO.getLastUserId()));
		mFriendParams.put("userId", new StringBuilder(String.valueOf(mMain.getSIGHud().getUserInfo().getId())).toString());
		new getFriendsTask(TASK_GET_FRIENDS, isRefresh).execute(mFriendParams);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL is reported for the Enter key. Returning true consumes it, so Enter in either
		// field triggers nothing; all other actions fall through to default handling.
		if (actionId == EditorInfo.IME_NULL) {
			return true;
		}
		return false;
	}

	/**
	 * Dismisses any spinner still showing before replacing the reference, so the field always
	 * points at the newest one.
	 */
	private void showDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();

		mProgressDialog = new ProgressDialog(mMain);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Please Wait....");
		mProgressDialog.show();
	}

	/**
	 * Runs a single request of one task type; the params map comes from the caller. doInBackground
	 * returns whether the UI should change, and onPostExecute applies it.
	 */
	public class getFriendsTask extends AsyncTask<HashMap<String, String>, Void, Boolean> {
		private int mTaskType;
		private String message = "";
		private boolean isRefresh = false;
		/**
		 * Filled only by a successful fetch. It stays null otherwise, which showNeighboursList
		 * accepts.
		 */
		List<SIGNeighbourData> neighbors = null;

		public getFriendsTask(int pTaskType, boolean isRefresh) {
			mTaskType = pTaskType;
			this.isRefresh = isRefresh;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Boolean doInBackground(final HashMap<String, String>... params) {
			try {
				// doInBackground runs off the UI thread, so the spinner is created through
				// runOnUiThread.
				mMain.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showDialog();
					}
				});
				String loadFriendResp = SIGConnectionManager.sendRequest(params[0]);
				SIGResponseParser respParser = new SIGResponseParser();
				SIGServerResponse response = respParser.parseLoadFriendResponse(loadFriendResp);
				// Success needs a parsed response with a true status. A failed status still
				// carries a message, which is shown as a toast.
				if (response != null && response.getStatus()) {
					if (mTaskType == TASK_GET_FRIENDS) {
						neighbors = response.getData().getNeighbours();
						mSIGNeighbourDAO.insertNeighbours(mMain, neighbors);
						// An empty fetch shows a toast and returns false, but onPostExecute still
						// redraws the list for fetch tasks.
						if (response.getData().getNeighbours().size() <= 0)
							mMain.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mMain, "No new Neighbors found", Toast.LENGTH_SHORT).show();
								}
							});
						return ((neighbors.size() > 0) ? true : false);
					} else if (mTaskType == TASK_ACCEPT_FRIEND) {
						// Status 1 marks the friend as accepted, which is the value
						// showNeighboursList uses to hide the buttons. The mafia size goes up by
						// one, for example 4 to 5, and the label is refreshed.
						if (mSelectedNeighbour != null) {
							mSelectedNeighbour.setStatus(1);
							mMain.getSIGHud().getUserInfo().setMafiaSize(mMain.getSIGHud().getUserInfo().getMafiaSize() + 1);
							setMafiaSize();
							message = response.getMessage();
							return mSIGNeighbourDAO.updateNeighbour(mMain, mSelectedNeighbour);
						}
					} else if (mTaskType == TASK_REJECT_FRIEND) {
						if (mSelectedNeighbour != null) {
							message = response.getMessage();
							// The DAO result decides whether onPostExecute removes the row.
							return mSIGNeighbourDAO.deleteNeighbour(mMain, mSelectedNeighbour.getUserId());
						}
					} else if (mTaskType == TASK_ADD_FRIEND) {
						message = response.getMessage();
						return true;
					}
				} else if (response != null) {
					message = response.getMessage();
				}

			} catch (SIGCustomException e) {
				// On a network error, the retry button starts a fresh task with the same type,
				// refresh flag and params map, and cancel closes this dialog. Execution then falls
				// through to return false.
				SIGPopUps.showErrorDialog(mMain, "Network failure, try again some other time",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new getFriendsTask(mTaskType, isRefresh).execute(params);
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// cancel dialog
								dismiss();
							}
						});
			}
			// Reached on failure, on an exception, or when accept or reject run with no selected
			// friend.
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean updateUI) {
			// For fetches, a refresh draws only the returned friends. The first load draws the
			// DAO's next chunk, so friends stored earlier are included.
			if (mTaskType == TASK_GET_FRIENDS) {
				if (isRefresh)
					showNeighboursList(neighbors);
				else
					showNeighboursList(mSIGNeighbourDAO.getNeighbourChunk(mMain));
			}
			// Accepted: hide the two buttons on the chosen row instead of rebuilding the list.
			if (updateUI && mTaskType == TASK_ACCEPT_FRIEND) {
				mSelectedView.findViewById(R.id.btn_neighbour_accept).setVisibility(View.GONE);
				mSelectedView.findViewById(R.id.btn_neighbour_reject).setVisibility(View.GONE);
			}
			if (updateUI && mTaskType == TASK_REJECT_FRIEND)
				((LinearLayout) findViewById(R.id.ll_neighbours_list)).removeView(mSelectedView);
			if (mTaskType == TASK_ADD_FRIEND)
				((EditText) findViewById(R.id.edt_neighbours_add_name)).setText("");
			// Shows any server message whatever the result, including for failed statuses.
			if (!message.equals(""))
				Toast.makeText(mMain, message, Toast.LENGTH_LONG).show();
			mProgressDialog.dismiss();
		}
	}

	public int getListItemLayout() {
		return R.layout.neighbour_element;
	}

	/**
	 * Appends one row per friend, so repeated calls grow the list rather than replace it.
	 */
	protected void showNeighboursList(List<SIGNeighbourData> pListNeighbour) {
		if (pListNeighbour != null && pListNeighbour.size() > 0) {
			for (int i = 0; i < pListNeighbour.size(); i++) {
				final SIGNeighbourData neighbour = pListNeighbour.get(i);
				mLastNeighbour = neighbour;

				LayoutInflater vi = (LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View child = vi.inflate(R.layout.neighbour_element, null);
				((TextView) child.findViewById(R.id.tv_neighbour_name)).setText(neighbour.getName());

				try {
					// The profile image is looked up as "img" plus profileId, for example profile
					// 3 gives "img3". A missing drawable makes getIdentifier return 0, so
					// getDrawable throws; the exception is caught and the row keeps its default
					// image.
					int resourceId = mMain.getResources().getIdentifier("img" + Integer.toString(neighbour.getProfileId()),
							"drawable", mMain.getPackageName());
					((ImageView) child.findViewById(R.id.img_neighbour_image)).setImageDrawable(mMain.getResources()
							.getDrawable(resourceId));
				} catch (Exception ex) {
					SIGLogger.e("FriendList Causes Problem when getting profile image from asset");
				}

				// Accepted friends get no accept or reject buttons. Pending friends get listeners
				// only at training step 10; otherwise the buttons stay visible with no listener.
				if (mLastNeighbour.getStatus() == 1) {
					child.findViewById(R.id.btn_neighbour_accept).setVisibility(View.GONE);
					child.findViewById(R.id.btn_neighbour_reject).setVisibility(View.GONE);
				} else if (mMain.getSigTrainingManager().getUserTrainingStep() == 10) {
					((Button) child.findViewById(R.id.btn_neighbour_accept)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Accept Button");
							// Record the row and the friend before the request so the task and
							// onPostExecute can act on them.
							mSelectedView = child;
							mSelectedNeighbour = neighbour;
							acceptFriendRequest();
						}
					});
					((Button) child.findViewById(R.id.btn_neighbour_reject)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Reject Button");
							mSelectedView = child;
							mSelectedNeighbour = neighbour;
							rejectFriendRequest();
						}
					});
				}
				animateTrainingArrow(child);
				((Button) child.findViewById(R.id.btn_neighbour_visit)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SIGFlurryInteg.logEvent("Neighbours Dialog - Members Tab - Detail Button");
						// Closes this dialog chain before the activity switches to the friend's
						// scene.
						SIGNeighboursDialog.this.dismissAll();
						visitNeighborMap(neighbour.getUserId());
					}
				});
				LinearLayout layout = (LinearLayout) findViewById(R.id.ll_neighbours_list);
				layout.addView(child, layout.getChildCount());
			}
		}
		// A list of 10 or more adds a See More row at the end; 9 or fewer adds none.
		if (pListNeighbour != null && pListNeighbour.size() >= 10)
			((LinearLayout) findViewById(R.id.ll_neighbours_list)).addView(getSeeMoreElement());
	}

	/**
	 * Builds a row from the friend layout with actions hidden and the image invisible. On click it
	 * appends the next DAO chunk below itself, then removes itself. If that chunk has 10 or more,
	 * a new See More row ends the list.
	 */
	public View getSeeMoreElement() {
		LayoutInflater vi = (LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View child = vi.inflate(R.layout.neighbour_element, null);
		child.findViewById(R.id.ll_neighnour_actions).setVisibility(View.GONE);
		((ImageView) child.findViewById(R.id.img_neighbour_image)).setVisibility(View.INVISIBLE);
		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNeighbors();
				((LinearLayout) findViewById(R.id.ll_neighbours_list)).removeView(v);
			}
		});
		((TextView) child.findViewById(R.id.tv_neighbour_name)).setText("See More");
		return child;
	}

	/**
	 * Accept sends the friend's id under "neid".
	 */
	public void acceptFriendRequest() {
		mFriendParams.put("pagename", SIGConstants.ACCEPT_FRIEND_PAGE);
		mFriendParams.put("neid", Integer.toString(mSelectedNeighbour.getUserId()));
		mFriendParams.put("userId", Integer.toString(mMain.getSIGHud().getUserInfo().getId()));
		new getFriendsTask(TASK_ACCEPT_FRIEND, false).execute(mFriendParams);
	}

	/**
	 * Reject sends the friend's id under "friendId".
	 */
	public void rejectFriendRequest() {
		mFriendParams.put("pagename", SIGConstants.REJECT_FRIEND_PAGE);
		mFriendParams.put("friendId", Integer.toString(mSelectedNeighbour.getUserId()));
		mFriendParams.put("userId", new StringBuilder(String.valueOf(mMain.getSIGHud().getUserInfo().getId())).toString());
		new getFriendsTask(TASK_REJECT_FRIEND, false).execute(mFriendParams);
	}

	/**
	 * Shows the splash and a loading dialog, then does the sync and scene load on a new thread so
	 * the UI thread is not blocked.
	 */
	public void visitNeighborMap(final int neighborUserID) {
		mMain.showSplash();// Show splash
		// Show please wait message
		final ProgressDialog pDialog = SIGPopUps.showLoadingProgressDialog(mMain,
				SIGMessages.MSG_LOADING_FRIENDS_VIEW);
		new Thread() {

			@Override
			public void run() {
				// The friend id and the friend-view flag must be set before onLoadScene, which
				// runs at the end of this thread.
				mMain.setFriendIdToLoad(neighborUserID);
				mMain.setFriendView(true);// Switch the boolean that you are
											// loading friends scene
				if (mMain.getSyncableUserPerformance().isSyncable()) {
					try {
						SIGServerResponse mSyncResponse = mMain.getSyncableUserPerformance().sync();
						if (mSyncResponse.getStatusCode() == 11) {
							mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
							mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
						}
					} catch (SIGCustomException e) {
						// A sync failure shows an error and closes the loading dialog, but the
						// thread still goes on to onLoadScene.
						mHandler.post(new Runnable() {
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
				// Guarded by isShowing because the error path may already have dismissed the
				// dialog.
				mHandler.post(new Runnable() {
					public void run() {
						if (pDialog.isShowing()) {
							pDialog.dismiss();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Only at training step 7: shows a faint arrow (alpha 50 on the 0–255 scale) that shakes up
	 * and down for 10000 ms.
	 */
	public void animateTrainingArrow(View child) {
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 7) {
			Animation animUp_Down = AnimationUtils.loadAnimation(mMain, R.anim.shake_up_down);
			animUp_Down.setDuration(10000);
			((ImageView) child.findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
			((ImageView) child.findViewById(R.id.imgv_arrow)).setAlpha(50);
			((ImageView) child.findViewById(R.id.imgv_arrow)).startAnimation(animUp_Down);
		}
	}
}
