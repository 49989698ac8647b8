package com.zenlenix.sig.engine.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.dao.SIGInventoryDAO;
import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Full-screen dialog listing the owned inventory in five sections by type: 1, 2, 3, 4 and
 * everything else. Only objects with a count above zero are listed, and each empty section shows
 * its own message view instead.
 */
public class SIGUserInventoryDialog extends SIGDialog {

	/*
	 * Constants
	 */
	private final int NO_OF_WEAPONS_SHOW_PER_LINE = 3;
	private final int MAX_NAME_LENGTH = 20;
	/**
	 * A name longer than MAX_NAME_LENGTH is cut to NAME_LENGTH characters plus "...". A
	 * 25-character name becomes 18 characters and three dots, 21 in all. Names of exactly 20
	 * characters stay whole.
	 */
	private final int NAME_LENGTH = 18;

	/*
	 * Variables
	 */
	private ArrayList<SyncableUserInventoryObject> mArsenalList;
	private ArrayList<SyncableUserInventoryObject> mArmourList;
	private ArrayList<SyncableUserInventoryObject> mTransportaionList;
	private ArrayList<SyncableUserInventoryObject> mPromotionalList;
	private ArrayList<SyncableUserInventoryObject> mOthersList;

	/*
	 * A Parameterized constructor of the dialog
	 */
	public SIGUserInventoryDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog) {

		super(pMain, pParentDialog,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// An IOException from building the content is logged and swallowed, so the dialog can
		// still be constructed with only part of its views filled.
		try {

			setBasicContents();

		} catch (IOException e) {

			SIGLogger.e(e);
			e.printStackTrace();

		}

	}

	/*
	 * This is used to set the basic content of the dialog
	 */
	public void setBasicContents() throws IOException {

		// Setting the content of the dialog
		setContentView(R.layout.dialog_user_inventory);

		// Setting the title
		((ImageView) findViewById(R.id.iv_title))
				.setImageResource(R.drawable.txt_my_weapons);

		// Adding a click listener on cancel button
		((Button) findViewById(R.id.btn_cancel))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						dismiss();

					}

				});

		// Each section gets one layout for its rows and one message view shown when it is empty.
		// The layout id and message id must stay paired with the same type number here and in
		// updateView.
		LinearLayout linArsenal = (LinearLayout) findViewById(R.id.lin_arsenal);
		LinearLayout linArmour = (LinearLayout) findViewById(R.id.lin_armour);
		LinearLayout linTransportation = (LinearLayout) findViewById(R.id.lin_transportation);
		LinearLayout linPromotional = (LinearLayout) findViewById(R.id.lin_promotional);
		LinearLayout linOthers = (LinearLayout) findViewById(R.id.lin_others);

		// Getting the inventory elements
		HashMap<Integer, SyncableUserInventoryObject> mMapInventory = mMain
				.getInventoryManager().getInventoryCollection();

		// Creating new lists
		mArsenalList = new ArrayList<SyncableUserInventoryObject>();
		mArmourList = new ArrayList<SyncableUserInventoryObject>();
		mTransportaionList = new ArrayList<SyncableUserInventoryObject>();
		mPromotionalList = new ArrayList<SyncableUserInventoryObject>();
		mOthersList = new ArrayList<SyncableUserInventoryObject>();

		// Filling the list
		fillAllLists(mMapInventory);

		// Showing each list, or its empty message
		if (mArsenalList.size() > 0) {

			showList(mArsenalList, linArsenal);

		} else {

			findViewById(R.id.tv_arsnel_message).setVisibility(View.VISIBLE);
		}

		if (mArmourList.size() > 0) {

			showList(mArmourList, linArmour);

		} else {

			findViewById(R.id.tv_armour_message).setVisibility(View.VISIBLE);
		}

		if (mTransportaionList.size() > 0) {

			showList(mTransportaionList, linTransportation);

		} else {

			findViewById(R.id.tv_tranprtion_message).setVisibility(
					View.VISIBLE);
		}

		if (mPromotionalList.size() > 0) {

			showList(mPromotionalList, linPromotional);

		} else {

			findViewById(R.id.tv_promotion_message).setVisibility(View.VISIBLE);
		}

		if (mOthersList.size() > 0) {

			showList(mOthersList, linOthers);

		} else {

			findViewById(R.id.tv_others_message).setVisibility(View.VISIBLE);
		}

	}

	/*
	 * This is used to show the items in the dialog box
	 * 
	 * @param pList This is the list of the items to be shown in the dialog box
	 * 
	 * @param pLin The layout where the view is to be added,
	 */
	private void showList(ArrayList<SyncableUserInventoryObject> pList,
			LinearLayout pLin) {

		// A null list or layout leaves the section unchanged, and its empty message stays hidden.
		if (pList == null || pLin == null) {

			return;

		}

		Iterator<SyncableUserInventoryObject> iter = pList.iterator();

		// Each outer pass builds one row and the inner loop takes up to three items. Seven items
		// give rows of 3, 3 and 1, and the last row is simply shorter.
		while (iter.hasNext()) {

			// A failure inside one row is logged and skips that row. The iterator has already
			// moved past its items, so they are not retried.
			try {

				// getting a new Horizontal linear layout
				LinearLayout lin = new LinearLayout(getContext());
				lin.setOrientation(LinearLayout.HORIZONTAL);

				// Adding the items to the view
				for (int i = 0; i < NO_OF_WEAPONS_SHOW_PER_LINE; i++) {

					if (iter.hasNext()) {

						SyncableUserInventoryObject invObj = iter.next();

						// Each cell is 90 by 150 dp, with a 15 dp top margin and a 30 dp right
						// margin. The row itself is indented 30 dp from the left.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								dipsIntoPx(90), dipsIntoPx(150));

						params
								.setMargins(0, dipsIntoPx(15), dipsIntoPx(30), 0);

						lin.addView(getLayout(invObj), params);

					}

				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				params.setMargins(dipsIntoPx(30), 0, 0, 0);

				pLin.addView(lin, params);

			} catch (Exception e) {

				SIGLogger.e(e);

			}

		}

	}

	/*
	 * This is used to get the item layout corresponding to the objects
	 */
	private View getLayout(final SyncableUserInventoryObject invObj) throws Exception {

		// Inflate the item view
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View view = li.inflate(R.layout.item_user_inventory, null);

		// Getting the inventory information
		SIGInventoryDAO invDao = new SIGInventoryDAO();

		// The display data comes from the database by id on every call, while the count comes from
		// the synced inventory object.
		final SIGInventoryInfo invInfo = invDao.getGameObjectInfoById(mMain,
				invObj.getId());

		// Setting the values in the view
		if (invInfo == null) {

			SIGLogger.e("no data found in db for inventory object having id = "
					+ invObj.getId());

			// When no database row exists the method returns null. addView(null) then throws, and
			// the surrounding catch in showList drops the whole row, including any valid
			// neighbours.
			view = null;

		} else {

			// Setting the image for the object
			((ImageView) view.findViewById(R.id.iv_entity))
					.setImageBitmap(mMain.getSIGDynamicTxtrManager()
							.getBitmapFromAssetImages(invInfo.getImageName()));

			// Setting the count of the object
			((TextView) view.findViewById(R.id.tv_count)).setText("x "
					+ invObj.getCount());

			// Setting the attack strength
			((TextView) view.findViewById(R.id.tv_attack)).setText(""
					+ invInfo.getAttack());

			// Setting the defence strength
			((TextView) view.findViewById(R.id.tv_defence)).setText(""
					+ invInfo.getDefense());

			// Setting the entity name
			String name = invInfo.getName();

			if (name.length() > MAX_NAME_LENGTH) {

				name = name.substring(0, NAME_LENGTH) + "...";

			}

			((TextView) view.findViewById(R.id.tv_entityname)).setText(name);
			
			// The id is stored as a String tag. The click handler parses it back, so the tag must
			// stay numeric text.
			view.setTag(invObj.getId()+"");

			// Setting the click listener on the view
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					try {
							
						SIGFlurryInteg.logEvent("My Weapons Dialog - Inventory Details Button");	
							
						// Validates the tag; a non-numeric tag ends up in the catch
						Integer.parseInt((String)v.getTag());
							
						// Checking the type of the object
						if (invInfo.getType() == 4) {

							// if item is promotional, can't sell it
							Toast.makeText(mMain,
									"You can't sell promotional items",
									Toast.LENGTH_SHORT).show();

						} else {

							// Showing the details for other items.
							SIGInventoryDetailsDialog dialog = new SIGInventoryDetailsDialog(
									mMain, SIGUserInventoryDialog.this, invInfo,
									invObj.getCount(), v);
							dialog.show();

						}

					} catch (Exception e) {
						
						SIGLogger.e(e);
						
					}

				}

			});

		}

		return view;

	}

	/*
	 * This is used to update a view on the screen
	 * 
	 * @param objectType This is the type of the object to be updated
	 */
	public void updateView(int objectType) {

		// The type numbers must match fillAllLists. Anything other than 1 to 4 goes to the others
		// section.
		switch (objectType) {

		case 1:

			// This only makes the empty message visible when no listed item has a count above
			// zero. It never hides the message again and never removes item views.
			if (isListEmpty(mArsenalList)) {

				findViewById(R.id.tv_arsnel_message)
						.setVisibility(View.VISIBLE);

			}

			break;

		case 2:

			if (isListEmpty(mArmourList)) {

				findViewById(R.id.tv_armour_message).setVisibility(
						View.VISIBLE);

			}

			break;

		case 3:

			if (isListEmpty(mTransportaionList)) {

				findViewById(R.id.tv_tranprtion_message).setVisibility(
						View.VISIBLE);

			}

			break;

		case 4:

			if (isListEmpty(mPromotionalList)) {

				findViewById(R.id.tv_promotion_message).setVisibility(
						View.VISIBLE);

			}

			break;

		default:

			if (isListEmpty(mOthersList)) {

				findViewById(R.id.tv_others_message)
						.setVisibility(View.VISIBLE);

			}

			break;

		}

	}

	/*
	 * This is used to check whether the list is empty
	 */
	private boolean isListEmpty(ArrayList<SyncableUserInventoryObject> list) {

		boolean isEmpty = true;

		// A list counts as empty when every entry has a count of zero or less, so a list with
		// entries can still be empty. A null list throws.
		for (SyncableUserInventoryObject invObj : list) {

			if (invObj.getCount() > 0) {

				isEmpty = false;
				break;

			}

		}

		return isEmpty;

	}

	/*
	 * This is used to fill lists
	 */
	private void fillAllLists(
			HashMap<Integer, SyncableUserInventoryObject> pMapInventory) {

		// Getting the collection of inventory elements
		Iterator<SyncableUserInventoryObject> iter = pMapInventory.values()
				.iterator();

		// Filling the list
		while (iter.hasNext()) {

			SyncableUserInventoryObject invObj = iter.next();

			try {

				// Items with a count of zero or less are left out entirely. An exception on one
				// entry is logged and the loop moves on to the next entry.
				if (invObj.getCount() > 0) {

					switch (invObj.getType()) {

					case 1:

						mArsenalList.add(invObj);
						break;

					case 2:

						mArmourList.add(invObj);
						break;

					case 3:

						mTransportaionList.add(invObj);
						break;

					case 4:

						mPromotionalList.add(invObj);
						break;

					default:

						mOthersList.add(invObj);
						break;

					}

				}

			} catch (Exception e) {

				SIGLogger.e(e);

			}

		}

	}

	/*
	 * This is used to convert dips to pixel
	 * 
	 * @param dips This amount of dips to be converted
	 */
	private int dipsIntoPx(float dips) {

		// The cast truncates toward zero, so fractional pixel values on low-density screens round
		// down.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dips, getContext().getResources().getDisplayMetrics());

	}

}
