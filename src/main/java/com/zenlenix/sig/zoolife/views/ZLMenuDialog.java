/*
 * Main game menu whose working buttons follow the user's training step. At steps 1, 2, 3, 7 and 8,
 * one menu button is wired and an animated arrow is shown over it. At step 10 all eight menu
 * buttons respond, and the cancel button responds at every step. A click logs an analytics event
 * and opens the matching child dialog with this menu as its parent. Dismissing the menu before
 * training ends shows the HUD training arrow again.
 */
package com.zenlenix.sig.zoolife.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGMenuDialog;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.managers.ZLHud;

import java.io.IOException;

public class ZLMenuDialog extends SIGMenuDialog {

	public ZLMenuDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog);
	}

	@Override
	public void setBasicContents() throws IOException {
		// The layout must be set first, because every findViewById below looks up ids in
		// zl_dialog_menu.
		this.setContentView(R.layout.zl_dialog_menu);

		// Each training block wires only the highlighted button; buttons without a listener ignore
		// taps, which leaves that one button as the only active choice besides cancel.
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 1) {
			// User training
			((Button) findViewById(R.id.btn_animals)).setOnClickListener(this);
			Animation anim = AnimationUtils.loadAnimation(mMain,
					R.anim.shake_up_down);
			// The 10000 ms duration replaces whatever shake_up_down defines; setAlpha(50) on the 0
			// to 255 scale leaves the arrow at about 20 percent opacity, since 50/255 ≈ 0.2.
			anim.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imgv_arrow)).setAlpha(50);
			((ImageView) findViewById(R.id.imgv_arrow)).startAnimation(anim);
		}
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 2) {
			// User training
			((Button) findViewById(R.id.btn_share)).setOnClickListener(this);
			Animation anim = AnimationUtils.loadAnimation(mMain,
					R.anim.shake_up_down);
			anim.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow_share)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imgv_arrow_share)).setAlpha(50);
			((ImageView) findViewById(R.id.imgv_arrow_share)).startAnimation(anim);
		}

		if (mMain.getSigTrainingManager().getUserTrainingStep() == 3) {
			// User training
			((Button) findViewById(R.id.btn_decoration)).setOnClickListener(this);
			Animation anim = AnimationUtils.loadAnimation(mMain,
					R.anim.shake_up_down);
			anim.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow_decore)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imgv_arrow_decore)).setAlpha(50);
			((ImageView) findViewById(R.id.imgv_arrow_decore)).startAnimation(anim);
		}

		// Steps 4, 5, 6 and 9 match no block, and the final block tests for exactly 10, so at
		// those steps and above 10 only cancel responds.
		if (mMain.getSigTrainingManager().getUserTrainingStep() == 7) {
			// User training
			((Button) findViewById(R.id.btn_neighbor)).setOnClickListener(this);
			Animation anim = AnimationUtils.loadAnimation(mMain,
					R.anim.shake_up_down);
			anim.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow_neighbor)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imgv_arrow_neighbor)).setAlpha(50);
			((ImageView) findViewById(R.id.imgv_arrow_neighbor)).startAnimation(anim);
		}

		if (mMain.getSigTrainingManager().getUserTrainingStep() == 8) {
			// User training
			((Button) findViewById(R.id.btn_leader_board)).setOnClickListener(this);
			Animation anim = AnimationUtils.loadAnimation(mMain,
					R.anim.shake_up_down);
			anim.setDuration(10000);
			((ImageView) findViewById(R.id.imgv_arrow_leaderboard)).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.imgv_arrow_leaderboard)).setAlpha(50);
			((ImageView) findViewById(R.id.imgv_arrow_leaderboard)).startAnimation(anim);
		}

		/* the last training step */
		if (this.mMain.getSigTrainingManager().getUserTrainingStep() == 10) {
			((Button) findViewById(R.id.btn_multitool)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_animals)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_decoration)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_share)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_other)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_neighbor)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_leader_board)).setOnClickListener(this);
			((Button) findViewById(R.id.btn_coins_and_stars)).setOnClickListener(this);
		}

		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
	}

	@Override
	public void dismiss() {

		// While training is unfinished (step below 10), the HUD training arrow is shown again
		// before the dialog closes; the cast assumes the HUD is a ZLHud.
		if (this.mMain.getSigTrainingManager().getUserTrainingStep() < 10) {
			((ZLHud) this.mMain.getSIGHud()).setTrainingArrowVisible(true);
		}
		super.dismiss();
	}

	@Override
	public void onClick(View pView) {

		// Reports focus to the activity before any branch runs; ZLMain passes true to the engine
		// whenever a HUD dialog is showing.
		mMain.onWindowFocusChanged(true);
		switch (pView.getId()) {

		case R.id.btn_multitool:
			SIGFlurryInteg.logEvent("Menu Dialog - MultiTool Button");
			// Multitool and cancel are left to the handling in SIGMenuDialog.
			super.onClick(pView);
			break;
		case R.id.btn_animals:
			SIGFlurryInteg.logEvent("Menu Dialog - Animals Button");
			// The same ZLAnimalDialog class serves animals with 1 and decorations with 3 as its
			// third argument.
			ZLAnimalDialog animalDialog = new ZLAnimalDialog(mMain, this, 1);
			animalDialog.show();
		    break;
		case R.id.btn_decoration:
			SIGFlurryInteg.logEvent("Menu Dialog - Decorations Button");
			ZLAnimalDialog decorationsDialog = new ZLAnimalDialog(mMain, this, 3);
			decorationsDialog.show();
			break;
		case R.id.btn_neighbor:
			SIGFlurryInteg.logEvent("Menu Dialog - Neighbor Button");
			// Each child dialog receives this menu as its parent dialog.
			ZLNeighboursDialog neighboursDialog = new ZLNeighboursDialog(mMain,
					this);
			neighboursDialog.show();
			break;
		case R.id.btn_leader_board:
			SIGFlurryInteg.logEvent("Menu Dialog - Leaderboard Button");
			ZLHallOfFameDialog hallOfFameDialog = new ZLHallOfFameDialog(mMain,
					this);
			hallOfFameDialog.show();
			break;
		case R.id.btn_coins_and_stars:
			SIGFlurryInteg.logEvent("Menu Dialog - God Father Button");
			ZLStoreDialog buyCoins = new ZLStoreDialog(mMain, this);
			buyCoins.show();
			break;
		case R.id.btn_share:
			SIGFlurryInteg.logEvent("Menu Dialog - Nursery Button");
			ZLNurseryDialog nurDialog = new ZLNurseryDialog(mMain, this);
			nurDialog.show();
			break;
		case R.id.btn_other:
			SIGFlurryInteg.logEvent("Menu Dialog - Other Button");
			ZLOthersDialog othersDialog = new ZLOthersDialog(mMain, this);
			othersDialog.show();
			break;
		case R.id.btn_cancel:

			super.onClick(pView);
			break;

		// Ids without a case, including those of buttons that were not wired, are ignored.
		default:
			break;
		}
	}
}
