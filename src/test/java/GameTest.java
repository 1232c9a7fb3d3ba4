/*
 * Plays level 1 of the beehive through the Phone harness: each test gets the hive laid out and in
 * play, then presses keys, runs frames or edits the game's fields, and checks the board, the turn,
 * the mode and the score. hive is the game's own array, so put and at act on the live board
 * between frames. Each press runs two frames, so a key has taken effect before the next one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameTest
{
	static final byte EMPTY = 0, YOURS = 1, THEIRS = 2;

	Phone phone;
	Object game;
	byte[][] hive;

	/** "start" from the menu, then ok on the level message */
	@Before
	public void startLevel() throws Exception
	{
		phone = new Phone();
		phone.toMenu();
		phone.press(Phone.FIRE);
		assertEquals(1, phone.get("GameCanvas", "screenIndex"));
		game = phone.get("GameCanvas", "gameState");
		assertEquals(0, phone.get(game, "mode"));
		phone.press(Phone.FIRE);
		assertEquals(3, phone.get(game, "mode"));
		hive = (byte[][]) phone.get(game, "hive");
	}

	byte at(int q, int r)
	{
		return hive[q + 4][r + 4];
	}

	void put(int q, int r, byte side)
	{
		hive[q + 4][r + 4] = side;
	}

	void clearBees()
	{
		for (int q = -4; q <= 4; q++)
			for (int r = -4; r <= 4; r++)
				if (at(q, r) > 0)
					put(q, r, EMPTY);
	}

	int count(byte side) throws Exception
	{
		return (Integer) phone.call(game, "count", side);
	}

	/** runs frames until your move has landed */
	void playOutYourMove() throws Exception
	{
		// At most fifty frames; firstUpdated counts as still playing because land only runs on the
		// frame after the popup reports the move done.
		for (int i = 0; i < 50 && (phone.get("GameMenu", "firstPopup") != null || (Boolean) phone.get("GameMenu", "firstUpdated")); i++)
			phone.frame();
	}

	/** runs frames until it is your turn again with nothing playing */
	void playOutTheirAnswer() throws Exception
	{
		for (int i = 0; i < 200 && !((Boolean) phone.get(game, "yourTurn") && phone.get("GameMenu", "menuPopup") == null); i++)
			phone.frame();
	}

	/** selects the bee under the cursor and copies it one chamber to the left */
	void copyLeft() throws Exception
	{
		// From (4, 0), where openHive puts the cursor on your bee, this copies it to (3, 0).
		phone.press(Phone.FIRE);
		phone.press(Phone.LEFT);
		phone.press(Phone.FIRE);
	}

	@Test
	public void aCopyByTheKeysLandsAndTheEnebeesAnswer() throws Exception
	{
		assertEquals(3, count(YOURS));
		assertEquals(3, count(THEIRS));
		copyLeft();
		assertNotNull(phone.get("GameMenu", "firstPopup"));
		playOutYourMove();
		playOutTheirAnswer();
		assertEquals(YOURS, at(4, 0));
		assertEquals(YOURS, at(3, 0));
		assertEquals(4, count(THEIRS));
	}

	@Test
	public void aJumpEmptiesItsChamberAndAFarTargetIsRefused() throws Exception
	{
		// Three steps left reach (1, 0), which no offset in DQ, DR covers, so direction gives -1
		// and the confirm only drops the selection.
		phone.press(Phone.FIRE);
		for (int i = 0; i < 3; i++)
			phone.press(Phone.LEFT);
		phone.press(Phone.FIRE);
		assertNull(phone.get("GameMenu", "firstPopup"));
		assertEquals(false, phone.get(game, "selected"));

		// Back on (4, 0), two steps left is a jump: the old chamber empties and your count stays
		// three.
		phone.press(Phone.RIGHT);
		phone.press(Phone.RIGHT);
		phone.press(Phone.RIGHT);
		phone.press(Phone.FIRE);
		phone.press(Phone.LEFT);
		phone.press(Phone.LEFT);
		phone.press(Phone.FIRE);
		playOutYourMove();
		assertEquals(EMPTY, at(4, 0));
		assertEquals(YOURS, at(2, 0));
		assertEquals(3, count(YOURS));
	}

	@Test
	public void landingTakesTheEnebeeChambersNextToIt() throws Exception
	{
		// (2, 0) and (2, 1) touch the landing chamber (3, 0) and turn yours; (1, 0) is two steps
		// off. apply gains 3, land subtracts the copied bee, so taken is 2 and the popup state is
		// 19.
		put(2, 0, THEIRS);
		put(2, 1, THEIRS);
		put(1, 0, THEIRS);
		copyLeft();
		playOutYourMove();
		assertEquals(YOURS, at(2, 0));
		assertEquals(YOURS, at(2, 1));
		assertEquals(THEIRS, at(1, 0));
		assertEquals(19, phone.get(phone.get("GameMenu", "menuPopup"), "state"));
		assertFalse((Boolean) phone.get(game, "yourTurn"));
	}

	@Test
	public void fromLevel3TheEnebeesWeighYourAnswer() throws Exception
	{
		// Copying to (0, 0) takes (0, -1), a gain of 2; jumping to (-1, -1) takes both, also 2,
		// but comes later, and level 1 keeps the first strictly greater gain.
		clearBees();
		put(-1, 1, THEIRS);
		put(0, -2, YOURS);
		put(0, -1, YOURS);
		// level 1: the first move of the greatest gain, a copy that takes one bee
		assertArrayEquals(new int[] {-1, 1, 0, 0}, (int[]) phone.call(game, "enebeeMove"));
		// level 3: that copy loses three to your answer, so they jump and take both bees
		phone.set(game, "level", 3);
		// After the jump you have no bee left, so your best answer gains 0 and the jump keeps its
		// 2.
		assertArrayEquals(new int[] {-1, 1, -1, -1}, (int[]) phone.call(game, "enebeeMove"));
	}

	@Test
	public void takingTheLastEnebeeWinsTheLevel() throws Exception
	{
		clearBees();
		put(4, 0, YOURS);
		put(2, 0, THEIRS);
		copyLeft();
		playOutYourMove();
		// The Enebees then have no move, so the level ends won 3 to 0, scoring 3 chambers x 10 x
		// level 1; the frames let the capture popup finish first.
		phone.frames(20);
		assertEquals(0, phone.get(game, "mode"));
		assertEquals(2, phone.get(game, "level"));
		assertEquals(2, phone.get("ScreenManager", "startLevel"));
		assertEquals(3 * 10, phone.get(game, "score"));
	}

	@Test
	public void noMoveLeftLosesAndEndsTheGame() throws Exception
	{
		clearBees();
		put(0, 0, THEIRS);
		// With no bee of yours you have no move, so this frame loses the level with message 6.
		phone.frame();
		assertEquals(2, phone.get(game, "mode"));
		assertEquals(6, phone.get(game, "message"));
		phone.press(Phone.FIRE);
		assertEquals(true, phone.get("GameMenu", "gameOver"));
		assertEquals(0, phone.get("GameCanvas", "screenIndex"));
		assertEquals(2, phone.page());
		assertEquals("play again", ((String[]) phone.get("ScreenManager", "menuItems"))[0]);
		phone.press(Phone.FIRE);
		assertEquals(0, phone.get(game, "mode"));
		assertFalse((Boolean) phone.get("GameMenu", "gameOver"));
	}

	@Test
	public void level5IsWonBy35ChambersBeforeTheCountdownEnds() throws Exception
	{
		phone.set(game, "level", 5);
		phone.set(game, "timeLeft", 3);
		// The countdown reaches 0 on the third frame with 3 bees, short of 35, so level 5 is lost.
		phone.frames(3);
		assertEquals(2, phone.get(game, "mode"));
		assertEquals(6, phone.get(game, "message"));

		phone.set(game, "mode", 3);
		phone.set(game, "timeLeft", 100);
		for (int q = -4; q <= 4; q++)
			for (int r = -4; r <= 4 && count(YOURS) < 35; r++)
				if (at(q, r) == EMPTY)
					put(q, r, YOURS);
		// 35 chambers win at once; level 5 is the last, so the final message 7 shows.
		phone.frame();
		assertEquals(2, phone.get(game, "mode"));
		assertEquals(7, phone.get(game, "message"));
	}

	@Test
	public void pauseHoldsEverythingUntilAKey() throws Exception
	{
		phone.set(game, "level", 5);
		phone.call(phone.canvas, "hideNotify");
		assertEquals(4, phone.get(game, "mode"));
		int timeLeft = (Integer) phone.get(game, "timeLeft");
		phone.frames(10);
		assertEquals(timeLeft, phone.get(game, "timeLeft"));
		// The press's first frame only unpauses; its second plays and counts the timer down.
		phone.press(Phone.UP);
		assertEquals(3, phone.get(game, "mode"));
		assertTrue((Integer) phone.get(game, "timeLeft") < timeLeft);
	}

	@Test
	public void theRightSoftKeyGoesToTheMenuAndResumeCarriesOn() throws Exception
	{
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, phone.get("GameCanvas", "screenIndex"));
		assertEquals(2, phone.page());
		assertEquals("resume", ((String[]) phone.get("ScreenManager", "menuItems"))[0]);
		phone.press(Phone.FIRE);
		assertEquals(game, phone.get("GameCanvas", "gameState"));
		assertEquals(3, phone.get(game, "mode"));
	}
}
