/*
 * Lists what a factory can produce and lets the user order one item. The constructor builds the
 * view from the factory's object id. The DAO returns the inventory for that factory, the first
 * item's type picks the title image, and each item becomes one inflated row. A row shows how many
 * units fit into the factory's production time and the total cost. Tapping a row re-checks the
 * user's level, places the order, marks the factory busy and closes the dialog chain. Which rows
 * respond to taps depends on the training step.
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

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.dal.dao.SIGInventoryDAO;
import com.zenlenix.sig.engine.dto.SIGInventoryDTO;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.engine.utils.SIGPopUps;

import java.io.IOException;
import java.util.ArrayList;

public class SIGGameInventoryDialog extends SIGDialog {

	private SIGFactory mFactory;
	ArrayList<SIGInventoryDTO> mListInventory;
	public SIGGameInventoryDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog, SIGFactory pFactory, int pFactoryTypeId ) {
		super(pMain, pParentDialog, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		mFactory = pFactory;
		// An IOException from building the contents is logged, and the dialog may be left with
		// only part of its content.
		try {
			setBasicContents(pFactory.getSIGGameObjectInfo().getId());
		} catch (IOException e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}

	public void setBasicContents(int pFactoryId) throws IOException
	{
		setContentView(R.layout.dialog_game_inventory);
		
		((Button)findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		
		SIGInventoryDAO invDao  = new SIGInventoryDAO();
		mListInventory = invDao.getAllInventoryDTOsByFactoryId(mMain, pFactoryId);
		// With no inventory, only the cancel button is wired. No title image or rows are added.
		if (mListInventory == null || mListInventory.size() == 0 )
			return;
		
		// title by inventory type: 1 weapon, 2 armor, 3 vehicle
		if (mListInventory.get(0).getType() == 1 ){
			((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_arsenal);
		}else if ( mListInventory.get(0).getType() == 2){
			((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_armor);
		}else if ( mListInventory.get(0).getType() == 3){
			((ImageView)findViewById(R.id.iv_title)).setImageResource(R.drawable.txt_transportation);
		}
		
		
		// Each row is built inside its own try, so one failing item is logged and left out while
		// the rest still appear.
		LinearLayout linContaner = (LinearLayout)findViewById(R.id.lin_container);
		for (int i = 0 ;i < mListInventory.size();i ++){
			try{
				linContaner.addView(getLayout(i));
			}catch(Exception e){SIGLogger.e(e);}
			
		}
		
	}


	public View getLayout(final int ind) throws Exception {
		  
		final SIGInventoryDTO invDto = mListInventory.get(ind);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.list_item_game_inventory, null);
		((TextView)view.findViewById(R.id.tv_top)).setText(invDto.getName());
		((ImageView)view.findViewById(R.id.iv_entity)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(invDto.getImageName()));
		// Units per production run, with integer division. For example, a 3600 s duration and a
		// 600 s build time give 6 units, and at a unit cost of 50 the price is 300. A 700 s build
		// time gives 5. A build time of 0 throws, and the caller drops the row.
		int count = mFactory.getSIGGameObjectInfo().getTimeDuration()/ invDto.getBuildTime();
		int cost = invDto.getCost() * count;
		((TextView)view.findViewById(R.id.tv_middle)).setText("Collect " +count+ " weapon in " +  OutputFormatter.convertSecondsToDaysHoursMinsSecs(mFactory.getSIGGameObjectInfo().getTimeDuration()));
		// Rows the user lacks the level for are still added, with red text. The click handler
		// checks the level again and shows a popup.
		boolean isUserAtReqLvl = invDto.getRequiredLevel() <= mMain.getSIGHud().getUserInfo().getLevel() ? true : false;
		if (isUserAtReqLvl)
			((TextView)view.findViewById(R.id.tv_bottom)).setText("This weapon will give you " + invDto.getAttack() +" attack and " + invDto.getDefense()+ " defence.");
		else {
			((TextView)view.findViewById(R.id.tv_bottom)).setTextColor(Color.RED);
			((TextView)view.findViewById(R.id.tv_bottom)).setText("You need level " + invDto.getRequiredLevel() + " to buy this weapon.");
		}
		((TextView)view.findViewById(R.id.tv_price)).setText(cost + "");
		// The tag carries the row index as a string. The click handler parses it back to choose
		// the item to order.
		view.setTag(ind + "");
		// At training steps 3 to 5 only the first row is clickable. From step 6 on, every row is
		// clickable. Below step 3 no row responds.
		if((mMain.getSigTrainingManager().getUserTrainingStep() >= 3 && ind == 0) || mMain.getSigTrainingManager().getUserTrainingStep() >= 6)
		{
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						int pos = Integer.parseInt((String)v.getTag());
						//check if user is eligible to buy
						if (!isUserAtReqLvl(invDto)) return;
						// The order is placed only when the level check passes. A failed order
						// leaves the dialog open and the factory state unchanged.
						if(mMain.getInventoryManager().placeOrder(mListInventory.get(pos).getId(),mFactory)){
							mFactory.getSIGCollectionEntity().setBusyState();
							dismissAll();
						}
					} catch (Exception e) {
						SIGLogger.e(e);
					}
					
				}
			});
			// At exactly training step 3, an arrow on the first row shakes for 10 seconds (10000
			// ms) to point at it.
			if(mMain.getSigTrainingManager().getUserTrainingStep() == 3 && ind == 0)
			{
				Animation animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_right_left);
				animation.setDuration(10000);
				((ImageView)view.findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
				((ImageView)view.findViewById(R.id.imgv_arrow)).setAlpha(50);
				((ImageView)view.findViewById(R.id.imgv_arrow)).startAnimation(animation);
			}
		}
		
		return view;
	}
	/**
	 * Returns true with no side effect when the user's level meets the requirement. Otherwise it
	 * shows the not-enough-level message and returns false.
	 */
	private boolean isUserAtReqLvl(SIGInventoryDTO invDto) 
	{
		if(invDto.getRequiredLevel() <= mMain.getSIGHud().getUserInfo().getLevel())
		{
			return true;
		}
		else{
			SIGPopUps.showMsgDialog(mMain, mMain.getString(R.string.NOT_ENOUGH_LEVEL));
			return false;
		}
	}
}
