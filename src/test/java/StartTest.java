/*
 * Sixty frames lead from page 0 to page 1, FIRE opens menu page 2, and one DOWN sets menuIndex to
 * 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
	@Test
	public void splashThenIntroThenFireOpensTheMenuWhereDownMovesTheArrow() throws Exception
	{
		Phone phone = new Phone();
		assertEquals(0, phone.page());
		phone.frames(60);
		assertEquals(1, phone.page());
		phone.press(Phone.FIRE);
		assertEquals(2, phone.page());
		phone.press(Phone.DOWN);
		assertEquals(1, phone.get("ScreenManager", "menuIndex"));
	}
}
