/*
 * Stand-in for the PlayHaven SDK's FullScreen activity: a plain screen naming the placement it
 * stands for. Back closes it and tells the placement's listener contentDismissed.
 */
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.playhaven.android.Placement;

public class FullScreen extends Activity {

	private static final String EXTRA_PLACEMENT_TAG = "placementTag";

	/** The placement last handed to createIntent: one full screen shows at a time. */
	private static Placement sPlacement;

	public static Intent createIntent(Context context, Placement placement) {
		sPlacement = placement;
		return new Intent(context, FullScreen.class).putExtra(EXTRA_PLACEMENT_TAG, placement.getPlacementTag());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("PlayHaven content (stand-in): " + getIntent().getStringExtra(EXTRA_PLACEMENT_TAG));
		setContentView(text);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Placement placement = sPlacement;
		if (placement != null && placement.getListener() != null) {
			placement.getListener().contentDismissed(placement, PlayHavenView.DismissType.BackButton, null);
		}
	}
}
