/*
 * Runs Launcher on the engine's splash with native graphics, so target/engine.png and the printed
 * description show the engine game on device engine-device.
 */
package com.zenlenix.sig.host;

import com.zenlenix.sig.engine.views.SIGSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's own game (README): SIGSplash, then SIGMainGameActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartEngineGame extends Launcher {

	@Test
	public void start() throws Exception {
		run(SIGSplash.class, "engine");
	}
}
