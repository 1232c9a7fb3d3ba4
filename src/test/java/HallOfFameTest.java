/*
 * Tests the online score page against a local ScoreServer whose address goes into the phone's
 * Score-URL: a fetch fills the table, a submitted score appears in the next fetch, and a failed
 * fetch leaves the page able to ask again.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class HallOfFameTest
{
	private static void openAndAsk(Phone phone) throws Exception
	{
		phone.open(5);
		assertEquals(7, phone.page());
		phone.press(Phone.LEFT_SOFT);
		// Polls up to 250 frames, sleeping 20 ms between them so the request has time to finish,
		// and stops once fetching ends or scores are loaded.
		for (int i = 0; i < 250 && (Boolean) phone.get("ScreenManager", "fetchingScores")
				&& !(Boolean) phone.get("ScreenManager", "scoresLoaded"); i++)
		{
			phone.frame();
			Thread.sleep(20);
		}
	}

	@Test
	public void fetchShowsTheServersTableAndASubmittedScoreJoinsIt() throws Exception
	{
		ScoreServer server = new ScoreServer(0);
		try
		{
			Phone phone = new Phone("http://127.0.0.1:" + server.port() + "/");
			phone.toMenu();
			openAndAsk(phone);
			assertEquals(true, phone.get("ScreenManager", "scoresLoaded"));
			assertEquals("empty", ((String[]) phone.get("ScreenManager", "topNames"))[0]);
			phone.press(Phone.RIGHT_SOFT);

			phone.set("ScreenManager", "playerName", "ann");
			phone.set("ScreenManager", "playerScore", 4200);
			phone.call(phone.get("GameCanvas", "gameManager"), "setPage", 12);
			phone.press(Phone.LEFT_SOFT);
			assertEquals(2, phone.page());
			((Thread) phone.get("ScreenManager", "loader")).join(5000);
			// The join above lets the submission finish before this fetch reads the table.
			openAndAsk(phone);
			assertArrayEquals(new String[] {"ann", "empty"}, java.util.Arrays.copyOf((String[]) phone.get("ScreenManager", "topNames"), 2));
			assertEquals("4200", ((String[]) phone.get("ScreenManager", "topScores"))[0]);
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void withNoServerThePageGoesBackToItsTextAndCanAskAgain() throws Exception
	{
		ScoreServer server = new ScoreServer(0);
		// Stopping the server before any request makes the fetch fail.
		server.stop();
		Phone phone = new Phone("http://127.0.0.1:" + server.port() + "/");
		phone.toMenu();
		openAndAsk(phone);
		assertEquals(false, phone.get("ScreenManager", "fetchingScores"));
		assertEquals(false, phone.get("ScreenManager", "scoreRequested"));
		Object failed = phone.get("ScreenManager", "loader");
		// Asking again starts a fresh loader instead of reusing the failed one.
		phone.press(Phone.LEFT_SOFT);
		assertNotSame(failed, phone.get("ScreenManager", "loader"));
	}
}
