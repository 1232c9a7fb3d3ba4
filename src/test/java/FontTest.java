import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class FontTest
{
	@Test
	public void softKeyLabelIsPlacedByItsAnchor() throws Exception
	{
		Phone phone = new Phone();
		phone.toMenu();
		Graphics g = phone.screen.getGraphics();
		g.setColor(0xffffff);
		g.fillRect(0, 0, 176, 208);
		// "back" in the menu font, 9 pixels a glyph and 17 a line, anchored BOTTOM | RIGHT at (166, 198)
		phone.call(phone.type("ScreenManager"), "drawRightSoftKey", g, "back");
		// "back" is 4 glyphs of 9, so 36 wide ending at x 166: it spans 130-165 and, with the 17
		// line height, y 181-197. The other probes sit just outside it.
		assertEquals(0x803000, phone.pixel(131, 182));
		assertEquals(0x803000, phone.pixel(164, 193));
		assertEquals(0xffffff, phone.pixel(129, 182));
		assertEquals(0xffffff, phone.pixel(166, 182));
		assertEquals(0xffffff, phone.pixel(140, 180));
		assertEquals(0xffffff, phone.pixel(140, 194));
	}
}
