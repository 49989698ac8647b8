/*
 * Builds the game's main menu dialog and routes each button press to another dialog, a job change,
 * or a dismissal. Which buttons get click listeners depends on the user's training step, read from
 * the training manager each time contents are set. The constructor builds the contents before
 * setting the main activity as the scene's touch listener. Store, leaderboard, godfather and other
 * dialogs receive this dialog as their parent, but the bank dialog receives null.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlenix.sig.engine.R;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.utils.SIGLogger;

import java.io.IOException;

public class SIGMenuDialog extends SIGDialog implements View.OnClickListener {

    public SIGMenuDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
        super(pMain, pParentDialog, R.style.dialogs_animation);

        try {
            // A failure here is only logged, so construction still finishes and the scene touch
            // listener below is still set.
            setBasicContents();
        } catch (IOException e) {
            SIGLogger.e(e);
            e.printStackTrace();
        }
        // After the menu is built, the main activity itself handles touches on the game scene.
        mMain.getScene().setOnSceneTouchListener(mMain);
    }

    public void setBasicContents() throws IOException {
        setContentView(R.layout.dialog_menu);

        // Logs the current training step at error level, boxing the int so it can be turned into a
        // string.
        SIGLogger.e(((Integer) mMain.getSigTrainingManager().getUserTrainingStep()).toString());
        // During the training steps only the highlighted button reacts to clicks
        if (mMain.getSigTrainingManager().getUserTrainingStep() == 1) {
            ((Button) findViewById(R.id.btn_business)).setOnClickListener(this);
            Animation animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_up_down);
            // Replaces the duration from the animation resource with 10000 ms, so one shake cycle
            // lasts ten seconds.
            animation.setDuration(10000);
            ((ImageView) findViewById(R.id.imgv_arrow)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imgv_arrow)).setAlpha(50);
            ((ImageView) findViewById(R.id.imgv_arrow)).startAnimation(animation);
        }

        // Each check reads the step again; steps 3 through 6, and any step below 1, match none of
        // the three branches and leave only cancel clickable.
        if (mMain.getSigTrainingManager().getUserTrainingStep() == 2) {
            ((Button) findViewById(R.id.btn_factory)).setOnClickListener(this);
            Animation animation = AnimationUtils.loadAnimation(mMain, R.anim.shake_up_down);
            animation.setDuration(10000);
            ((ImageView) findViewById(R.id.imgv_arrow2)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imgv_arrow2)).setAlpha(50);
            ((ImageView) findViewById(R.id.imgv_arrow2)).startAnimation(animation);
        }

        // Once training is past step 6, every menu button is wired, including business and factory
        // again.
        if (mMain.getSigTrainingManager().getUserTrainingStep() > 6) {

            ((Button) findViewById(R.id.btn_multitool)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_business)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_factory)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_decoration)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_bank)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_leader_board)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_god_father)).setOnClickListener(this);
            ((Button) findViewById(R.id.btn_other)).setOnClickListener(this);
        }

        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes only this dialog, while multitool calls dismissAll and also clears the
        // dialogs above it.
        if (id == R.id.btn_cancel) {
            this.dismiss();

        } else if (id == R.id.btn_multitool) {
            SIGFlurryInteg.logEvent("Menu Dialog - MultiTool Button");
            mMain.setCurrJob(1);
            dismissAll();
        } else if (id == R.id.btn_business) {
            SIGFlurryInteg.logEvent("Menu Dialog - Business Button");
            // The store dialog gets this menu as its parent plus a category number: 1 from
            // business, 2 from factory, 3 from decoration.
            SIGStoreDialog businessDialog = new SIGStoreDialog(mMain, this, 1);
            businessDialog.show();
        } else if (id == R.id.btn_factory) {
            SIGFlurryInteg.logEvent("Menu Dialog - Factories Button");
            SIGStoreDialog factoryDialog = new SIGStoreDialog(mMain, this, 2);
            factoryDialog.show();
        } else if (id == R.id.btn_decoration) {
            SIGFlurryInteg.logEvent("Menu Dialog - Decorations Button");
            SIGStoreDialog decorationDialog = new SIGStoreDialog(mMain, this, 3);
            decorationDialog.show();
        } else if (id == R.id.btn_bank) {
            // The bank dialog gets no parent and is initialized after show, while the godfather
            // dialog below calls init before show.
            SIGBankDialog bankDialog = new SIGBankDialog(mMain, null);
            bankDialog.show();
            bankDialog.init();
        } else if (id == R.id.btn_leader_board) {
            SIGFlurryInteg.logEvent("Menu Dialog - Leaderboard Button");
            SIGLeaderboardDialog leaderboardDialog = new SIGLeaderboardDialog(mMain, this, null);
            leaderboardDialog.show();
        } else if (id == R.id.btn_god_father) {
            SIGFlurryInteg.logEvent("Menu Dialog - God Father Button");
            SIGGodfatherDialog2 godfatherDialog = new SIGGodfatherDialog2(mMain, this, null);
            godfatherDialog.init();
            godfatherDialog.show();
        } else if (id == R.id.btn_other) {
            SIGFlurryInteg.logEvent("Menu Dialog - Other Button");
            SIGOthersDialog othersDialog = new SIGOthersDialog(mMain, this);
            othersDialog.show();
        }

    }

}
