/*
 * Character picker built on the engine's character dialog, opened either from registration or from
 * a user profile dialog. setBasicContents inflates the layout and routes the cancel button, six
 * portrait images and two gender tabs to this class's onClick. Portrait taps are handed to the
 * superclass handler, which does the actual selection. The gender tabs switch the panel background
 * and show one portrait group while hiding the other, and cancel just dismisses the dialog.
 */
package com.zenlenix.sig.zoolife.views;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlenix.sig.engine.views.SIGChooseCharacterDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRegistrationDialog;
import com.zenlenix.sig.engine.views.SIGUserProfileDialog;
import com.zenlenix.sig.zoolife.R;

public class ZLChooseCharacterDialog extends SIGChooseCharacterDialog {

	public ZLChooseCharacterDialog(SIGMainGameActivity pMain, SIGRegistrationDialog pRegDialog) {
		super(pMain, pRegDialog);
	}

	public ZLChooseCharacterDialog(SIGMainGameActivity pMain,SIGUserProfileDialog pDialog) {
		super(pMain, pDialog);
	}

	@Override
	public void setBasicContents() {
		setContentView(R.layout.zl_dialog_choose_character);

		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);

		// The six portrait views all share this dialog as their listener and are told apart by
		// view id in onClick.
		findViewById(R.id.iv_pic1).setOnClickListener(this);
		findViewById(R.id.iv_pic2).setOnClickListener(this);
		findViewById(R.id.iv_pic3).setOnClickListener(this);
		findViewById(R.id.iv_pic4).setOnClickListener(this);
		findViewById(R.id.iv_pic5).setOnClickListener(this);
		findViewById(R.id.iv_pic6).setOnClickListener(this);
		
		((ImageView) findViewById(R.id.iv_pic1)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_pic2)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_pic3)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_pic4)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_pic5)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_pic6)).setOnClickListener(this);
		
		findViewById(R.id.btn_menu_male ).setOnClickListener(this);
		findViewById(R.id.btn_menu_female).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// The male tab shows the message panel background with lin_male visible and lin_female
		// gone; the female tab does the reverse with the news panel background and also turns its
		// own text black.
		switch (v.getId()) {
			case R.id.btn_cancel :
				dismiss();
				break;
			case R.id.iv_pic1:
			case R.id.iv_pic2:
			case R.id.iv_pic3:
			case R.id.iv_pic4:
			case R.id.iv_pic5:
			case R.id.iv_pic6:
				super.onClick(v);
				break;
			case R.id.btn_menu_male :
				findViewById(R.id.rl_main_panel).setBackgroundResource(R.drawable.bg_message_panel);
				findViewById(R.id.lin_male  ).setVisibility(View.VISIBLE);
				findViewById(R.id.lin_female).setVisibility(View.GONE);
				break;
			case R.id.btn_menu_female :
				findViewById(R.id.rl_main_panel).setBackgroundResource(R.drawable.bg_news_panel);
				((Button)findViewById(R.id.btn_menu_female)).setTextColor(Color.parseColor("#000000"));
				findViewById(R.id.lin_male  ).setVisibility(View.GONE);
				findViewById(R.id.lin_female).setVisibility(View.VISIBLE);
				break;	
		}
	}
	

}
