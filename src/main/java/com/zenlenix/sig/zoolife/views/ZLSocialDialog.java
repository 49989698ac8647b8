/*
 * Social dialog that loads its layout, registers itself for five buttons and forwards every click
 * on them to SIGSociaDialog, which does the actual work.
 */
package com.zenlenix.sig.zoolife.views;

import android.view.View;
import android.widget.Button;

import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGSociaDialog;
import com.zenlenix.sig.zoolife.R;

public class ZLSocialDialog extends SIGSociaDialog
{	
	public ZLSocialDialog(SIGMainGameActivity pMain,SIGDialog pParentDialog)
	{
		super(pMain, pParentDialog);	
	}

	@Override
	public void setBasicContents()
	{
		// The layout must be set before the buttons are looked up.
		this.setContentView(R.layout.zl_dialog_social);
    	Button mcancelButton = (Button) this.findViewById(R.id.btn_cancel);
    	mcancelButton.setOnClickListener(this);
    	((Button) this.findViewById(R.id.btn_fbfriends)).setOnClickListener(this);
    	((Button) this.findViewById(R.id.btn_sms)).setOnClickListener(this);
    	((Button) this.findViewById(R.id.btn_email)).setOnClickListener(this);
   	 	((Button) this.findViewById(R.id.btn_feedback)).setOnClickListener(this);
   	 	
 	}
	@Override
	public void onClick(View v)
	{
		// Each case only forwards to the superclass; clicks from views not listed are ignored.
		switch (v.getId()) 
    	{
    	case R.id.btn_cancel:
    		super.onClick(v);
    		break;
    		
    	case R.id.btn_email:    		
    		super.onClick(v);
    		break;
        		
    	case R.id.btn_sms:    		
    		super.onClick(v);
    		break;
		case R.id.btn_fbfriends:
			super.onClick(v);
			break;
		case R.id.btn_feedback:    		
    		super.onClick(v);
    		break;
		}
	}
}
