/*
 * Shows one inventory item's details and lets the player pick a quantity on a seek bar and sell
 * it. The constructor stores the owned count and the caller's row view, then builds the layout
 * straight away. The seek bar listener keeps mSeekBarCount, the quantity label and the cash label
 * in step. The sell click hands mSeekBarCount to the inventory manager and then updates the row
 * view: it hides the row when everything was sold, or shows the remaining count.
 */
package com.zenlenix.sig.engine.views;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.gameobjects.SIGInventoryInfo;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;

public class SIGInventoryDetailsDialog extends SIGDialog implements OnClickListener{

	/**
	 * Created on the constructing thread; the row update after a sale is posted through it, so it
	 * runs after the click handler has returned.
	 */
	Handler mHandler = new Handler();
	private SIGInventoryInfo mInventoryInfo;
	private View mView;
	/**
	 * Number of this item the player owns; it is the seek bar maximum and is compared with the
	 * sold quantity.
	 */
	private int mCount;
	private int mSeekBarCount;

	public SIGInventoryDetailsDialog(SIGMainGameActivity pMain,SIGDialog pParentDialog,SIGInventoryInfo pInventoryInfo, int pCount, View v)
	{
		super(pMain,pParentDialog,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mCount = pCount;
		mView = v;
		mInventoryInfo = pInventoryInfo;
		try {
			setBasicContents();
		} catch (IOException e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}

	
	public void setBasicContents() throws IOException {
		setContentView(R.layout.dialog_inventory_details);
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SIGInventoryDetailsDialog.this.dismiss();
			}
		});
		((ImageView)findViewById(R.id.iv_entity)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(mInventoryInfo.getImageName()));
		((TextView)findViewById(R.id.tv_name)).setText(mInventoryInfo.getName());
		((TextView)findViewById(R.id.tv_attack)).setText(mInventoryInfo.getAttack()+"");
		((TextView)findViewById(R.id.tv_defence)).setText(mInventoryInfo.getDefense()+"");
		((TextView)findViewById(R.id.tv_cash)).setText(mInventoryInfo.getSellAmount()+"");
		((Button)findViewById(R.id.btn_sell)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_gift)).setOnClickListener(this);
		// Items of type 4 get no visible sell button, but the gift button and seek bar stay.
		if(mInventoryInfo.getType() == 4)
		{
			findViewById(R.id.btn_sell).setVisibility(View.INVISIBLE);
		}
		SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
		// The seek bar runs from 0 to mCount and starts at 1, so tv_cash at first shows the
		// single-unit price.
		seekBar.setMax(mCount);
		mSeekBarCount = 1;
		seekBar.setProgress(mSeekBarCount);
		((TextView)findViewById(R.id.tv_qty)).setText(mSeekBarCount+"");
		// The listener is attached after setProgress, so the initial value of 1 does not pass
		// through onProgressChanged.
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
				// The cash label shows the total for the chosen quantity: a sell amount of 50 at
				// progress 3 shows 150.
				mSeekBarCount = progress;
				((TextView)findViewById(R.id.tv_cash)).setText((mInventoryInfo.getSellAmount()*mSeekBarCount)+"");
				((TextView)findViewById(R.id.tv_qty)).setText(mSeekBarCount+"");
			}
		});
	}

	public void onClick(View v)
	{
		int clickedId = v.getId();
		if (clickedId == R.id.btn_sell) {
			SIGFlurryInteg.logEvent("Sell Weapons Dialog - Sell Button");
			// A quantity of 0 sells nothing, but the dialog is still dismissed below.
			if(mSeekBarCount > 0){
				mMain.getInventoryManager().sellInventory(mInventoryInfo, mSeekBarCount);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// With 5 owned, selling 5 hides the row and refreshes the parent list,
						// which must be a SIGUserInventoryDialog; selling 2 sets the row to "x 3".
						if(mCount == mSeekBarCount){
							mView.setVisibility(View.GONE);
							((SIGUserInventoryDialog)mParentDialog).updateView(mInventoryInfo.getType());
						}else{
							((TextView)mView.findViewById(R.id.tv_count)).setText("x "+(mCount-mSeekBarCount));
						}

					}
				});
			}
			dismiss();
		}else if (clickedId == R.id.btn_gift) {
			// The gift button only logs this event and leaves the dialog open.
			SIGFlurryInteg.logEvent("Sell Weapons Dialog - Gift Button");
		}
	}

}
