/*
 * Tests SIGMessagesDAO against the database that SIGDBManager creates. Rows are stored under the
 * call type set by setCallType beforehand, and the same DAO then reads them back through repeated
 * getMessagesChunk calls, each call continuing after the rows the previous one returned.
 */
package com.zenlenix.sig.engine.dal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenlenix.sig.engine.dto.SIGMessagesDTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages and news fetched from the server are kept per tab and read back a chunk at a time. */
@RunWith(RobolectricTestRunner.class)
public class SIGMessagesDAOTest {

	private Context mContext;
	private SIGMessagesDAO mDAO;

	@Before
	public void createDatabase() throws IOException {
		// Runs before each test, so every test starts from the database that createDataBase
		// produces.
		mContext = RuntimeEnvironment.getApplication();
		new SIGDBManager(mContext).createDataBase();
		mDAO = new SIGMessagesDAO(mContext);
	}

	/**
	 * Builds one DTO per id from pFirstId to pLastId inclusive, with name and text derived from
	 * the id; for example, messages(1, 3) gives ids 1, 2 and 3 with texts "text1" to "text3".
	 */
	private static List<SIGMessagesDTO> messages(int pFirstId, int pLastId) {
		List<SIGMessagesDTO> list = new ArrayList<SIGMessagesDTO>();
		for (int id = pFirstId; id <= pLastId; id++) {
			SIGMessagesDTO message = new SIGMessagesDTO();
			message.setId(id);
			message.setName("sender" + id);
			message.setMessage("text" + id);
			list.add(message);
		}
		return list;
	}

	/**
	 * Reduces results to id lists, so assertions compare ids rather than relying on equality of
	 * the DTOs.
	 */
	private static List<Integer> ids(List<SIGMessagesDTO> pMessages) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SIGMessagesDTO message : pMessages) {
			ids.add(message.getId());
		}
		return ids;
	}

	@Test
	public void messagesAndNewsAreKeptApartAndReadInChunksOfTen() {
		mDAO.setCallType(0);
		assertTrue(mDAO.insertMessages(mContext, messages(1, 12)));
		mDAO.setCallType(1);
		// Id 5 also exists under call type 0, so this checks that the two types keep separate
		// rows.
		assertTrue(mDAO.insertMessages(mContext, messages(5, 5)));

		mDAO.setCallType(0);
		// Gives 12, not 5, because the lookup only covers rows of the current call type.
		assertEquals(12, mDAO.getLastMessagesId());
		List<SIGMessagesDTO> firstChunk = mDAO.getMessagesChunk(mContext);
		assertEquals(ids(messages(1, 10)), ids(firstChunk));
		assertEquals("text3", firstChunk.get(2).getMessage());
		// The second call continues after the first ten rows and returns only the remaining 11 and
		// 12.
		assertEquals(ids(messages(11, 12)), ids(mDAO.getMessagesChunk(mContext)));

		mDAO.setCallType(1);
		assertEquals(5, mDAO.getLastMessagesId());
		// Only id 5 comes back, even though this same DAO has already read type 0 chunks.
		assertEquals(ids(messages(5, 5)), ids(mDAO.getMessagesChunk(mContext)));
	}

	@Test
	public void deletedMessagesAreGone() {
		mDAO.setCallType(0);
		mDAO.insertMessages(mContext, messages(1, 3));

		assertTrue(mDAO.deleteMessage(mContext, 2));
		// After id 2 is deleted, the expected ids are [1, 3].
		List<Integer> kept = ids(messages(1, 1));
		kept.add(3);
		assertEquals(kept, ids(mDAO.getMessagesChunk(mContext)));

		assertTrue(mDAO.deleteAllMessage());
		// deleteAllMessage takes no context, and it empties the whole table.
		assertEquals(0, mDAO.getMsgCount());
	}
}
