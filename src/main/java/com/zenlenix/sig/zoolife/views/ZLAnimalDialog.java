/*
 * Shows a store list of game objects of one type, with animals and decorations getting their own
 * heading, either for buying or for choosing an animal to breed in a nursery egg slot. Calling
 * show starts loadList, which queries the DAO on a background thread and posts back to the UI
 * handler to add one row per object from getBusinessLayout. The row list is kept in
 * mListGameObjects and read by index by the rows, their click handlers and getRemainingTime. Each
 * tap works one of two ways: with a nursery parent dialog it fills an egg slot, otherwise it buys
 * or places the object.
 */
package com.zenlenix.sig.zoolife.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlenix.sig.engine.dal.dao.SIGGameObjectDAO;
import com.zenlenix.sig.engine.dto.SIGGameObjectDTO;
import com.zenlenix.sig.engine.gameobjects.SIGGameObject;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGStoreDialog;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.constants.ZLMessages;

import java.util.HashMap;

public class ZLAnimalDialog extends SIGStoreDialog {
	
	/**
	 * Set only by the key constructor; it names the nursery egg slot to fill, is passed to
	 * updateEggSlot and is cleared once a breeding choice is made.
	 */
	String mKey = null; 
	/**
	 * Stays 1 when the key constructor is used, which matches the type that constructor passes to
	 * the superclass.
	 */
	int mGameObjectType = 1;
	
