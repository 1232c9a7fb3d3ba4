package com.mobile2win.j2me.font;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from glyph boxes cut out of one strip image. The constructor's bytes, as
 * ScreenManager.loadFont passes them, are taken for: the line height in pixels (12, 17), the gap a
 * character that has no glyph leaves, such as the space (5), the number of letter and digit glyphs
 * at the start of the table (62, 36; the glyphs after them are punctuation) and whether upper and
 * lower case have glyphs of their own (1); with 0 upper-case letters are drawn with the lower-case
 * glyph.
 */
public final class BitmapFont
{
	private Image image;
	private byte lineHeight;
	private byte gapWidth;
	private byte[] characters;
	private byte[] widths;
	private byte[] heights;
	private int[] xs;
	private int[] ys;
	private byte alphanumericCount;
	private boolean caseSensitive;
	private int screenWidth;
	private int screenHeight;

	public BitmapFont(String file, byte lineHeight, byte gapWidth, byte[] characters, byte[] widths, byte[] heights,
			int[] xs, int[] ys, byte alphanumericCount, byte caseSensitive, int screenWidth, int screenHeight)
	{
		try
		{
			image = Image.createImage(file);
		}
		catch (IOException e)
		{
			// A font without its image fails here rather than when first drawn.
			throw new IllegalArgumentException("no font image " + file);
		}
		this.lineHeight = lineHeight;
		this.gapWidth = gapWidth;
		this.characters = characters;
		this.widths = widths;
		this.heights = heights;
		this.xs = xs;
		this.ys = ys;
		this.alphanumericCount = alphanumericCount;
		this.caseSensitive = caseSensitive != 0;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	private int glyphOf(char c)
	{
		if (!caseSensitive)
			c = Character.toLowerCase(c);
		for (int i = 0; i < characters.length; i++)
			if (characters[i] == c)
				return i;
		// -1 makes the caller advance by gapWidth and draw nothing.
		return -1;
	}

	private int stringWidth(String text)
	{
		int width = 0;
		for (int i = 0; i < text.length(); i++)
		{
			int glyph = glyphOf(text.charAt(i));
			// Characters without a glyph take gapWidth, so widths match what drawString advances.
			width += glyph < 0 ? gapWidth : widths[glyph];
		}
		return width;
	}

	/**
	 * Draws text placed by the anchor (TOP, VCENTER or BOTTOM with LEFT, HCENTER or RIGHT);
	 * fullClip sets the clip back to the whole screen afterwards.
	 */
	public void drawString(Graphics g, String text, int x, int y, int anchor, boolean fullClip)
	{
		if ((anchor & Graphics.HCENTER) != 0)
			x -= stringWidth(text) / 2;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= stringWidth(text);
		if ((anchor & Graphics.VCENTER) != 0)
			y -= lineHeight / 2;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= lineHeight;
		for (int i = 0; i < text.length(); i++)
		{
			int glyph = glyphOf(text.charAt(i));
			if (glyph < 0)
			{
				x += gapWidth;
				continue;
			}
			// punctuation sits on the line's baseline, letters and digits at its top
			int top = glyph < alphanumericCount ? y : y + lineHeight - heights[glyph];
			g.drawRegion(image, xs[glyph], ys[glyph], widths[glyph], heights[glyph], Sprite.TRANS_NONE, x, top,
					Graphics.TOP | Graphics.LEFT);
			x += widths[glyph];
		}
		if (fullClip)
			g.setClip(0, 0, screenWidth, screenHeight);
	}
}
