/*
 * Shows a full-screen offers dialog that first syncs the player's game performance, then fetches
 * offers from the server on a worker thread and lays them out on the handler thread. Regular
 * offers are grouped into category blocks with two columns, and type-2 offers become promotional
 * tiles. Tapping an offer or tile claims it through the server on another worker thread. The
 * returned user info replaces the HUD's, and a toast is posted back. The top buttons cancel, open
 * the in-app coin dialog or start the free-coins activity.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdedex.Publisher;
import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.dao.SIGInventoryDAO;
import com.zenlenix.sig.engine.dal.network.SIGGodFatherCalls;
import com.zenlenix.sig.engine.dto.GodFatherInfoItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.util.List;

public class SIGGodfatherDialog2 extends SIGDialog implements View.OnClickListener { 
	
	protected List<GodFatherInfoItem> mGodfatherData;
	/**
	 * Used only to look up a promotional tile's inventory item by its item id.
	 */
	SIGInventoryDAO mDao=new SIGInventoryDAO();
	private final Handler handler = new Handler();
	/**
	 * Field initializers run after the super constructor, so this reads whatever mMain the
	 * superclass set, captured once when the dialog is built.
	 */
	private SycnableUserGamePerformance syncableUserPerformance = mMain.getSyncableUserPerformance();
	/**
	 * Both handlers are created on the thread that builds the dialog, so runnables posted to
	 * either from worker threads run on that thread's looper.
	 */
	private final Handler uiHandler;
	private final SIGGodFatherCalls call;
	private ProgressDialog progressDialog=null;

	public SIGGodfatherDialog2(SIGMainGameActivity pMain, SIGDialog pParentDialog,String message) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		uiHandler = new Handler();
		call=new SIGGodFatherCalls();
		// Layout inflation and listener wiring are posted rather than run inline, so they happen
		// on the handler's next turn after construction.
		uiHandler.post(new Runnable()   {
			public void run() {
				setBasicContents();
			}
		});
	}
	public void setBasicContents(){
		setContentView(R.layout.godfather2);
		
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_buycoins).setOnClickListener(this);
		findViewById(R.id.btn_GetFreeCoins).setOnClickListener(this);
		
	}
	
	/**
	 * Posted to the same handler after the content-setting runnable queued in the constructor, so
	 * the views exist before offers load.
	 */
	public void init(){
		uiHandler.post(new Runnable()   {
			public void run() {
				initializeElements();
			}
		});
		
	}

	public void initializeElements() {
		// The loading dialog is shown before the worker starts, and it is dismissed later inside
		// loadOffersFromServer's posted runnable.
		try {
			progressDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading Offers...");
			
			new Thread() {
				public void run() {
					// Runs in sequence on one worker thread, so the offers request is sent only
					// after the sync call has returned or failed.
					syncGame();
					loadOffersFromServer();
				}
			}.start();
		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(getContext(),SIGMessages.ERROR_LOADING_SERVER_DATA,Toast.LENGTH_SHORT).show();
		}
	}
	
	public void syncGame() {
		try {
			// Any exception here is only logged, so offers still load when sync fails.
			SIGServerResponse mSyncResponse = syncableUserPerformance.sync();
			// Only status code 11 refreshes the HUD and installs a fresh performance object; any
			// other code leaves both as they were.
			if (mSyncResponse.getStatusCode() == 11) {
				mMain.getSIGHud().updateHUDValues(mSyncResponse.getData().getUserData());
				mMain.setSyncableUserPerformance(new SycnableUserGamePerformance(mMain));
			}
		} catch (Exception er) {
			SIGLogger.e(er);
		}
	}
	
	public void loadOffersFromServer() {
		// Runs on the worker thread; the result is stored in the field that displayOffers walks.
		mGodfatherData=call.getGodFatherOffers(mMain.getSIGHud().getUserInfo().getId());
		SIGLogger.e(mGodfatherData+" list");
		handler.post(new Runnable() {
			public void run() {
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				// A null or empty list shows the message dialog instead, and its OK button closes
				// this dialog.
				if(mGodfatherData!=null && mGodfatherData.size()>0)
						 {
							displayOffers(mGodfatherData); 
							// The coin toast appears only from 10000 coins upward; 9999 shows
							// nothing.
							if(mMain.getSIGHud().getUserInfo().getCoins()>9999)
								Toast.makeText(mMain,"Currently you have "+mMain.getSIGHud().getUserInfo().getCoins()+" coins", 
										Toast.LENGTH_SHORT).show();
						 }
				else
					uiHandler.post(new Runnable() { 
						public void run() {
							
							SIGPopUps.showMessageDialog(mMain,"Some Internet Issue Occuerd or No Data Found.",new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									dismiss();
								}
							}, "OK");
						}
					});
			}
		});
	}
	
	/**
	 * Walks the stored list in order and starts a new category block whenever a non-promotional
	 * offer's type differs from the previous one. Types 1,1,3,1 therefore give three blocks, not
	 * two. Within a block, offers alternate columns: the first goes left, the second right, the
	 * third left.
	 */
	public void displayOffers(List<GodFatherInfoItem> mGodFatherInfoItems) 
	{
		View childCategory=null;
		// category_Id starts at 0, so the first non-promotional offer with a nonzero type always
		// opens a block.
		int child=0,category_Id=0;
		LayoutInflater vi = (LayoutInflater)mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int ctr=0; ctr<mGodfatherData.size();ctr++)
		{
			if(mGodfatherData.get(ctr).getType()!=2)
			{
					final GodFatherInfoItem gfOffer=mGodfatherData.get(ctr);
							
					// a new category block starts whenever the offer type changes
					if(category_Id != gfOffer.getType())
					{
						category_Id=gfOffer.getType();
						childCategory = vi.inflate(R.layout.godfather_category_element, null);
						if(getCategoryTitle(gfOffer.getType())=="")
						{
							((TextView)childCategory.findViewById(R.id.txt_category_title)).setVisibility(View.GONE);
						}
						else
							((TextView)childCategory.findViewById(R.id.txt_category_title)).setText(getCategoryTitle(gfOffer.getType()));
						
						((LinearLayout)findViewById(R.id.ll_offers_main)).addView(childCategory);
						// Column alternation restarts at each new block, so every block begins in
						// its left column.
						child=0;
					}
					
				
					vi = (LayoutInflater)mMain.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View childOffer = vi.inflate(R.layout.godfather_element, null);
					((TextView)childOffer.findViewById(R.id.txt_epoints)).setText(gfOffer.getRespectPointsRequired()+"");
					((Button)childOffer.findViewById(R.id.btn_offer_detail)).setText(gfOffer.getDescription());
					((Button)childOffer.findViewById(R.id.btn_offer_detail)).setTag(gfOffer);
					((Button)childOffer.findViewById(R.id.btn_offer_detail)).setOnClickListener(new View.OnClickListener() {
						
						// The tag carries the offer bound to this button; if the player has fewer
						// coins than it requires, the tap does nothing.
						public void onClick(View v) {
							GodFatherInfoItem gfItem=(GodFatherInfoItem)v.getTag();
							if(mMain.getSIGHud().getUserInfo().getCoins()>=gfItem.getRespectPointsRequired())
							{
								loadStatsFromServer(gfItem.getOfferId());
							}
						}
					});
					
					if(child%2 ==0)
						((LinearLayout)childCategory.findViewById(R.id.ll_offers_left)).addView(childOffer);
					else
						((LinearLayout)childCategory.findViewById(R.id.ll_offers_right)).addView(childOffer);
					child++;
			}
			// Type-2 offers skip the category layout and are added as separate tiles to another
			// container.
			if(mGodfatherData.get(ctr).getType()==2)
				showPromotionalOffer(mGodfatherData.get(ctr));
		}
	}
	
	/**
	 * Builds a tile from the offer and its inventory item looked up by item id. Text and image
	 * failures are caught separately, so a missing image still leaves the text shown. The tile is
	 * added whether or not the item was found.
	 */
	public void showPromotionalOffer(final GodFatherInfoItem gfOffer)
	{
		final int itemId=gfOffer.getOfferId();
		final int respectPoints=gfOffer.getRespectPointsRequired();
		LayoutInflater vi = (LayoutInflater) mMain
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View child = vi.inflate(R.layout.pitem, null);
		// May yield null; the click handler checks for that before claiming.
		final SIGInventoryInfo inventory=mDao.getGameObjectInfoById(getContext(), gfOffer.getItemId());
		try{
		((TextView)child.findViewById(R.id.t_points)).setText(gfOffer.getRespectPointsRequired()+"");
		((TextView)child.findViewById(R.id.t_name)).setText(gfOffer.getDescription()+"");
		((TextView)child.findViewById(R.id.ta_value)).setText(inventory.getAttack()+"");
		((TextView)child.findViewById(R.id.td_value)).setText(inventory.getDefense()+"");
		}
		catch(Exception e){
			SIGPopUps.showToastShort(mMain,"problem occured while loading data");
		}
		
		try{
			((ImageView)child.findViewById(R.id.imagegun)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(inventory.getImageName()));
		}catch(Exception e){
			SIGLogger.e("List Causes Problem when getting profile image from asset");
			Toast.makeText(getContext(), "Problem loading image", Toast.LENGTH_SHORT).show();
		}

		((LinearLayout)findViewById(R.id.linearLayout2)).addView(child);
		child.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				try{
				SIGFlurryInteg.logEvent("GodFather Dialog - Some Promotion Button");
				// Stops before any server call when the item was not found, since the local
				// inventory add needs it.
				if(inventory==null)
				{
					Toast.makeText(getContext(),SIGMessages.ERROR_LOADING_SERVER_DATA,Toast.LENGTH_SHORT).show();
					return;
				}
				updatePromotionalItems(itemId,respectPoints,inventory);
				}
				catch(Exception e)
				{
					SIGLogger.e(e);
					Toast.makeText(getContext(),SIGMessages.ERROR_LOADING_SERVER_DATA,Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Handles only the three top buttons wired in setBasicContents; offer buttons and tiles have
	 * their own listeners.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel)
			dismiss();
		else if (id == R.id.btn_buycoins) {
			SIGFlurryInteg.logEvent("HUD - Buy Coins Button");
			// Passing this as parent links the in-app dialog to this one.
			SIGInAppDialog inappDialog = new SIGInAppDialog(mMain, this);
			inappDialog.show();
		}
		else if(id == R.id.btn_GetFreeCoins){
			try{
				
				Intent publisherViewIntent = new Intent(mMain, Publisher.class);
				mMain.startActivity(publisherViewIntent);
				// Runs only if startActivity did not throw; otherwise the dialogs stay open and a
				// message is shown.
				dismissAll();
				} 
			catch(Exception e){
				SIGPopUps.showMsgDialog(mMain,"Currently service is not available please try later");
			}
		}
	}
	
	/**
	 * Claims when coins cover the requirement; otherwise requests purchase of just the shortfall.
	 * With 500 required and 200 held, it asks for 300 coins.
	 */
	public void purchaseOffer(final GodFatherInfoItem item) {
		if (mMain.getSIGHud().getUserInfo().getCoins() >= item.getRespectPointsRequired()) {
			loadStatsFromServer(item.getOfferId());
		}
		else {
			mMain.uiHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mMain, SIGMessages.NOT_ENOUGH_COINS+" Please, buy stars to avail this offer.", Toast.LENGTH_LONG).show();
					mMain.getInAppController().purchaseRequiredCoins(item.getRespectPointsRequired()-mMain.getSIGHud().getUserInfo().getCoins(), mMain);
				}
			});
		}
	}

	/**
	 * Calls the server on a new thread. A null result posts a failure toast; otherwise it stores
	 * the returned user info in the HUD from that thread, then posts the offer-specific toast.
	 */
	public void loadStatsFromServer(final int offerId) {
		try {
			Toast.makeText(getContext(), "Wait......", Toast.LENGTH_SHORT).show();
			new Thread() {
				public void run() {
					final UserInfo mUserInfo = call.availGodFatherOffer(offerId, mMain.getSIGHud().getUserInfo().getId());
					if(mUserInfo==null)
					{
						uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getContext(), "Item can't be given to you", Toast.LENGTH_SHORT).show();							
							}
						});
					}
					else{
					// Set before posting, so updateData's default branch and the coin check read
					// the new balance.
					mMain.getSIGHud().setUserInfo(mUserInfo);
					handler.post(new Runnable() {
						public void run() {
							updateData(offerId);
							if(mMain.getSIGHud().getUserInfo().getCoins()>9999)
								Toast.makeText(mMain,"Now you have "+mMain.getSIGHud().getUserInfo().getCoins()+" coins", Toast.LENGTH_SHORT).show();
						}
					});
				}
				}
			}.start();
		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(getContext(),SIGMessages.ERROR_LOADING_SERVER_DATA,Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same pattern as loadStatsFromServer, but for a promotional tile, and it sends the user id,
	 * item id and required points.
	 */
	public void updatePromotionalItems(final int itemId,final int respectPoints,final SIGInventoryInfo inventory) {
		try {
			Toast.makeText(getContext(), "Wait......", Toast.LENGTH_SHORT).show();
			new Thread() {
				public void run() {
					
					final UserInfo mUserInfo = call.availGodFatherPromotionalOffer(mMain.getSIGHud().getUserInfo().getId(), itemId, respectPoints);
					
					if(mUserInfo==null)
					{
						uiHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(getContext(), "Promotion can't be given to you", Toast.LENGTH_SHORT).show();							
							}
						});
					}
					else{
						promotionalItemBought(mUserInfo,inventory);
					}
				}
			}.start();
		} catch (Exception e) {
			SIGLogger.e(e);
			Toast.makeText(getContext(),SIGMessages.ERROR_LOADING_SERVER_DATA,Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Called on the worker thread, so the HUD update and inventory add happen there; only the
	 * toasts are posted to the handler.
	 */
	public void promotionalItemBought(UserInfo mUserInfo,final SIGInventoryInfo inventory)
	{
		mMain.getSIGHud().setUserInfo(mUserInfo);
			SIGLogger.i(inventory.getType()+" type");
					
					// Adds one unit of the promotional item to the local inventory after the
					// server accepted the claim.
					mMain.getInventoryManager().addInventory(inventory, 1);
					
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(getContext(), "Promotional item is provided", Toast.LENGTH_SHORT).show();
							if(mMain.getSIGHud().getUserInfo().getCoins()>9999)
								Toast.makeText(mMain,"Now you have "+mMain.getSIGHud().getUserInfo().getCoins()+" coins", Toast.LENGTH_SHORT).show();
						}
					});
	}
	
	
	/**
	 * Maps the claimed offer id to a confirmation toast. Ids 13 and 14 share a message, as do 15
	 * and 16, and any unlisted id reports the current coin balance instead.
	 */
	public void updateData(int offerId)
	{
		switch(offerId)
		{
		case 11:Toast.makeText(getContext(), "Energy limit increased", Toast.LENGTH_SHORT).show();
				break;
		case 12:Toast.makeText(getContext(), "Bank limit increased", Toast.LENGTH_SHORT).show();
				break;
		case 2:Toast.makeText(getContext(), "Cash given", Toast.LENGTH_SHORT).show();
				break;
		case 3:Toast.makeText(getContext(), "Neighbour added", Toast.LENGTH_SHORT).show();
				break;
		case 4:Toast.makeText(getContext(), "Energy is Refilled", Toast.LENGTH_SHORT).show();
				break;
		case 13:Toast.makeText(getContext(), "Attack booster provided", Toast.LENGTH_SHORT).show();
				break;
		case 14:Toast.makeText(getContext(), "Attack booster provided", Toast.LENGTH_SHORT).show();
				break;
		case 15:Toast.makeText(getContext(), "Defense booster provided", Toast.LENGTH_SHORT).show();
				break;
		case 16:Toast.makeText(getContext(), "Defense booster provided", Toast.LENGTH_SHORT).show();
				break;
		default: Toast.makeText(mMain,"Now you have "+mMain.getSIGHud().getUserInfo().getCoins()+" coins", Toast.LENGTH_SHORT).show();			
		}
	}
	
	/**
	 * Types 1 and any unlisted type give an empty title; type 2's title is never asked for, since
	 * displayOffers routes that type elsewhere.
	 */
	public String getCategoryTitle(int category_Id)
	{
		String text="";
		switch(category_Id)
		{
			case 1:text="";break;
			case 2:text="Promotional Items";break;
			case 3:text="Strength Boast";break;
		}
		return text;
	}
	
	
}
