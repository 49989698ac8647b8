/*
 * Store dialog selling three coin packages. setBasicContents sets the layout, registers clicks on
 * the three package rows and cancel, calls initializeElements and shows the store-open ad
 * placement. setGameStats matches offers by id 17, 18 and 19 to the rows, writes their prices and
 * tags each row with its offer. onClick reads that tag back, logs an analytics event with the
 * offer id and buys the offer.
 */
package com.zenlenix.sig.zoolife.views;

import android.view.View;
import android.widget.TextView;

import com.zenlenix.sig.engine.dto.GodFatherInfoItem;
import com.zenlenix.sig.engine.utils.SIGFlurryInteg;
import com.zenlenix.sig.engine.views.SIGDialog;
import com.zenlenix.sig.engine.views.SIGGodfatherDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.zoolife.R;
import com.zenlenix.sig.zoolife.managers.EWPHManager;

import java.util.HashMap;

public class ZLStoreDialog extends SIGGodfatherDialog {
	public ZLStoreDialog(SIGMainGameActivity pMain, SIGDialog pParentDialog) {
		super(pMain, pParentDialog,null);
	}

	@Override
	public void setBasicContents() {
		this.setContentView(R.layout.zl_dialog_store2);
		findViewById(R.id.rlt_coins100).setOnClickListener(this);
		findViewById(R.id.rlt_coins200).setOnClickListener(this);
		findViewById(R.id.rlt_coins500).setOnClickListener(this);		
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		initializeElements();
		((ZLMain) mMain).showPhAds(EWPHManager.PLACEMENT_STOREOPEN);

	}

	public void setGameStats() {
		// With no offer data the rows keep their layout text and get no tag.
		if (mGodfatherData != null) {
			for (int i = 0; i < mGodfatherData.size(); i++) {
				// Offers with other ids are ignored; a repeated id overwrites the row filled
				// earlier.
				if (mGodfatherData.get(i).getOfferId() == 17) {
					((TextView) findViewById(R.id.txt_coins100)).setText(""
							+ mGodfatherData.get(i).getRespectPointsRequired());
					((TextView) findViewById(R.id.tv_buystars1)).setText(""
							+ mGodfatherData.get(i).getCashValue() + " Coins");
					// The tag is how onClick learns which offer a row sells.
					findViewById(R.id.rlt_coins100).setTag(mGodfatherData.get(i));
				} else if (mGodfatherData.get(i).getOfferId() == 18) {
					((TextView) findViewById(R.id.txt_coins200)).setText(""
							+ mGodfatherData.get(i).getRespectPointsRequired());
					findViewById(R.id.rlt_coins200).setTag(mGodfatherData.get(i));
				} else if (mGodfatherData.get(i).getOfferId() == 19) {
					((TextView) findViewById(R.id.txt_coins500)).setText(""
							+ mGodfatherData.get(i).getRespectPointsRequired());
					findViewById(R.id.rlt_coins500).setTag(mGodfatherData.get(i));
				}
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			super.onClick(v);
			break;
		// All three rows fall through to the same purchase code.
		case R.id.rlt_coins100:
		case R.id.rlt_coins200:
		case R.id.rlt_coins500:
			HashMap<String, String> params = new HashMap<String, String>();
			// PackageID is the offer id as a string, for example "18".
			params.put("PackageID", ((GodFatherInfoItem) v.getTag()).getOfferId()+"");			
			SIGFlurryInteg.logEvent("GodFather Dialog - Coins Button", params);
			this.purchaseOffer((GodFatherInfoItem) v.getTag());
			break;
		default:
			break;
		}
	}

}
