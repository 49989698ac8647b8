/*
 * Shows a list of coin packs for purchase through the activity's in-app controller. The
 * constructor sets the layout, then starts a background task that has the controller load its pack
 * list. The rows are built on the UI thread once loading finishes. Any click closes all dialogs,
 * and a click on a pack row also sends a purchase request carrying that row's pack id.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdedex.Publisher;
import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.util.List;

public class SIGInAppDialog extends SIGDialog implements View.OnClickListener{

	/**
	 * Declared but never assigned; the controller's own showDialog and closeDialog handle loading
	 * feedback.
	 */
	private ProgressDialog mProgressDialog;
	protected List<InAppData> mInAppDataList;

	public SIGInAppDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog, R.style.dialogs_animation);
		setBasicContents();
		new initDataTask().execute();
	}

	/**
	 * Method used to set various element of dialog.
	 */
	public void setBasicContents() {
		this.setContentView(R.layout.in_app);
		this.findViewById(R.id.btn_cancel).setOnClickListener(this);
        
	}
	
	/**
	 * Method to initialize dialog elements
	 */
	protected void initializeElements() {

		((LinearLayout) this.findViewById(R.id.ll_inapp_list_left)).removeAllViews();
		((LinearLayout) this.findViewById(R.id.ll_inapp_list_right)).removeAllViews();
		
		// The free-coins entry always goes first into the left column, ahead of any packs.
		addGetFreeCoinsElement();
		
		if(mInAppDataList != null && mInAppDataList.size() > 0){
			for (int i = 0; i < mInAppDataList.size(); i++) {
				InAppData data = mInAppDataList.get(i);
				LayoutInflater vi = (LayoutInflater) mMain
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View child = vi.inflate(R.layout.in_app_element, null);
				
		      
				((TextView) child.findViewById(R.id.tv_coins)).setText(Integer
						.toString(data.getCoins()));
				((TextView) child.findViewById(R.id.tv_inapp_data)).setText("Coins For $"
						+ data.getAmount());

				// The pack id stored here is what onClick turns into the purchase request string.
				child.setTag(data.getId());
				child.setOnClickListener(this);
				// Odd indexes go left, because the left column already holds the free-coins entry.
				// With three packs, the left column shows free coins then pack 1, and the right
				// shows packs 0 and 2.
				if (i % 2 == 1) {
					((LinearLayout) this.findViewById(R.id.ll_inapp_list_left))
							.addView(child);
				} else {
					((LinearLayout) this.findViewById(R.id.ll_inapp_list_right))
							.addView(child);
				}
			}
		}
	}
	
	public void addGetFreeCoinsElement() {
		
		LayoutInflater vi = (LayoutInflater) mMain
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View child = vi.inflate(R.layout.in_app_element, null);
		
		child.findViewById(R.id.rl_purchase_coins).setVisibility(View.GONE);
		
		child.findViewById(R.id.rl_free_coins).setVisibility(View.VISIBLE);
		// Has its own listener, so this button never reaches the dialog's onClick or sends a
		// purchase request.
		child.findViewById(R.id.btn_Get_Free_Coins).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try{
					Intent publisherViewIntent = new Intent(mMain, Publisher.class);
					mMain.startActivity(publisherViewIntent);
					dismissAll();
					} 
				catch(Exception e){
					SIGPopUps.showMsgDialog(mMain,"Currently service is not available please try later");
				}
			}
		});
		
		
		((LinearLayout) this.findViewById(R.id.ll_inapp_list_left)).addView(child);
		
	}

	@Override
	public void onClick(View v) {
		

		try {
			dismissAll();
		} catch (Exception e) {
			SIGLogger.e(e);
		}
		
		// Every view with this listener other than cancel is a pack row, so its tag is a pack id.
		if (v.getId() != R.id.btn_cancel) {
			mMain.getInAppController().sendPurchaseRequest(
					String.valueOf(v.getTag()), mMain);
		}
	}
	
	/**
	 * Loads the controller's data off the UI thread, then builds the rows and closes the
	 * controller's dialog on the UI thread in onPostExecute.
	 */
	private class initDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			mMain.getInAppController().showDialog();
			mMain.getInAppController().initializeData();
			
			mInAppDataList = mMain.getInAppController().getmInAppDataList();
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			initializeElements();
			mMain.getInAppController().closeDialog();
		}
	}
}
