/*
 * Lists leaderboard rows for three criteria chosen with tab buttons: 1 is most favored, 2 most
 * social and 3 most successful. Most Favored loads first. Each load shows a progress dialog,
 * fetches into zlLeaderboardList on a worker thread, and then posts to the UI thread to rebuild
 * the rows. Tapping a row opens a ZLLeaderBoardDetailDialog for that entry's profile id and starts
 * its loading. The list field is written on the worker thread and read on the UI thread after the
 * post.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGLeaderboardDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;

import java.util.HashMap;
import java.util.List;

/**
 * Leaderboard Allows user to view the leaderboard with respect to
 * favored,social & successful category.
 * 
 */
public class ZLLeaderboardDialog extends SIGLeaderboardDialog{
	/**
	 * Loading dialog of the latest request; it is kept in a field so the posted runnable can close
	 * it.
	 */
	private ProgressDialog progressDialog = null;

	/** Message Queue for the UI Thread */
	private final Handler uiHandler = new Handler();

	public ZLLeaderboardDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog,String message) {
		super(pMain, pParentDialog,null);

	}
	/**
	 * Rows of the last fetch, or null after a failed or unsuccessful request.
	 */
	List<SIGLeaderboardDTO> zlLeaderboardList;

	@Override
	public void setBasicContents() {
		setContentView(R.layout.zl_leaderboard);
		findViewById(R.id.buttonMostFavored).setOnClickListener(this);
		findViewById(R.id.buttonMostSocial).setOnClickListener(this);
		findViewById(R.id.buttonMostSuccessful).setOnClickListener(this);
		findViewById(R.id.buttonCancel).setOnClickListener(this);
		// Most Favored starts selected and is loaded at once with criterion 1.
		mSelectedTab = ((Button) findViewById(R.id.buttonMostFavored));
		loadDataFromServer(1);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.buttonMostFavored:
			// Most Favored is not reloaded when it is already selected; the other two tabs reload
			// even when clicked again.
			if (mSelectedTab.getId() != v.getId()) {
				changeButtonState(v);
				loadDataFromServer(1);
			}
			break;

		case R.id.buttonMostSocial:
			changeButtonState(v);
			loadDataFromServer(2);
			break;

		case R.id.buttonMostSuccessful:
			changeButtonState(v);
			loadDataFromServer(3);
			break;
		case R.id.buttonCancel:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void changeButtonState(View v) {
		// The previous tab turns grey (#666666) and the new one black, and mSelectedTab records
		// the new choice.
		mSelectedTab.setTextColor(Color.parseColor("#666666"));
		mSelectedTab = (Button) v;
		mSelectedTab.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Get the leaderboard data from the server. Depending on the user's choice
	 * we will be showing the data.
	 * 
	 * @param criteria
	 *            favored,social,successful
	 */
	@Override
	public void loadDataFromServer(final int criteria) {
		// Only criteria 1 to 3 create a progress dialog; any other value keeps whatever
		// progressDialog held before.
		try {

			// First inform the user about the progress dialog
			if (criteria == 1) {
				progressDialog = SIGPopUps.showLoadingProgressDialog(mMain,
						"Loading Most Favored Stats");
			} else if (criteria == 2) {
				progressDialog = SIGPopUps.showLoadingProgressDialog(mMain,
						"Loading Most Social Stats");
			} else if (criteria == 3) {
				progressDialog = SIGPopUps.showLoadingProgressDialog(mMain,
						"Loading Most Successful Stats");
			}

			// Second start the thread to process the request
			Thread leaderboardThread = new Thread() {

				@Override
				public void run() {

					// If the call throws, the field keeps its previous value and the error is only
					// logged.
					try {
						// get leaderboard data from server
						zlLeaderboardList = loadLeaderboardData(criteria);
					} catch (Exception e) {
						SIGLogger.e(e);
					}

					// Finally, show leaderboard data in UI thread
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// The rows are rebuilt before the loading dialog is closed; if
								// rendering throws, a toast is shown instead.
								showLeaderboardData(zlLeaderboardList, criteria);

								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							} catch (Exception e) {
								SIGLogger.e(e);
								Toast.makeText(getContext(),
										SIGMessages.ERROR_LOADING_SERVER_DATA,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

				}
			};
			leaderboardThread.start();

		} catch (Exception e) {
			// Catches failures while showing the progress dialog or starting the thread.
			SIGLogger.e(e);
			Toast.makeText(getContext(),
					SIGMessages.ERROR_LOADING_SERVER_DATA, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Get the latest leaderboard data from server
	 * 
	 * @param criteria
	 *            whether it is favored,social or succesful
	 * @return list of leaderboard data
	 * @throws Exception
	 */
	private List<SIGLeaderboardDTO> loadLeaderboardData(int criteria)
			throws Exception {
		// Sends the current user's id and the criterion as LeaderType, so criterion 2 goes as "2".
		// The method also writes zlLeaderboardList itself, and the caller assigns the same value
		// again.
		SIGResponseParser respParser;
		String response;
		SIGServerResponse mSIGServerResponse;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagename",
				SIGConstants.LEADERBOARD_PAGE_NAME);
		params.put("UserId",
				mMain.getSIGHud().getUserInfo().getId() + "");
		params.put("LeaderType", criteria + "");
		try {
			response = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(response);
			if (response == null) {
				zlLeaderboardList = null;
			}
			respParser = new SIGResponseParser();
			mSIGServerResponse = respParser.parseServerGameData(response);

			// A false status clears the list, which later shows the empty-list toast.
			if (mSIGServerResponse.getStatus()) {
				zlLeaderboardList = mSIGServerResponse.getData()
						.getLeaderboardData();
			} else {
				mSIGServerResponse.getMessage();
				zlLeaderboardList = null;
			}
		} catch (Exception e) {
			// This runs on the worker thread, so the Toast is posted to the UI thread.
			zlLeaderboardList = null;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), SIGMessages.ERROR_LOADING_SERVER_DATA,
							Toast.LENGTH_SHORT).show();
				}
			});
			SIGLogger.e(e);
		}

		return zlLeaderboardList;
	}

	private void showLeaderboardData(List<SIGLeaderboardDTO> zlLeaderboardList, int criteria)
			throws Exception {
		((LinearLayout) findViewById(R.id.linearLayout2)).removeAllViews();
		// Sets the column heading for the criterion; for any other value the previous text stays.
		switch (criteria) {
		case 1: {
			((TextView) findViewById(R.id.textView4)).setText("Favored");
		}
			break;
		case 2: {
			((TextView) findViewById(R.id.textView4)).setText("Social");
		}
			break;
		case 3: {
			((TextView) findViewById(R.id.textView4)).setText("Successful");
		}
			break;
		}

		if (zlLeaderboardList != null && zlLeaderboardList.size() > 0) {
			for (int i = 0; i < zlLeaderboardList.size(); i++) {
				final SIGLeaderboardDTO leaderboardDTO = zlLeaderboardList.get(i);
				LayoutInflater vi = (LayoutInflater) mMain
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View child = vi.inflate(R.layout.zl_leaderboard_element,
						null);
				

				((TextView) child.findViewById(R.id.txt_rank))
						.setText(leaderboardDTO.getRank() + "");
				((TextView) child.findViewById(R.id.txt_name))
						.setText(leaderboardDTO.getName());
				((TextView) child.findViewById(R.id.txt_data))
						.setText(leaderboardDTO.getData() + "");
				((TextView) child.findViewById(R.id.txt_leadercoins))
						.setText(leaderboardDTO.getCoins() + "");
				((TextView) child.findViewById(R.id.txt_leaderpeers))
						.setText(leaderboardDTO.getPeers() + "");

				// Add image to the view
				ImageView mImgEntity = ((ImageView) child
						.findViewById(R.id.imv_entity));
				try {
					// Resolves the image by name, so profile id 7 looks up the drawable "img7" in
					// this package. An unknown name gives id 0, and getDrawable then throws; the
					// catch leaves the layout's image in that row.
					int resId = mMain
							.getResources()
							.getIdentifier(
									"img"
											+ Integer.toString(leaderboardDTO
													.getProfileId()),
									"drawable", mMain.getPackageName());

					
					Drawable image = mMain.getResources().getDrawable(resId);
					mImgEntity.setImageDrawable(image);
				} catch (Exception e) {
					SIGLogger
							.e("Leaderboard List Causes Problem when getting profile image from asset");
					// Shown once for each row whose image fails.
					Toast.makeText(getContext(),"Leaderboard List Causes Problem when getting profile image", Toast.LENGTH_SHORT).show();
				}

				child.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The entry's profile id becomes the detail dialog's user id, which that
						// dialog sends to the server and uses for a visit.
						ZLLeaderBoardDetailDialog boardDetailDialog = new ZLLeaderBoardDetailDialog(
								mMain, ZLLeaderboardDialog.this,
								leaderboardDTO.getProfileId());
						
						// Its layout is already set by its constructor, so loadDetails can fill it
						// once the data arrives.
						boardDetailDialog.show();
						boardDetailDialog.loadDetails();
					}
				});

				((LinearLayout) findViewById(R.id.linearLayout2))
						.addView(child);
			}

		} else {
			// A null or empty list leaves the container cleared and shows this toast.
			Toast.makeText(getContext(), "Leaderboard List is empty",
					Toast.LENGTH_SHORT).show();
		}

	}
}
