/* Stand-in for the phone maker's UI API type com.nokia.mid.ui.DirectGraphics, which no registry serves:
 * only fillPolygon, blending an ARGB colour over what is drawn, built on MIDP 2.0 RGB images. */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nokia's DirectGraphics is an interface with many drawing calls; this stub class has only
 * fillPolygon.
 */
public final class DirectGraphics
{
	private final Graphics g;

	DirectGraphics(Graphics g)
	{
		this.g = g;
	}

	/** Fills the polygon of nPoints corners (xs[xOffset + i], ys[yOffset + i]) with argbColor, alpha included. */
	public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int nPoints, int argbColor)
	{
		int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
		for (int i = 0; i < nPoints; i++)
		{
			left = Math.min(left, xs[xOffset + i]);
			right = Math.max(right, xs[xOffset + i]);
			top = Math.min(top, ys[yOffset + i]);
			bottom = Math.max(bottom, ys[yOffset + i]);
		}
		int w = right - left, h = bottom - top;
		if (w <= 0 || h <= 0)
			return;
		int[] rgb = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				if (inside(xs, xOffset, ys, yOffset, nPoints, left + x, top + y))
					rgb[y * w + x] = argbColor;
		g.drawImage(Image.createRGBImage(rgb, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
	}

	// even-odd rule, sampled at the pixel's top left corner
	private static boolean inside(int[] xs, int xOffset, int[] ys, int yOffset, int n, int px, int py)
	{
		boolean in = false;
		for (int i = 0, j = n - 1; i < n; j = i++)
		{
			int xi = xs[xOffset + i], yi = ys[yOffset + i], xj = xs[xOffset + j], yj = ys[yOffset + j];
			if ((yi > py) != (yj > py) && px < xi + (long) (xj - xi) * (py - yi) / (yj - yi))
				in = !in;
		}
		return in;
	}
}
