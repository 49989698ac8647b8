/*
 * Shows a server leaderboard with four tabs, each sending a different LeaderType value from 1 to
 * 4. Choosing a tab recolours the tab buttons and opens a progress dialog. A worker thread then
 * requests and parses the data into leaderboardList, and a runnable posted to uiHandler rebuilds
 * the rows from that list. The worker writes leaderboardList and the UI thread reads it.
 * mSelectedTab tracks the highlighted tab, and progressDialog is replaced on each load.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;

import java.util.HashMap;
import java.util.List;

/**
 * Leaderboard dialog showing server stats for the selected tab.
 * 
 */
public class SIGLeaderboardDialog extends SIGDialog implements OnClickListener {
	private final Handler handler = new Handler();
	/**
	 * Bound to the thread that constructs the dialog; the worker thread posts every UI change
	 * through it.
	 */
	private final Handler uiHandler = new Handler();
	/**
	 * Written by the worker thread both here and inside loadData, and read by the posted UI
	 * runnable.
	 */
	List<SIGLeaderboardDTO> leaderboardList;
	public Button mSelectedTab;
	SIGConnectionManager pConnectionManager;
	private ProgressDialog progressDialog = null;
	
	/**
	 * Sent to the server as LeaderType and used to choose the progress text and the column header.
	 */
	private static final int GAME_LEVEL = 1;
	private static final int FIGHTS_WON = 2;
	private static final int BOUNTY_KILLS = 3;
	private static final int GANG_SIZE = 4;

