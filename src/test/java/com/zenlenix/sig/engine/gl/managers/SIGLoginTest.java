/*
 * Checks the client's login, registration and sync calls against a GameServerStandIn that is
 * started before each test and stopped after it. Each test first sets the static
 * SIGConstants.DEVICE_IDENTIFIER, so the server treats each test's player as a separate device.
 * Where needed, the test then registers through SIGRegistrationCall and logs in through SIGLogin.
 * The client finds the server through the sig.server.url system property, which is set from
 * start() and cleared on stop.
 */
package com.zenlenix.sig.engine.gl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlenix.sig.engine.constants.SIGConstants;
import com.zenlenix.sig.engine.dal.network.SIGRegistrationCall;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.standin.server.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client's login, registration and sync calls, answered by the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SIGLoginTest {

	/**
	 * A new instance for each test, created in startServer and stopped in stopServer.
	 */
	private GameServerStandIn mServer;

	// Started in the test's own sandbox, whose security providers the TLS handshake then uses.
	@Before
	public void startServer() throws Exception {
		mServer = new GameServerStandIn();
		// The address that start() returns reaches the client only through this property, so it
		// has to be set before the first client call.
		System.setProperty("sig.server.url", mServer.start());
	}

	@After
	public void stopServer() {
		mServer.stop();
		// Cleared so that no later test picks up the address of a server that has stopped.
		System.clearProperty("sig.server.url");
	}

	private static SIGServerResponse login() throws Exception {
		// Logs in as whichever device DEVICE_IDENTIFIER names at the moment of the call, which is
		// why each test sets it first.
		return new SIGLogin(null).login(new SIGServerResponse());
	}

	@Test
	public void unknownDeviceIsAskedToRegister() throws Exception {
		SIGConstants.DEVICE_IDENTIFIER = "device-unknown";
		assertEquals(5, login().getStatusCode());
	}

	@Test
	public void registeredPlayerLogsIn() throws Exception {
		SIGConstants.DEVICE_IDENTIFIER = "device-register";
		// The last argument, "4", is read back as the profile id at the next login.
		assertTrue(new SIGRegistrationCall(null).register("Ann", "ann@example.com", "secret", "4"));

		SIGServerResponse response = login();
		assertEquals(4, response.getStatusCode());
		assertEquals("Ann", response.getData().getUserData().getName());
		assertEquals(4, response.getData().getUserData().getProfileId());
		assertNotNull(response.getData().getHackSoftwareList());
		assertNotNull(response.getData().getInventory());
	}

	@Test
	public void placedObjectComesBackAtNextLogin() throws Exception {
		SIGConstants.DEVICE_IDENTIFIER = "device-sync";
		assertTrue(new SIGRegistrationCall(null).register("Ben", "ben@example.com", "secret", "2"));
		// The cash is read from a login before the purchase, so the final check relies on no fixed
		// starting amount.
		int cash = login().getData().getUserData().getCash();

		SycnableUserGamePerformance performance = new SycnableUserGamePerformance(null);
		// By the asserts below, 7 is the object id, 1 the meta info id, 30 and 31 the tile row and
		// column, and 100 the cash taken. A player who logged in with 1000 would see 900 at the
		// next login.
		performance.SIGGameObjectPurachased(7, 1, 30, 31, 100, 0, 1, 1);
		assertEquals(11, performance.sync().getStatusCode());

		SIGServerResponse response = login();
		assertEquals(1, response.getData().getInfoObjects().size());
		SIGGameObjectBO zebra = response.getData().getInfoObjects().get(0);
		assertEquals(7, zebra.gameObjID);
		assertEquals(1, zebra.metaInfoID);
		assertEquals(30, zebra.placedTileRow);
		assertEquals(31, zebra.placedTileColumn);
		assertEquals(cash - 100, response.getData().getUserData().getCash());
	}
}
