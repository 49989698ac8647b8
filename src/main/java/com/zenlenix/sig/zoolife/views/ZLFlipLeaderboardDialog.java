/*
 * Builds a full-screen leaderboard dialog whose ViewFlipper holds four pages: top rated, top new
 * rated, top voted and top new voted. The constructor lays out the header and flipper and attaches
 * a gesture detector to them. The caller then runs loadDataFromServer, which fetches data on a
 * worker thread, either from the login object's cached data or from a server request. It then
 * posts back to the UI thread to rebuild the pages. Each page is a grid of up to twelve tiles, and
 * tapping a tile opens that user's detail dialog.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.extras.ZLLeaderboardMainDTO;
import com.zenlenix.sig.engine.gl.managers.SIGConnectionManager;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.utils.SIGResponseParser;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.managers.ZLLogin;
import com.zenlenix.sig.zoolife.utils.ImageLoader;
import com.zenlenix.sig.zoolife.utils.SIGGUIHelper;
import com.zenlenix.sig.zoolife.utils.SIGGestureDetector;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZLFlipLeaderboardDialog extends SIGDialog implements android.view.View.OnClickListener{
	SIGMainGameActivity mMain = null;
	ZLLeaderboardMainDTO leaderboardData = null;
	/**
	 * Order must match the order in which showData adds pages, because setHeadings indexes this
	 * array by the flipper's displayed child.
	 */
	private String[] headings = {"Top Rated","Top New Rated", "Top Voted","Top New Voted"};
	private ViewFlipper viewFlipper;
	LayoutInflater inflater = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Bound to the looper of the thread that builds the dialog; worker-thread code posts through
	 * it to touch views and show toasts.
	 */
	private final Handler uiHandler = new Handler();
	public ImageLoader imageLoader=null;
	
	
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	/**
	 * Constructor
	 */
	public ZLFlipLeaderboardDialog (SIGMainGameActivity pMain, SIGDialog pParentDialog){
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mMain = pMain;
		imageLoader = new ImageLoader(mMain);
		try {
			setBasicContents();
			// Must run after setBasicContents, because the viewFlipper passed in is only assigned
			// there.
			gestureDetector = new GestureDetector(new SIGGestureDetector(mMain,viewFlipper,this));
	
			// Forwards touches to the same detector, so it can be attached to child views that
			// would otherwise consume swipes.
			gestureListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};
		} catch (IOException e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
		
	}
	
	public void setBasicContents() throws IOException {
		setContentView(R.layout.zl_leaderboard_main);
		((ImageView) findViewById(R.id.btn_cancel_leaderboard)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_previous_leaderboard)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_next_leaderboard)).setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_current_leaderboard)).setText(headings[0]);
		((TextView) findViewById(R.id.tv_previous_leaderboard)).setText("");
		((TextView) findViewById(R.id.tv_next_leaderboard)).setText(headings[1]);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		
		inflater = (LayoutInflater) mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // The event is dispatched to the children first so taps on tiles and labels still work,
	    // then the gesture detector decides the return value.
	    super.dispatchTouchEvent(ev);
	    return gestureDetector.onTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_previous_leaderboard:
			// The flipper is handed to SIGGUIHelper, and the headings are then recomputed from
			// whatever child the flipper now displays.
			SIGGUIHelper.setAnimationSlideLeftToRight(mMain,viewFlipper);
			setHeadings();
			break;
		case R.id.tv_next_leaderboard:
			SIGGUIHelper.setAnimationSlideRightToLeft(mMain,viewFlipper);
			setHeadings();
			break;
		case R.id.btn_cancel_leaderboard:
			// After dismissing, control falls into the empty default case, which has no effect.
			this.dismiss();
		default:
			break;
		}
	}
	
	/**
	 * Labels come from the displayed child index. For child 0 of 4: previous is "", current is
	 * "Top Rated", next is "Top New Rated". For child 3: next is "" because 3+1 reaches the child
	 * count.
	 */
	public void setHeadings(){
		((TextView) findViewById(R.id.tv_current_leaderboard)).setText(headings[viewFlipper.getDisplayedChild()]);
		// If an index falls outside headings, for example when there are more children than
		// headings, the label is cleared instead of the exception propagating.
		try{
			((TextView) findViewById(R.id.tv_previous_leaderboard)).setText(((viewFlipper.getDisplayedChild()-1) <0 ? "" : headings[viewFlipper.getDisplayedChild()-1]));
		} catch (Exception e) {
			SIGLogger.e(e);
			((TextView) findViewById(R.id.tv_previous_leaderboard)).setText("");
		}
		
		try{
			((TextView) findViewById(R.id.tv_next_leaderboard)).setText(((viewFlipper.getDisplayedChild()+1) >= viewFlipper.getChildCount() ? "" : headings[viewFlipper.getDisplayedChild()+1]));
		} catch (Exception e) {
			SIGLogger.e(e);
			((TextView) findViewById(R.id.tv_next_leaderboard)).setText("");
		}
	}
	public void loadDataFromServer(){
		try {
			// The loading dialog is created on the calling thread before the worker starts, so the
			// caller should be on the UI thread.
			progressDialog = SIGPopUps.showLoadingProgressDialog(this.getContext(), "Loading Leaderboard...");
			Thread lbThread = new Thread() {
				public void run() {
					try {
						// Cached data on the login object takes priority, and the network is only
						// used when that cache is null.
						if(((ZLLogin) mMain.getSigLogin()).leaderboardData != null)
							leaderboardData = ((ZLLogin) mMain.getSigLogin()).leaderboardData ;
						else
							leaderboardData = loadData();
					} catch (Exception e) {
						SIGLogger.e(e);
					}
					// The post is made even if loading threw, so showData always runs with either
					// the loaded data or null.
					uiHandler.post(new Runnable() {
						public void run() {
							try {
								showData(leaderboardData);
							} catch (Exception e) {
								SIGLogger.e(e);
								Toast.makeText(getContext(), SIGMessages.ERROR_LOADING_SERVER_DATA, Toast.LENGTH_SHORT).show();
							}
							// The progress dialog is closed three seconds after the pages are
							// built, from the Timer's own thread rather than the UI thread.
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								}
							}, 3000);
						}
					});
				}
			};
			lbThread.start();
		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(getContext(), SIGMessages.ERROR_LOADING_SERVER_DATA, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends a request with the leaderboard page name and the current user's id, parses the reply,
	 * and returns the leaderboard section only when the status is true. In every other case,
	 * including any exception, it returns null and also stores the result in the leaderboardData
	 * field.
	 */
	private ZLLeaderboardMainDTO loadData() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagename", SIGConstants.ZOOLIFE_LEADERBOARD_PAGE_NAME);
		// The numeric user id is sent as its decimal string, for example 42 becomes "42".
		params.put("UserId", new StringBuilder(String.valueOf(mMain.getSIGHud().getUserInfo().getId())).toString());
		try {
			String response = SIGConnectionManager.sendRequest(params);
			SIGLogger.i(response);
			if (response == null) {
				leaderboardData = null;
			}
			SIGResponseParser respParser = new SIGResponseParser();
			SIGServerResponse mSIGServerResponse = respParser.parseServerGameData(response);
			
			// A false status discards the reply's message and yields null, which showData reports
			// as an empty list.
			if (mSIGServerResponse.getStatus()) {
				leaderboardData = mSIGServerResponse.getData().getZlLeaderBoard();
				
			} else {
				mSIGServerResponse.getMessage();
				leaderboardData = null;
			}
		} catch (Exception e) {
			// This runs on the worker thread, so the Toast is posted to the UI thread.
			leaderboardData = null;
			uiHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(getContext(), SIGMessages.ERROR_LOADING_SERVER_DATA, Toast.LENGTH_SHORT).show();
				}
			});
			SIGLogger.e(e);
		}  
			
		return leaderboardData;
	}
	
	/**
	 * Null data leaves the existing pages untouched and shows a toast. Otherwise, all pages are
	 * rebuilt from the four lists.
	 */
	private void showData(final ZLLeaderboardMainDTO leaderboardData) throws Exception {
		if (leaderboardData != null){
			// Pages are cleared first, so calling this again replaces the old pages instead of
			// appending a second set.
			viewFlipper.removeAllViews();
			leaderboardData.getFeatured();
			List<SIGLeaderboardDTO> topRatedList = leaderboardData.getTopRated();
			List<SIGLeaderboardDTO> topNewRatedList = leaderboardData.getTopNewRated();;
			List<SIGLeaderboardDTO> topVotedList = leaderboardData.getTopVoted();;
			List<SIGLeaderboardDTO> topNewVotedList = leaderboardData.getTopNewVoted();;
			
			inflater.inflate(R.layout.zl_leaderboard_new, null);
			View topRatedLeaderboard = inflater.inflate(R.layout.zl_leaderboard_new, null);
			View topNewRatedLeaderboard = inflater.inflate(R.layout.zl_leaderboard_new, null);
			View topVotedLeaderboard = inflater.inflate(R.layout.zl_leaderboard_new, null);
			View topNewVotedLeaderboard = inflater.inflate(R.layout.zl_leaderboard_new, null);
			
			// Adds the pages in the same order as the headings array, so index 0 is top rated and
			// index 3 is top new voted.
			viewFlipper.addView(showTopRatedLeaderboard(topRatedList,topRatedLeaderboard));
			viewFlipper.addView(showTopNewRatedLeaderboard(topNewRatedList,topNewRatedLeaderboard));
			viewFlipper.addView(showTopVotedLeaderboard(topVotedList,topVotedLeaderboard));
			viewFlipper.addView(showTopNewVotedLeaderboard(topNewVotedList,topNewVotedLeaderboard));
		} else {
			Toast.makeText(this.getContext(), "Leaderboard List is empty", Toast.LENGTH_SHORT).show();
		}	
	}
	
	private View showFeaturedLeaderboard(List<SIGLeaderboardDTO> featuredList,View pView){
		return createFeaturedLeaderboard(featuredList, pView);
	}
	private View showTopRatedLeaderboard(List<SIGLeaderboardDTO> topRatedList,View pView){
		return createSpecificLeaderboard(topRatedList, pView);
	}
	private View showTopNewRatedLeaderboard(List<SIGLeaderboardDTO> topNewRatedList,View pView){
		return createSpecificLeaderboard(topNewRatedList, pView);
	}
	private View showTopVotedLeaderboard(List<SIGLeaderboardDTO> topVotedList,View pView){
		return createSpecificLeaderboard(topVotedList, pView);
	}
	private View showTopNewVotedLeaderboard(List<SIGLeaderboardDTO> topNewVotedList,View pView){
		return createSpecificLeaderboard(topNewVotedList, pView);
	}
	
	private View createFeaturedLeaderboard(List<SIGLeaderboardDTO> list, View pView){
			
		return pView;
	}
	
	/**
	 * Fills a 4-row by 3-column grid from the list and appends each row to the page's
	 * ll_leaderboard_view. A null or empty list returns the page unchanged.
	 */
	private View createSpecificLeaderboard(final List<SIGLeaderboardDTO> list, View pView){
		
		if (list != null && list.size() > 0) {
			final int totalCells = 12;
			final int colCount = 3;
			// With 12 cells and 3 columns, ceil(12/3) gives 4 rows.
			int rowCount = (int) Math.ceil((double)totalCells / colCount);
			LinearLayout RowWise =  (LinearLayout) inflater.inflate(R.layout.zl_leaderboard_row, null);
			
			for (int i=1; i<=rowCount; i++) {
				
				// Simplifies to colCount for every row: for example, with i=1, (4*3)-(3*3) = 3.
				int temp = (rowCount-i+1)*colCount  - ((rowCount-i)*colCount);

				for (int j=0; j<temp; j++) {
					// Row i, column j maps to (i-1)*3+j, so row 1 reads entries 0..2 and row 4
					// reads 9..11. At most the first 12 entries are read.
					int objIndex = i*colCount+j-colCount;
					// A short list stops filling early. With 7 entries, row 3 fills only column 0
					// (index 6), and row 4 fills nothing but is still added.
					if (objIndex >= list.size()) {
						break;
					}
					final SIGLeaderboardDTO data = list.get(objIndex);
					
					// Column j of the row layout is reused as the tile, so the row layout must
					// have at least three children.
					View element = RowWise.getChildAt(j);
					TextView userName = (TextView) element.findViewById(R.id.tv_leaderboard_rank_name);
					userName.setText(new StringBuilder(String.valueOf(data.getRank())).append(". ").append(data.getName()).toString());
					
					TextView userCommentsCount = (TextView) element.findViewById(R.id.tv_leaderboard_comments_count);
					userCommentsCount.setText("Total comments \n"+data.getCommentsCount());

					imageLoader.DisplayImage(data.getZooImageURL(), (ImageView) element.findViewById(R.id.iv_leaderboard_thumbnail), null);
					
					// Only tiles that receive data are made visible here.
					element.setVisibility(View.VISIBLE);
					
					element.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Captures this tile's entry, so each tile opens its own profile.
							visitUser(data.getProfileId());
						}
					});
				}
				
				((LinearLayout)pView.findViewById(R.id.ll_leaderboard_view)).addView(RowWise);
				// A fresh row is inflated after each add because a view can have only one parent.
				RowWise = (LinearLayout) inflater.inflate(R.layout.zl_leaderboard_row, null);
			}
			return pView;
		} else {
				SIGLogger.i("list is empty");
				return pView;
		}
	}
	
	/**
	 * Opens the detail dialog with this dialog as its parent, shows it, and only then asks it to
	 * load the user's details.
	 */
	public void visitUser(int userId){
		ZLLeaderBoardDetailDialog boardDetailDialog = new ZLLeaderBoardDetailDialog(mMain, this, userId);
		boardDetailDialog.show();
		boardDetailDialog.loadDetails();
	}

}
