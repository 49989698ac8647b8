/* Stand-in for Crittercism's feedback activity: a plain screen that sends nothing; Back closes it. */
package com.crittercism;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Crittercism feedback (stand-in)");
		setContentView(text);
	}
}
