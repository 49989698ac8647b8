package com.zenlenix.sig.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.SIGRegistrationDialog;
import com.zenlenix.sig.engine.views.SIGSplash;
import com.zenlenix.sig.standin.server.GameServerStandIn;
import com.zenlenix.sig.zoolife.managers.ZLHud;
import com.zenlenix.sig.zoolife.views.ZLMain;
import com.zenlenix.sig.zoolife.views.ZLRegistrationDialog;
import com.zenlenix.sig.zoolife.views.ZLSplash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each program comes up from its own splash: a first start registers, and the game loads. */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

	private GameHost mHost;

	@After
	public void stopHost() {
		mHost.stop();
	}

	private SIGMainGameActivity startAndRegister(Class<? extends android.app.Activity> pSplash, Class<?> pDialog)
			throws Exception {
		mHost = new GameHost(new GameServerStandIn(), "start-device");
		SIGMainGameActivity game = mHost.launch(pSplash);
		// onLoadResources ran to its end: the managers made after the database and textures exist.
		assertEquals("start-device", SIGConstants.DEVICE_IDENTIFIER);
		assertNotNull(game.getNewsStreamCalls());
		// isInstance is false for null, so this also fails when no dialog shows.
		assertTrue(pDialog.isInstance(GameHost.shownDialog()));
		// register returns once the HUD exists and the dialog has closed.
		return mHost.register("Carla");
	}

	@Test
	public void zooLifeRegistersAndLoadsTheZoo() throws Exception {
		SIGMainGameActivity game = startAndRegister(ZLSplash.class, ZLRegistrationDialog.class);
		assertTrue(game instanceof ZLMain);
		assertTrue(game.getSIGHud() instanceof ZLHud);
		assertEquals("Carla", game.getSIGHud().getUserInfo().getName());
		// Same object, not merely equal: the camera shows the very HUD the game holds.
		assertTrue(game.getCamera().getHUD() == game.getSIGHud());
	}

	@Test
	public void engineGameRegistersAndLoads() throws Exception {
		SIGMainGameActivity game = startAndRegister(SIGSplash.class, SIGRegistrationDialog.class);
		// The exact class, so a subclass such as ZLMain would fail here.
		assertEquals(SIGMainGameActivity.class, game.getClass());
		assertEquals("Carla", game.getSIGHud().getUserInfo().getName());
		assertTrue(game.getCamera().getHUD() == game.getSIGHud());
	}
}
