/*
 * Runs Launcher on Zoo Life's splash with native graphics; the window goes to target/zoolife.png,
 * and the device id is zoolife-device.
 */
package com.zenlenix.sig.host;

import com.zenlenix.sig.zoolife.views.ZLSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Zoo Life's start (README): ZLSplash, then ZLMain. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartZooLife extends Launcher {

	@Test
	public void start() throws Exception {
		run(ZLSplash.class, "zoolife");
	}
}
