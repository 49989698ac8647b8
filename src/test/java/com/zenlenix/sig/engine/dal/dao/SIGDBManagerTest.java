package com.zenlenix.sig.engine.dal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.zenlenix.sig.engine.dto.SIGGameObjectDTO;
import com.zenlenix.sig.engine.dto.SIGInventoryDTO;
import com.zenlenix.sig.engine.gameobjects.SIGGameObjectInfo;

import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped catalogue, read through the DAOs the way a started game reads it: the database is
 * created, then every row's encrypted copy is written, as SIGMainGameActivity.onLoadResources does.
 */
@RunWith(RobolectricTestRunner.class)
public class SIGDBManagerTest {

	private Context mContext;

	/**
	 * On a phone BouncyCastle serves DES keyed with PBE parameters. Robolectric registers it after
	 * the JDK's SunJCE, which refuses those parameters, so it is moved ahead of SunJCE here and put
	 * back last after the test.
	 */
	static void useBouncyCastleBeforeSunJCE() {
		Provider bouncyCastle = Security.getProvider("BC");
		Security.removeProvider("BC");
		Provider[] providers = Security.getProviders();
		for (int i = 0; i < providers.length; i++) {
			if (providers[i].getName().equals("SunJCE")) {
				// insertProviderAt counts from 1, so i + 1 is SunJCE's own place: BC takes it and
				// SunJCE moves one back.
				Security.insertProviderAt(bouncyCastle, i + 1);
				return;
			}
		}
		// Without SunJCE, BC simply goes last.
		Security.addProvider(bouncyCastle);
	}

	@After
	public void putBouncyCastleBack() {
		Provider bouncyCastle = Security.getProvider("BC");
		Security.removeProvider("BC");
		// Removing first is needed because addProvider does nothing for a provider already
		// registered.
		Security.addProvider(bouncyCastle);
	}

	@Before
	public void startGame() throws IOException {
		// Must come before the database work, because encryptAll needs this provider order.
		useBouncyCastleBeforeSunJCE();
		mContext = RuntimeEnvironment.getApplication();
		new SIGDBManager(mContext).createDataBase();
		// The DAOs read the encrypted copies, so each change to a plain row must be followed by
		// encryptAll again.
		encryptAll();
	}

	private void encryptAll() {
		new SIGGameObjectDataEncDAO().encryptAllGameObjectData(mContext);
		new SIGInventoryEncDAO().encryptAllInventoryTableData(mContext);
	}

	/**
	 * Writes the plain table only; the encrypted copy is left as it was.
	 */
	private void updateGameObject(int pId, ContentValues pValues) {
		SIGDBManager dbManager = new SIGDBManager(mContext);
		dbManager.openDataBase();
		dbManager.updateRecordsInDB(SIGGameObjectDAO.TABLE_NAME, pValues, "shanakht = ?", new String[] { pId + "" });
		dbManager.close();
	}

	@Test
	public void storeListsOneTypeByLevelThenCoins() {
		// The zebra, first in the catalogue, asks for level 3 and 5 coins: it goes after the
		// elephant (level 3, no coins) and before the tiger (level 4).
		ContentValues zebra = new ContentValues();
		zebra.put("matloobaDarja", 3);
		zebra.put("matloobaSikkay", 5);
		updateGameObject(1, zebra);
		encryptAll();

		List<Integer> ids = new ArrayList<Integer>();
		for (SIGGameObjectDTO animal : new SIGGameObjectDAO().getAllGameObjectDTOsByType(mContext, 1)) {
			ids.add(animal.getId());
		}
		assertEquals(Arrays.asList(2, 3, 4, 5, 1, 6), ids);
	}

	@Test
	public void rowWhoseRequiredAndReceivedGoodsDifferIsRead() {
		ContentValues goods = new ContentValues();
		goods.put("matoobaSamaan", 2);
		goods.put("mausoolSamaan", 5);
		updateGameObject(20, goods);
		encryptAll();

		SIGGameObjectInfo factory = new SIGGameObjectDAO().getAllGameObjects(mContext).get(20);
		assertEquals(2, factory.getRequiredGoods());
	}

	@Test
	public void plainColumnEditedAfterEncryptionIsRefused() {
		ContentValues price = new ContentValues();
		price.put("matloobaRakam", 0);
		// No encryptAll here, so the plain row now differs from its encrypted copy.
		updateGameObject(1, price);

		assertNull(new SIGGameObjectDAO().getGameObjectInfoById(mContext, 1));
		assertNull(new SIGGameObjectDAO().getAllGameObjectDTOsByType(mContext, 1));
		// The mismatch refuses only that row and the lists that hold it; row 2 still reads.
		assertNotNull(new SIGGameObjectDAO().getGameObjectInfoById(mContext, 2));
	}

	@Test
	public void factoryListsItsOwnProducts() {
		List<Integer> ids = new ArrayList<Integer>();
		for (SIGInventoryDTO product : new SIGInventoryDAO().getAllInventoryDTOsByFactoryId(mContext, 20)) {
			ids.add(product.getId());
		}
		assertEquals(Arrays.asList(101, 102), ids);
	}

	@Test
	public void laterStartKeepsTheDatabase() throws IOException {
		ContentValues price = new ContentValues();
		price.put("matloobaRakam", 7);
		updateGameObject(1, price);

		// A second start must not copy the shipped database over the edited one, so the price 7
		// set above survives.
		new SIGDBManager(mContext).createDataBase();
		encryptAll();

		assertEquals(7, new SIGGameObjectDAO().getGameObjectInfoById(mContext, 1).getRequiredCash());
	}
}