	public ZLAnimalDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog, int pGameObjectType) {
		super(pMain, pParentDialog, pGameObjectType);
		mGameObjectType = pGameObjectType;
	}
	
	/**
	 * Used when picking an animal for a nursery egg slot, so the object type is fixed at 1.
	 */
	public ZLAnimalDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog, String key) {
		super(pMain, pParentDialog, 1);
		mKey = key; 
	}
	
	@Override
	public void setBasicContents(int pGameObjectType) {
		setContentView(R.layout.zl_dialog_store);
		// Type 1 gets the animals heading and type 3 the decorations heading; any other type keeps
		// the layout's default title background.
		if(pGameObjectType == 1) {
			((LinearLayout)findViewById(R.id.iv_title)).setBackgroundResource(R.drawable.heading_animals);
		} else if(pGameObjectType == 3) {
			((LinearLayout)findViewById(R.id.iv_title)).setBackgroundResource(R.drawable.heading_decorations);
		}
		
		
		
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { ZLAnimalDialog.this.dismiss(); }
		});
		
	}
	
	SIGGameObjectDAO gameObjectDAO = new SIGGameObjectDAO();
	
	/**
	 * Rows are loaded only after the dialog is on screen, so the list fills in once the background
	 * query returns.
	 */
	public void show() {
		super.show();
		loadList();
	}
	
	public void loadList() {
		// The loading dialog is dismissed in the UI runnable after every row has been added.
		final ProgressDialog mDialog = SIGPopUps.showLoadingProgressDialog(mMain, "Loading .. ");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The query runs off the UI thread; its result replaces the shared list that rows
				// and click handlers index into.
				mListGameObjects = gameObjectDAO.getAllGameObjectDTOsByType(mMain, mGameObjectType);
				if(mListGameObjects != null) {
					// Views may only be touched on the UI thread, so adding rows is posted to the
					// activity's handler.
					mMain.uiHandler.post(new Runnable() {
						public void run() {
							LinearLayout linContaner = (LinearLayout)findViewById(R.id.lin_container);
							for(int i = 0; i < mListGameObjects.size(); i++) {
								// Each row is built in its own try, so a failing row is logged and
								// the remaining rows are still added.
								try {
									linContaner.addView(getBusinessLayout(i));
								} catch (Exception e) { SIGLogger.e(e); }
							}
							mDialog.dismiss();
						}
					});
				}
			}
		}).start();
	}
	
	@Override
	public View getBusinessLayout(int ind) throws Exception {
		final SIGGameObjectDTO goDto = mListGameObjects.get(ind);
		// A null result is treated as the user owning none of this object; otherwise its
		// performance info gives how many are placed.
		final SIGGameObject go = mMain.getSIGUserGameObjectsMgr().containsGameObject(goDto.getId());
		View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zl_list_item_store_dialog, null);
		((TextView)view.findViewById(R.id.tv_top)).setText(goDto.getName());
		// For a 400x200 sheet with 4 columns and 2 rows, the frame cut below is the 100x100
		// top-left cell.
		Bitmap bitmap = mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(goDto.getImageName());
		// copy the asset bitmap at its own size
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
		// cut the first frame out of the sprite sheet
		Bitmap newBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, bitmap.getWidth() /goDto.getColumns(), bitmap.getHeight() /goDto.getRows());
		
		((ImageView)view.findViewById(R.id.iv_entity)).setImageBitmap(newBitmap);
		((TextView)view.findViewById(R.id.tv_middle)).setText(ZLMessages.getConinsXpMsg(goDto.getRecievedCash(), 
				goDto.getRecievedXP(), goDto.getTimeDuration()));
		
		TextView bottomTextView = (TextView)(view.findViewById(R.id.tv_bottom));
		TextView view1 = ((TextView)(view.findViewById(R.id.tv_morebottom)));
		
		bottomTextView.setTextColor(Color.RED);
		
		// In the nursery the red line asks for a pair when fewer than two are placed and is blank
		// otherwise; elsewhere it shows a level requirement, e.g. required level 5 with user level
		// 3 gives "You need level 5 to buy this animal."
		if(mParentDialog instanceof ZLNurseryDialog) {
			if(go == null || go.getSigGameObjectPerformanceInfo().getCount() < 2) {
				String msg = "";
				if(go == null) msg = "Need a couple to breed in nursery";
				else {
					msg = "Need a couple to breed. You have just "+ go.getSigGameObjectPerformanceInfo().getCount() +" placed on your zoo.";
				}
				bottomTextView.setText(msg);
			}
			else {
				if(go.getSigGameObjectPerformanceInfo().getCount() >= 2) {
					bottomTextView.setText("");
				}
			}
		}
		else if(goDto.getRequiredLevel() > mMain.getSIGHud().getUserInfo().getLevel()) 
			bottomTextView.setText("You need level "+goDto.getRequiredLevel()+" to buy this animal.");
		else bottomTextView.setText("");
		
		// A coin price of zero means the object costs cash, so the cash icon and cash amount are
		// shown; otherwise coins are shown.
		if(goDto.getRequiredCoins() == 0) {
			((ImageView)view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("cash.png"));
			((TextView)view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCash());
		} else {
			((ImageView)view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("coins.png"));
			((TextView)view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCoins());
		}
		
		// The row index is stored as a string tag so the click handler can recover the list
		// position with parseInt.
		view.setTag(new StringBuilder().append(ind).toString());
		// Rows get a click handler when the training step is 6 or more; below step 6 only the
		// first row responds.
		if ((mMain.getSigTrainingManager().getUserTrainingStep() < 6 && ind == 0) || mMain.getSigTrainingManager()
				.getUserTrainingStep() >= 6) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						int pos = Integer.parseInt((String) v.getTag());
						
						// Nothing happens unless buildingChecks approves the selected position.
						if (buildingChecks(pos)) {

							if (!(mParentDialog instanceof ZLNurseryDialog)) {

								HashMap<String, String> params = new HashMap<String, String>();
								params.put("AnimalID",new StringBuilder(String
									.valueOf(mListGameObjects.get(pos).getId()))
									.toString());
								SIGFlurryInteg.logEvent("Buy Animals", params);

								// A new object is created when the user owns none or when the type
								// is 3; an owned animal with fewer than two placed gets another
								// copy placed, and two or more only shows a toast pointing to the
								// nursery.
								if (go == null || mGameObjectType == 3) {
									mMain.createAndPlaceSIGObject(mListGameObjects.get(pos).getId());
									dismissAll();
								} else {
									
									if(go.getSigGameObjectPerformanceInfo().getCount() < 2) {
										mMain.getSIGPlacementManager().placeNewBuildingOnMap(go, true);
										dismissAll();
									} else {
										Toast.makeText(mMain, "Your "+
											go.getSIGGameObjectInfo().getName()+ " just found the spouse. Use nursery to breed", 
											Toast.LENGTH_SHORT).show();
									}
									
								}
							} else {
								// Breeding is refused while this animal is already breeding and
								// needs at least two placed; on success the egg slot gets the id
								// and the time from getRemainingTime.
								if (mMain.getNursery().isBreading(mListGameObjects.get(pos).getId()))
									Toast.makeText(mMain, "Already breeding", Toast.LENGTH_SHORT).show();
								else if (go != null && go.getSigGameObjectPerformanceInfo().getCount() >= 2) {
									// Adding parameters
									HashMap<String, String> params = new HashMap<String, String>();
									params.put(
											"AnimalID",
											new StringBuilder().append(mListGameObjects.get(pos).getId()) .toString());
									// Logging event
									SIGFlurryInteg.logEvent("HATCH Animals",params);
									
									((ZLNurseryDialog) mParentDialog).updateEggSlot(mKey,
											mListGameObjects.get(pos).getId(), getRemainingTime(pos));
									mKey = null;
									// Only this dialog closes here, leaving the nursery dialog
									// open, whereas purchases above call dismissAll.
									dismiss();
								}
							}
						}
					} catch (Exception e) {
						SIGLogger.e(e);
						e.printStackTrace();
					}
				}
			});
		}

		// During training the first row shows a shaking arrow; visibility 0 is View.VISIBLE and
		// alpha 50 is on the 0 to 255 scale.
		if ((mMain.getSigTrainingManager().getUserTrainingStep() < 6 && ind == 0)) {
			Animation animation = AnimationUtils.loadAnimation(mMain,
					R.anim.shake_right_left);
			animation.setDuration(10000);
			((ImageView) view.findViewById(R.id.imgv_arrow)).setVisibility(0);
			((ImageView) view.findViewById(R.id.imgv_arrow)).setAlpha(50);
			((ImageView) view.findViewById(R.id.imgv_arrow))
					.startAnimation(animation);
		}
		return view;
	}

	// breeding time from the object's footprint and the user's level, capped at 99
	private int getRemainingTime(int index) {

		int rows = mListGameObjects.get(index).getRows();
		int columns = mListGameObjects.get(index).getColumns();

		// For 2 rows, 3 columns and level 4 this gives (2+3)*4 + 4*10 = 60; at level 9 it gives 20
		// + 90 = 110, which is capped to 99.
		int ramainingTime = (rows + columns) * 4
				+ mMain.getSIGHud().getUserInfo().getLevel() * 10; 

		if (ramainingTime > 99)
			ramainingTime = 99;

		return ramainingTime;
	}
	
	
}
