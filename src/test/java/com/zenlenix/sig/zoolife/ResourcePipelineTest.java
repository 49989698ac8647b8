/*
 * Checks that ids from the checked-in R classes find the packaged resources: an app string, and an
 * engine layout whose views are found by ids of both packages.
 */
package com.zenlenix.sig.zoolife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources answer to the ids of the checked-in R classes. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

	@Test
	public void checkedInIdsFindThePackagedResources() {
		assertEquals("Zoo Life", RuntimeEnvironment.getApplication().getString(R.string.app_name));
		View sell = LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(com.zenlenix.sig.engine.R.layout.dialog_sell, null);
		// A zoolife R id looks up a view in an engine layout, so both R classes must agree on its
		// value.
		assertTrue(sell.findViewById(R.id.tview_msg) instanceof TextView);
		assertTrue(sell.findViewById(com.zenlenix.sig.engine.R.id.btnYes) instanceof Button);
	}
}
