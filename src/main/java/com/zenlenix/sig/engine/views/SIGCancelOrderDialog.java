package com.zenlenix.sig.engine.views;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.gameobjects.SIGFactory;
import com.zenlenix.sig.engine.utils.OutputFormatter;
import com.zenlenix.sig.engine.utils.SIGLogger;

/**
 * Shows a factory's produced item, its count and a live countdown of the remaining production
 * time. OK closes the whole dialog chain; Cancel also clears the order, sets the factory's badge
 * and records the cancel for the next sync.
 */
public class SIGCancelOrderDialog extends SIGDialog implements View.OnClickListener{

	private SIGFactory mFactory;
	private TextView tvTimer;
	
	public SIGCancelOrderDialog(SIGMainGameActivity pMain,
			SIGDialog pParentDialog, SIGFactory pFactory) {
		super(pMain, pParentDialog,R.style.dialogs_animation);
		mFactory = pFactory;
		
		try {
			setBasicContents();
		} catch (Exception e) {
			SIGLogger.e(e);
			e.printStackTrace();
		}
	}

	public void setBasicContents()throws Exception {
		setContentView(R.layout.dialog_production_details);
		
		((ImageView)findViewById(R.id.iv_inventory)).setImageBitmap(mMain.getSIGDynamicTxtrManager().getBitmapFromAssetImages(mFactory.getSigFactoryObjInfo().getProducedItem().getImageName()));
		((TextView)findViewById(R.id.tv_name)).setText(""+mFactory.getSigFactoryObjInfo().getProducedItem().getName());
		tvTimer = ((TextView)findViewById(R.id.tv_remaining_time));
		((TextView)findViewById(R.id.tv_count)).setText(""+mFactory.getSigFactoryObjInfo().getProductionItemCount());
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		String time = OutputFormatter.convertSecondsToDaysHoursMinsSecs(mFactory.getSigGameObjectPerformanceInfo().getRemainingTime());
		tvTimer.setText(time);
	}

	/**
	 * The countdown runs while the dialog shows: it starts when the dialog is shown and stops
	 * when it is closed in any way.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mHandler.postDelayed(mUpdateTime, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeCallbacks(mUpdateTime);
	}
	
	private final Handler mHandler = new Handler();
	Runnable mUpdateTime = new Runnable() {

		@Override
		public void run() {
			updateTime();
		}
	};
	
	/**
	 * Reposts itself each second until the dialog stops.
	 */
	private void updateTime() {
		String time = OutputFormatter.convertSecondsToDaysHoursMinsSecs(mFactory.getSigGameObjectPerformanceInfo().getRemainingTime());
		tvTimer.setText(time);

		mHandler.postDelayed(mUpdateTime, 1000);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.btn_ok) {
			dismissAll();
		} else if (id == R.id.btn_cancel) {
			mFactory.getSigFactoryObjInfo().setProducedItem(null);
			mFactory.getSigFactoryObjInfo().setProductionItemCount(0);
			mFactory.getSigGameObjectPerformanceInfo().setRemainingTime(0);
			mFactory.getSigGameObjectPerformanceInfo().setReadyToCollect(false);
			mFactory.setStateOfCollectionEntity();
			mMain.getSyncableUserPerformance().SIGFactoryOrderCancel(mFactory.getSigGameObjectPerformanceInfo().getGameObjID());
			dismissAll();
		}
	}
}
