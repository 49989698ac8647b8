package com.zenlenix.sig.host;

import android.app.Activity;

import com.zenlenix.sig.engine.utils.SIGLogger;
import com.zenlenix.sig.standin.server.GameServerStandIn;

import java.io.File;

import org.robolectric.shadows.ShadowLog;

/**
 * Starts a program from its splash on the host and prints what the screen shows. Options:
 * -Dregister=NAME types NAME into the registration dialog of a first start and presses Register,
 * as the player would; -Dsig.log=true prints the game's log.
 */
abstract class Launcher {

	void run(Class<? extends Activity> pSplash, String pName) throws Exception {
		// Boolean.getBoolean is true only when the property reads "true", in any case.
		if (Boolean.getBoolean("sig.log")) {
			SIGLogger.setDebuggingMode(true);
			ShadowLog.stream = System.out;
		}
		GameHost host = new GameHost(new GameServerStandIn(), pName + "-device");
		try {
			host.launch(pSplash);
			String name = System.getProperty("register");
			// The screen before registering is printed too; without a dialog the option is
			// ignored.
			if (name != null && GameHost.shownDialog() != null) {
				System.out.println(host.describe());
				host.register(name);
			}
			System.out.println("==== " + pName + " ====\n" + host.describe());
			// Relative to the working directory.
			File png = new File("target/" + pName + ".png");
			host.writePng(png);
			System.out.println("Window written to " + png.getAbsolutePath());
		} finally {
			// Stops the server and clears its property even when the run fails.
			host.stop();
		}
	}
}
