/*
 * Checks that the sounds page steps the volume in tens between 0 and 100 and that exiting keeps
 * the chosen level for the next start.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest
{
	private static int volume(Phone phone) throws Exception
	{
		return (Integer) phone.get(phone.get("ScreenManager", "sound"), "volume");
	}

	@Test
	public void soundsPageStepsTheVolumeAndExitKeepsIt() throws Exception
	{
		Phone phone = new Phone();
		phone.toMenu();
		phone.open(3);
		assertEquals(5, phone.page());
		assertEquals(100, volume(phone));
		phone.press(Phone.LEFT);
		phone.press(Phone.LEFT);
		assertEquals(80, volume(phone));
		phone.press(Phone.RIGHT);
		assertEquals(90, volume(phone));
		phone.press(Phone.RIGHT_SOFT);
		phone.open(7);
		// Leaving the page and exiting through entry 7 is expected to save 90 before the restart
		// below.
		phone.press(Phone.LEFT_SOFT);
		// the next start reads the store again
		phone.call(phone.get("GameCanvas", "gameManager"), "setPage", 1);
		assertEquals(90, volume(phone));
	}

	@Test
	public void volumeStaysWithinZeroToHundred() throws Exception
	{
		Phone phone = new Phone();
		phone.toMenu();
		phone.open(3);
		phone.press(Phone.RIGHT);
		assertEquals(100, volume(phone));
		// Eleven steps down from 100 would reach -10 if unheld, so 0 proves the floor.
		for (int i = 0; i < 11; i++)
			phone.press(Phone.LEFT);
		assertEquals(0, volume(phone));
	}
}
