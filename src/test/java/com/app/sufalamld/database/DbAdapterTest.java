/*
 * Checks the message table. A bulk insert of ids 5, 7 and 9 is followed by a single insert of id
 * 7, which replaces that row rather than adding one. The list comes back highest id first, and the
 * highest id, 9, is both returned and saved to preferences under lastMessageId.
 */
package com.app.sufalamld.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.sufalamld.SufalamApp;
import com.app.sufalamld.modal.ClsMessage;
import com.app.sufalamld.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	/**
	 * The id becomes the day in the date string, so id 5 gives 2026-12-05T08:00:00. Ids of 10 or
	 * more would give an extra digit.
	 */
	private static ClsMessage message(long id, String text) {
		ClsMessage message = new ClsMessage();
		message.setMessageId(id);
		message.setMessage(text);
		message.setMessageDate("2026-12-0" + id + "T08:00:00");
		return message;
	}

	@Test
	public void messagesAreUpdatedByIdListedNewestFirstAndTheLastIdIsSaved() {
		DbAdapter db = Utility.getDbAdapter(RuntimeEnvironment.getApplication());
		// The table starts empty.
		assertFalse(db.containRecord());
		ArrayList<ClsMessage> messages = new ArrayList<ClsMessage>();
		messages.add(message(5, "five"));
		messages.add(message(7, "seven"));
		messages.add(message(9, "nine"));
		db.insertMessageList(messages);
		db.insertMessage(message(7, "seven again"));

		ArrayList<ClsMessage> stored = db.getMessageList();
		assertEquals(3, stored.size());
		// Order nine, seven again, five shows descending ids and the replaced text for id 7.
		assertEquals("nine seven again five", stored.get(0).getMessage() + " " + stored.get(1).getMessage() + " "
				+ stored.get(2).getMessage());
		assertEquals(9, db.getLastMessageId());
		assertEquals(9, SufalamApp.preferenceData.getLongValueFromKey("lastMessageId"));
		assertTrue(db.containRecord());
	}
}
