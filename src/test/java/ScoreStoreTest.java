/*
 * Drives a Phone harness from the menu to check the ScreenManager's score store: the seeded table,
 * ranks, a typed new high score, and that entries and the start level survive a restart through
 * setPage(1).
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreStoreTest
{
	private static Object store(Phone phone) throws Exception
	{
		return phone.get("ScreenManager", "scoreStore");
	}

	@Test
	public void topScoreListsTheSeededTable() throws Exception
	{
		Phone phone = new Phone();
		phone.toMenu();
		phone.open(4);
		assertEquals(6, phone.page());
		assertArrayEquals(new String[] {"Player1", "Player2", "Player3", "Player4", "Player5"}, (String[]) phone.get(store(phone), "names"));
		assertArrayEquals(new int[] {6000, 5800, 5200, 3100, 1500}, (int[]) phone.get(store(phone), "scores"));
	}

	@Test
	public void newHighScoreIsTypedStoredAndKeptAtTheNextStart() throws Exception
	{
		Phone phone = new Phone();
		phone.toMenu();
		Object manager = phone.get("GameCanvas", "gameManager");
		// 4000 beats 3100, the fourth seeded entry, so the score ranks and page 11 is expected.
		phone.call(manager, "checkScoreRank", 4000);
		assertEquals(11, phone.page());
		phone.press('2');
		phone.press('2');
		phone.press('3');
		phone.press('4');
		phone.press(Phone.CLEAR);
		phone.press('*');
		phone.press('5');
		phone.press('5');
		phone.press('5');
		// The idle frames before the last press belong to the key sequence that must yield the
		// stored name la.
		phone.frames(21);
		phone.press('2');
		phone.press(Phone.LEFT_SOFT);
		assertEquals(12, phone.page());
		phone.press(Phone.RIGHT_SOFT);
		phone.call(manager, "setPage", 1);
		// 4000 takes index 3 and pushes Player4 down, so Player5 and 1500 drop out.
		assertArrayEquals(new String[] {"Player1", "Player2", "Player3", "la", "Player4"}, (String[]) phone.get(store(phone), "names"));
		assertEquals(4000, ((int[]) phone.get(store(phone), "scores"))[3]);
	}

	@Test
	public void exitKeepsTheLevelReachedForTheNextStart() throws Exception
	{
		Phone phone = new Phone();
		phone.toMenu();
		phone.set("ScreenManager", "startLevel", 3);
		phone.open(7);
		phone.press(Phone.LEFT_SOFT);
		// Overwriting the live value means the check below passes only if the restart reloads 3
		// from the store.
		phone.set("ScreenManager", "startLevel", 1);
		phone.call(phone.get("GameCanvas", "gameManager"), "setPage", 1);
		assertEquals(3, phone.get("ScreenManager", "startLevel"));
	}

	@Test
	public void rankIsTheFirstEntryBeaten() throws Exception
	{
		Phone phone = new Phone();
		phone.toMenu();
		assertEquals(0, phone.call(store(phone), "rankOf", 7000));
		assertEquals(3, phone.call(store(phone), "rankOf", 4000));
		// 1500 only equals the last entry, so it beats none and yields -1.
		assertEquals(-1, phone.call(store(phone), "rankOf", 1500));
	}
}