	public SIGLeaderboardDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog,String message) {
		super(pMain, pParentDialog,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Building the content is posted rather than called, so it runs after the constructor
		// returns.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				setBasicContents();
			}
		});

	}
	
	public void setBasicContents(){
		
		setContentView(R.layout.leaderboard);
		findViewById(R.id.buttonGameLevel).setOnClickListener(this);
		findViewById(R.id.buttonFightsWon).setOnClickListener(this);
		findViewById(R.id.buttonBountyKills).setOnClickListener(this);
		findViewById(R.id.ButtonGangSize).setOnClickListener(this);
		findViewById(R.id.buttonCancel).setOnClickListener(this);
		
		//default gamelevel data load
		mSelectedTab = (Button)findViewById(R.id.buttonGameLevel);
		
		// mSelectedTab is set first because onClick compares the clicked id against it.
		loadDataFromServer(GAME_LEVEL);
		
	}
	
	/**
	 * onClick Listener
	 * see android developer of onClick of View Interface
	 */
	public void onClick(View v){
		int clickedId = v.getId();
		if(clickedId == R.id.buttonGameLevel){
			
			// Clicking the tab that is already selected does nothing, so the same data is not
			// fetched again.
			if (mSelectedTab.getId()!= v.getId()){
				SIGFlurryInteg.logEvent("Leaderboard Dialog - Game Level Tab");
				changeButtonState(v);
				loadDataFromServer(GAME_LEVEL);
			}
			
		}else if(clickedId == R.id.buttonFightsWon){
			
			if (mSelectedTab.getId()!= v.getId()){
				SIGFlurryInteg.logEvent("Leaderboard Dialog - Fight Won Tab");
				changeButtonState(v);
				loadDataFromServer(FIGHTS_WON);
			}
			
		}else if(clickedId == R.id.buttonBountyKills){
			
			if (mSelectedTab.getId() != v.getId()){
				SIGFlurryInteg.logEvent("Leaderboard Dialog - Bounty Kills Tab");
				changeButtonState(v);
				loadDataFromServer(BOUNTY_KILLS);
			}
			
		}else if(clickedId == R.id.ButtonGangSize){
			if (mSelectedTab.getId()!= v.getId()){
				SIGFlurryInteg.logEvent("Leaderboard Dialog - Gang Size Tab");
				changeButtonState(v);
				loadDataFromServer(GANG_SIZE);
			}
		}else if (clickedId == R.id.buttonCancel) {
			dismiss();
		}
	}

	public void changeButtonState(View v){
	
	// The previous tab turns grey and the new one black.
	mSelectedTab.setTextColor(Color.parseColor("#666666"));
	mSelectedTab = (Button) v;
	mSelectedTab.setTextColor(Color.parseColor("#000000"));
	
	}
	
	public void loadDataFromServer(final int criteria){
		try {
			if(criteria == GAME_LEVEL){
				// A criteria value outside the four constants opens no new progress dialog, and
				// progressDialog keeps whatever it held before.
				progressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Game Level Stats");
			}else if(criteria == FIGHTS_WON) {
				progressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Fights Won Stats");
				}
				else if(criteria == BOUNTY_KILLS) {
				progressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Bounty Kills Stats");
						}
				else if(criteria == GANG_SIZE) {
				progressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Gang Size Stats");	}
			
			// The request runs off the UI thread; only the posted runnable touches views.
			new Thread() {
				@Override
				public void run() {
					try {
						// On failure leaderboardList stays null, so no earlier tab's rows are
						// shown again.
						leaderboardList = null;
						leaderboardList = loadData(criteria);
					} catch (Exception e) {
						SIGLogger.e(e);
					}
					// This is posted whether or not loading succeeded; a null list makes showData
					// clear the rows and show the empty-list toast.
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								showData(leaderboardList, criteria);
								// The progress dialog is closed only after showData has finished
								// building the rows.
								if (progressDialog != null && progressDialog.isShowing())
									progressDialog.dismiss();
							} catch (Exception e) {
								SIGLogger.e(e);
								Toast.makeText(getContext(),
										SIGMessages.ERROR_LOADING_SERVER_DATA,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
		} catch (Exception e) {
			// This catches failures while starting the load, such as opening the progress dialog,
			// and not failures on the worker thread.
			SIGLogger.e(e);
			Toast.makeText(getContext(),SIGMessages.ERROR_LOADING_SERVER_DATA,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Load data from server and parse JSON
	 * 
	 * @param criteria
	 *            determines gamelevel or fights won or bounty kills or gang
	 *            size is required..
	 * @return
	 * @throws Exception
	 */
	private List<SIGLeaderboardDTO> loadData(final int criteria) throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		String response;
		params.put("pagename", SIGConstants.LEADERBOARD_PAGE_NAME);
		// The request carries the page name, the current user's id and the criteria as LeaderType.
		params.put("UserId", mMain.getSIGHud().getUserInfo().getId()+"");
		params.put("LeaderType",criteria+"");

		try {
			response = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(response);
			// A null response clears the list, but parsing still runs; an exception it throws is
			// caught below.
			if(response == null){
				leaderboardList = null;
			}
			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);
			// A true status takes the leaderboard rows from the data; a false status leaves the
			// list null.
			if (mSIGServerResponse.getStatus()) {
				leaderboardList = mSIGServerResponse.getData().getLeaderboardData();
			} else {
				mSIGServerResponse.getMessage();
				leaderboardList = null;
			}
		} catch (Exception e) {
			// This runs on the worker thread started by loadDataFromServer, so the Toast is posted
			// to the UI thread.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(),SIGMessages.ERROR_LOADING_SERVER_DATA, Toast.LENGTH_SHORT).show();
				}
			});
			SIGLogger.e(e);
		}
		// Returns the field, so the caller gets the same list that was just stored in it.
		return leaderboardList;

	}

	/**
	 * show DATA on the leaderboard screen
	 * 
	 * @param leaderboardList
	 * @param criteria
	 * @throws Exception
	 */
	private void showData(List<SIGLeaderboardDTO> leaderboardList, int criteria) throws Exception {
		((LinearLayout)findViewById(R.id.linearLayout2)).removeAllViews();

		// The header of the data column names the statistic for the current tab.
		switch (criteria) {
		case GAME_LEVEL:
			((TextView)findViewById(R.id.textView4)).setText("Level");
			break;
		case FIGHTS_WON:
			((TextView)findViewById(R.id.textView4)).setText("Fights");
			break;
		case BOUNTY_KILLS:
			((TextView)findViewById(R.id.textView4)).setText("Kills");
			break;
		case GANG_SIZE:
			((TextView)findViewById(R.id.textView4)).setText("Neighbours");
			break;
		
		}
	
		// The old rows were already removed above, so a null or empty list leaves the board blank
		// and shows a toast.
		if(leaderboardList != null && leaderboardList.size() > 0){

			for (int i  = 0; i < leaderboardList.size(); i++) {
				
				SIGLeaderboardDTO leaderboardDTO = leaderboardList.get(i);
				LayoutInflater vi = (LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View child = vi.inflate(R.layout.leaderboard_element, null);
				
				((TextView)child.findViewById(R.id.txt_rank)).setText(leaderboardDTO.getRank() +"");
				((TextView)child.findViewById(R.id.txt_name)).setText(leaderboardDTO.getName());
				((TextView)child.findViewById(R.id.txt_data)).setText(leaderboardDTO.getData() +"");
				((TextView)child.findViewById(R.id.txt_leadercoins)).setText(leaderboardDTO.getCoins()+"");
				// Gang size switches the header and the row to 4 weights and hides the second
				// header column and the peers cell. The other tabs set 5 weights and show them
				// again, undoing an earlier gang-size layout.
				if(criteria == GANG_SIZE){
					((LinearLayout)findViewById(R.id.fixbar)).setWeightSum(4);
					((TextView)findViewById(R.id.textView2)).setVisibility(View.GONE);
					((LinearLayout)child.findViewById(R.id.ll_data)).setWeightSum(4);
					child.findViewById(R.id.relativeLayout4).setVisibility(View.GONE);
				}else{
					((LinearLayout)findViewById(R.id.fixbar)).setWeightSum(5);
					((TextView)findViewById(R.id.textView2)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.textView2)).setText("Neighbours");
					((TextView)child.findViewById(R.id.txt_leaderpeers)).setVisibility(View.VISIBLE);
					((TextView)child.findViewById(R.id.txt_leaderpeers)).setText(leaderboardDTO.getPeers()+"");
				}
				try {
					// The drawable is looked up by name, for example profile id 7 gives img7. A
					// missing name yields id 0, getDrawable then throws, and the row is still
					// added without an image.
					int resourceId = mMain.getResources().getIdentifier("img"+Integer.toString(leaderboardDTO.getProfileId()), "drawable", mMain.getPackageName());
					((ImageView)child.findViewById(R.id.imv_entity)).setImageDrawable(mMain.getResources().getDrawable(resourceId));
		
				} catch (Exception e) {
					SIGLogger.e("Leaderboard List Causes Problem when getting profile image from asset");
					Toast.makeText(getContext(), "Leaderboard List Causes Problem when getting profile image",Toast.LENGTH_SHORT).show();
				}
				((LinearLayout)findViewById(R.id.linearLayout2)).addView(child);
			}
		}else{
			Toast.makeText(getContext(),"Leaderboard List is empty",Toast.LENGTH_SHORT).show();
		}
	}
}
