/*
 * Shows a fullscreen store listing every game object of one type and lets the player buy one. The
 * objects come from the DAO into mListGameObjects. Each row is built from the same item layout by
 * one of three builders, chosen by type, and is tagged with its list index. A row's click handler
 * reads that tag back and passes the index to buildingChecks, which compares cash, coins and level
 * against the HUD's user info. If every check passes, the main activity creates and places the
 * object and all dialogs close. During training steps below 6, only the first business or factory
 * row responds to taps, and it shows a shaking arrow.
 */
package com.zenlenix.sig.engine.views;

import android.content.Context;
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

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.dao.SIGGameObjectDAO;
import com.zenlenix.sig.engine.dto.SIGGameObjectDTO;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGMessages;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.util.ArrayList;
import java.util.HashMap;

public class SIGStoreDialog extends SIGDialog {
	/**
	 * Holds objects in the order the DAO returns them. Row tags are indexes into this list, so it
	 * must not be reordered or replaced while the rows are on screen.
	 */
	protected ArrayList<SIGGameObjectDTO> mListGameObjects;

	public SIGStoreDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog, int pGameObjectType) {

		// setBasicContents runs after super because it relies on mMain and on findViewById working
		// against this dialog.
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setBasicContents(pGameObjectType);

	}

	public void setBasicContents(int pGameObjectType) {

		// setting the contentView
		setContentView(R.layout.dialog_store);

		// cancel button closes this dialog
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		// Any type other than 1 or 2 gets the decoration header, but the loop below adds rows only
		// for types 1, 2 and 3.
		if (pGameObjectType == 1) {
			((ImageView) findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_business);
		} else if (pGameObjectType == 2) {
			((ImageView) findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_factory);
		} else {
			((ImageView) findViewById(R.id.iv_title)).setImageResource(R.drawable.decoration_header);
		}

		SIGGameObjectDAO gameObjectDAO = new SIGGameObjectDAO();
		// A null result skips the loop, leaving only the title and the cancel button.
		mListGameObjects = gameObjectDAO.getAllGameObjectDTOsByType(mMain, pGameObjectType);

		if (mListGameObjects != null) {
			LinearLayout linContaner = (LinearLayout) findViewById(R.id.lin_container);
			for (int i = 0; i < mListGameObjects.size(); i++) {
				// Each row has its own try, so a failing row is logged and skipped while the
				// remaining rows are still added.
				try {
					if (pGameObjectType == 1) {
						linContaner.addView(getBusinessLayout(i));
					} else if (pGameObjectType == 2) {
						linContaner.addView(getFactoryLayout(i));
					} else if (pGameObjectType == 3) {
						linContaner.addView(getDecorationsLayout(i));
					}
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}
		}

	}

	/**
	 * Builds the factory row for list index ind; its middle line shows the collect time, formatted
	 * from the duration in seconds.
	 */
	public View getFactoryLayout(int ind) throws Exception {
		SIGGameObjectDTO goDto = mListGameObjects.get(ind);
		// Get a layout inflater
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate your layout into a View
		View view = li.inflate(R.layout.list_item_store_dialog, null);

		((TextView) view.findViewById(R.id.tv_top)).setText(goDto.getName());
		((ImageView) view.findViewById(R.id.iv_entity)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(goDto.getImageName()));
		((TextView) view.findViewById(R.id.tv_middle)).setText("Collect your order after " + OutputFormatter.convertSecondsToDaysHoursMinsSecs(goDto.getTimeDuration()));

		TextView bottomTextView = (TextView) view.findViewById(R.id.tv_bottom);
		// The level check here only sets the warning text and its red colour; the purchase itself
		// is gated again in buildingChecks.
		if (goDto.getRequiredLevel() <= mMain.getSIGHud().getUserInfo().getLevel()) {
			bottomTextView.setText("");
		} else {
			bottomTextView.setText("You need level " + goDto.getRequiredLevel() + " to buy this building.");
			bottomTextView.setTextColor(Color.RED);
		}

		// The price shows coins whenever required coins is nonzero, otherwise cash. For example,
		// coins 0 and cash 500 show the cash icon and "500", while coins 5 shows the coins icon
		// and "5" whatever the cash value is.
		if (goDto.getRequiredCoins() == 0) {
			((ImageView) view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("cash.png"));
			((TextView) view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCash());
		} else {
			((ImageView) view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("coins.png"));
			((TextView) view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCoins());
		}
		// The index is stored as a String because the click handler casts the tag to String and
		// parses it back.
		view.setTag("" + ind);

		// Before training step 6, only row 0 gets a listener. At step 3, for instance, tapping row
		// 2 does nothing; from step 6 on, every row is clickable.
		if ((mMain.getSigTrainingManager().getUserTrainingStep() < 6 && ind == 0) || mMain.getSigTrainingManager().getUserTrainingStep() >= 6) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						int pos = Integer.parseInt((String) v.getTag());
						if (buildingChecks(pos)) {

							SIGFlurryInteg.logEvent("Buy Factory Building");
							// The object is created and placed before dismissAll closes this
							// dialog and its parents.
							mMain.createAndPlaceSIGObject(mListGameObjects.get(pos).getId());
							dismissAll();

						}

					} catch (Exception e) {
						SIGLogger.e(e);
					}

				}
			});

			// The arrow marks the single tappable row during training. The load replaces the
			// animation's duration with 10000 ms, and setAlpha(50) on the 0 to 255 scale makes the
			// arrow faint.
			if (mMain.getSigTrainingManager().getUserTrainingStep() < 6 && ind == 0) {
				Animation animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_right_left);
				animation.setDuration(10000);
				((ImageView) view.findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.imgv_arrow)).setAlpha(50);
				((ImageView) view.findViewById(R.id.imgv_arrow)).startAnimation(animation);
			}
		}

		return view;

	}

	/**
	 * Builds the business row; its middle line is composed by SIGMessages from the cash and XP
	 * received and the duration.
	 */
	public View getBusinessLayout(int ind) throws Exception {
		SIGGameObjectDTO goDto = mListGameObjects.get(ind);
		// Get a layout inflater
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate your layout into a View
		View view = li.inflate(R.layout.list_item_store_dialog, null);
		((TextView) view.findViewById(R.id.tv_top)).setText(goDto.getName());
		((ImageView) view.findViewById(R.id.iv_entity)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(goDto.getImageName()));
		((TextView) view.findViewById(R.id.tv_middle)).setText(SIGMessages.getCoinsXpMsg(goDto.getRecievedCash(), goDto.getRecievedXP(), goDto.getTimeDuration()));
		TextView bottomTextView = (TextView) view.findViewById(R.id.tv_bottom);
		if (goDto.getRequiredLevel() <= mMain.getSIGHud().getUserInfo().getLevel()) {
			bottomTextView.setText("");
		} else {
			bottomTextView.setText("You need level " + goDto.getRequiredLevel() + " to buy this building.");
			bottomTextView.setTextColor(Color.RED);
		}

		if (goDto.getRequiredCoins() == 0) {
			((ImageView) view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("cash.png"));
			((TextView) view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCash());
		} else {
			((ImageView) view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("coins.png"));
			((TextView) view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCoins());
		}

		view.setTag("" + ind);

		if ((mMain.getSigTrainingManager().getUserTrainingStep() < 6 && ind == 0) || mMain.getSigTrainingManager().getUserTrainingStep() >= 6) {
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						int pos = Integer.parseInt((String) v.getTag());

						if (buildingChecks(pos)) {
							SIGFlurryInteg.logEvent("Buy Business Building");
							mMain.createAndPlaceSIGObject(mListGameObjects.get(pos).getId());
							dismissAll();
						}
					} catch (Exception e) {
						SIGLogger.e(e);
					}
				}
			});
			if (mMain.getSigTrainingManager().getUserTrainingStep() < 6 && ind == 0) {
				Animation animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_right_left);
				animation.setDuration(10000);
				((ImageView) view.findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
				((ImageView) view.findViewById(R.id.imgv_arrow)).setAlpha(50);
				((ImageView) view.findViewById(R.id.imgv_arrow)).startAnimation(animation);
			}
		}

		return view;
	}

	/**
	 * Decoration rows have an empty middle line and no training gate, so every row gets a
	 * listener. Their purchase event also sends the decoration's id as a parameter.
	 */
	public View getDecorationsLayout(int ind) throws Exception {
		SIGGameObjectDTO goDto = mListGameObjects.get(ind);
		// Get a layout inflater
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflate your layout into a View
		View view = li.inflate(R.layout.list_item_store_dialog, null);
		((TextView) view.findViewById(R.id.tv_top)).setText(goDto.getName());
		((ImageView) view.findViewById(R.id.iv_entity)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(goDto.getImageName()));
		((TextView) view.findViewById(R.id.tv_middle)).setText("");

		TextView bottomTextView = (TextView) view.findViewById(R.id.tv_bottom);
		if (goDto.getRequiredLevel() <= mMain.getSIGHud().getUserInfo().getLevel()) {
			bottomTextView.setText("");
		} else {
			bottomTextView.setText("You need level " + goDto.getRequiredLevel() + " to buy this building.");
			bottomTextView.setTextColor(Color.RED);
		}

		if (goDto.getRequiredCoins() == 0) {
			((ImageView) view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("cash.png"));
			((TextView) view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCash());
		} else {
			((ImageView) view.findViewById(R.id.iv_cashCoin_icon)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAsset("coins.png"));
			((TextView) view.findViewById(R.id.tv_cash_qty)).setText("" + goDto.getRequiredCoins());
		}

		view.setTag("" + ind);

		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					int pos = Integer.parseInt((String) v.getTag());
					if (buildingChecks(pos)) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("DecorationID", "" + mListGameObjects.get(pos).getId());
						SIGFlurryInteg.logEvent("Buy Decoration Building", params);
						mMain.createAndPlaceSIGObject(mListGameObjects.get(pos).getId());
						dismissAll();
					}
				} catch (Exception e) {
					SIGLogger.e(e);
				}
			}
		});

		return view;
	}

	/**
	 * Checks in this order: cash, then coins, then level. It returns true only when all three
	 * pass, and each failure gives its own feedback before returning false.
	 */
	public boolean buildingChecks(final int pos) {
		if (mListGameObjects.get(pos).getRequiredCash() > mMain.getSIGHud().getUserInfo().getCash()) {

			SIGPopUps.showMsgDialog(mMain, SIGMessages.NOT_ENOUGH_CASH);

		} else if (mListGameObjects.get(pos).getRequiredCoins() > mMain.getSIGHud().getUserInfo().getCoins()) {
			// When coins fall short, the dialogs close first. The toast and purchase request are
			// then posted to the UI handler, so they run after the store is gone.
			dismissAll();
			mMain.uiHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mMain, SIGMessages.NOT_ENOUGH_COINS + " Please, buy stars to avail this offer.", Toast.LENGTH_LONG).show();
					// The shortfall is computed when the runnable runs. For example, needing 10
					// coins while holding 4 requests a purchase of 6.
					mMain.getInAppController().purchaseRequiredCoins(mListGameObjects.get(pos).getRequiredCoins() - mMain.getSIGHud().getUserInfo().getCoins(), mMain);

				}
			});

		} else {
			if (mListGameObjects.get(pos).getRequiredLevel() <= mMain.getSIGHud().getUserInfo().getLevel()) {
				return true;
			} else {
				SIGPopUps.showMsgDialog(mMain, mMain.getString(R.string.NOT_ENOUGH_LEVEL));
			}
		}
		return false;
	}

}
