/*
 * Tests SIGNeighbourDAO against the SIGDBManager database. The public field neighbors_Category
 * selects the category that rows are inserted under and read back from. Updates and deletes
 * address rows by user id. A second DAO on the same context sees those changes, so they are
 * written to the database and not held by the first DAO.
 */
package com.zenlenix.sig.engine.dal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlenix.sig.engine.dto.SIGNeighbourData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Neighbours and invitations fetched from the server are kept per tab, accepted and rejected. */
@RunWith(RobolectricTestRunner.class)
public class SIGNeighbourDAOTest {

	private Context mContext;
	private SIGNeighbourDAO mDAO;

	@Before
	public void createDatabase() throws IOException {
		mContext = RuntimeEnvironment.getApplication();
		new SIGDBManager(mContext).createDataBase();
		mDAO = new SIGNeighbourDAO(mContext);
	}

	/**
	 * Builds a neighbour whose name is "player" plus the id and whose status is pStatus as given.
	 */
	private static SIGNeighbourData neighbour(int pUserId, int pStatus) {
		SIGNeighbourData neighbour = new SIGNeighbourData();
		neighbour.setUserId(pUserId);
		neighbour.setName("player" + pUserId);
		neighbour.setStatus(pStatus);
		return neighbour;
	}

	private static List<Integer> userIds(List<SIGNeighbourData> pNeighbours) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SIGNeighbourData neighbour : pNeighbours) {
			ids.add(neighbour.getUserId());
		}
		return ids;
	}

	@Test
	public void invitationsAreKeptAcceptedAndRejected() {
		// The category is a plain field and must be assigned before each insert or read.
		mDAO.neighbors_Category = 1;
		assertTrue(mDAO.insertNeighbours(mContext, Arrays.asList(neighbour(3, 1))));
		mDAO.neighbors_Category = 2;
		assertTrue(mDAO.insertNeighbours(mContext, Arrays.asList(neighbour(7, 0), neighbour(9, 0))));

		// Gives 9, the largest user id inserted under the current category 2.
		assertEquals(9, mDAO.getLastUserId());
		List<SIGNeighbourData> invitations = mDAO.getNeighbourChunk(mContext);
		assertEquals(Arrays.asList(7, 9), userIds(invitations));

		invitations.get(0).setStatus(1);
		assertTrue(mDAO.updateNeighbour(mContext, invitations.get(0)));
		// Removes the row for user 9, so only user 7 remains under category 2.
		assertTrue(mDAO.deleteNeighbour(mContext, 9));

		// a dialog opened later reads the stored rows from the start
		SIGNeighbourDAO laterDAO = new SIGNeighbourDAO(mContext);
		// A new DAO reads from the first stored row rather than from where mDAO's chunking
		// stopped.
		laterDAO.neighbors_Category = 2;
		invitations = laterDAO.getNeighbourChunk(mContext);
		assertEquals(Arrays.asList(7), userIds(invitations));
		assertEquals(1, invitations.get(0).getStatus());
		assertEquals("player7", invitations.get(0).getName());

		laterDAO.neighbors_Category = 1;
		// Category 1 still holds only user 3, unaffected by the changes made under category 2.
		assertEquals(Arrays.asList(3), userIds(laterDAO.getNeighbourChunk(mContext)));
	}
}
