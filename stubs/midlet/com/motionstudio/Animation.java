/* Stand-in for the animation runtime's com.motionstudio.Animation, which no registry serves.
 * A .anu resource holds big-endian shorts, as DataInputStream reads them:
 *   frame count, then x, y, width, height of each frame in the image;
 *   sequence count, then for each sequence its step count and, per step, frame, dx, dy
 *   (where the frame is drawn, relative to the animation's position). */
package com.motionstudio;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Animation implements AnimationHost
{
	private Image image;
	private short[][] frames;
	private short[][][] sequences;
	private boolean mirrored;
	private int x, y;
	private int sequence, step, nextSequence;
	private boolean finished;

	/** Loads the animation; mirrored draws every frame flipped left to right. */
	public Animation(String anuFile, Image image, boolean mirrored) throws IOException
	{
		DataInputStream in = new DataInputStream(new String().getClass().getResourceAsStream(anuFile));
		frames = new short[in.readShort()][4];
		for (int i = 0; i < frames.length; i++)
			for (int j = 0; j < 4; j++)
				frames[i][j] = in.readShort();
		sequences = new short[in.readShort()][][];
		for (int i = 0; i < sequences.length; i++)
		{
			sequences[i] = new short[in.readShort()][3];
			for (int j = 0; j < sequences[i].length; j++)
				for (int k = 0; k < 3; k++)
					sequences[i][j][k] = in.readShort();
		}
		in.close();
		this.image = image;
		this.mirrored = mirrored;
	}

	/** Shares the host's loaded frames and sequences, with play state of its own. */
	public Animation(AnimationHost host)
	{
		Animation source = host.getAnimation();
		image = source.image;
		frames = source.frames;
		sequences = source.sequences;
		mirrored = source.mirrored;
	}

	public Animation getAnimation()
	{
		return this;
	}

	protected void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	protected void playSequence(int n)
	{
		sequence = n;
		step = 0;
		finished = false;
	}

	/** What follows the end of the current sequence: -1 stops there, n goes on with sequence n. */
	protected void setNextSequence(int n)
	{
		nextSequence = n;
	}

	/** One frame on (back when backwards); hold keeps the current frame. */
	protected void advance(boolean backwards, boolean hold)
	{
		if (finished || hold)
			return;
		step += backwards ? -1 : 1;
		if (step < 0 || step >= sequences[sequence].length)
		{
			if (nextSequence < 0)
			{
				finished = true;
				step = backwards ? 0 : sequences[sequence].length - 1;
			}
			else
			{
				sequence = nextSequence;
				step = backwards ? sequences[sequence].length - 1 : 0;
			}
		}
	}

	protected boolean isFinished()
	{
		return finished;
	}

	/** Draws the current frame centred on the position moved by (dx, dy) and the step's offset, unless hidden. */
	protected void draw(Graphics g, int dx, int dy, boolean hidden)
	{
		if (hidden)
			return;
		short[] s = sequences[sequence][step];
		short[] f = frames[s[0]];
		g.drawRegion(image, f[0], f[1], f[2], f[3], mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
				x + dx + s[1], y + dy + s[2], Graphics.VCENTER | Graphics.HCENTER);
	}
}
