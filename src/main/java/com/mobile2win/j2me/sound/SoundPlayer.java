package com.mobile2win.j2me.sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's tracks on MMAPI, one player a channel. Where the phone has no sound device,
 * creating or starting a player fails and the channel stays silent.
 */
public final class SoundPlayer
{
	/** 0 to 100, in steps of 10 */
	public int volume = 100;
	private Player[] players;

	public SoundPlayer(String[] locators, String[] mimeTypes)
	{
		// One channel for each locator.
		players = new Player[locators.length];
	}

	/** Plays the resource on the channel, in a loop, in place of what the channel played. */
	public void play(int channel, String locator, String mime)
	{
		// Closing first means a channel never holds two players.
		close(channel);
		try
		{
			// Class.getResourceAsStream resolves names without a leading "/" inside java/lang, so
			// locators need to be absolute.
			Player player = Manager.createPlayer(new String().getClass().getResourceAsStream(locator), mime);
			players[channel] = player;
			player.realize();
			// -1 loops the track without end.
			player.setLoopCount(-1);
			// Volume is set before start, so the track never starts louder than the setting.
			applyVolume();
			// At volume 0 the player is realized but not started, and update starts it once volume
			// rises.
			if (volume > 0)
				player.start();
		}
		catch (Exception e)
		{
			System.out.println("no sound: " + e);
			close(channel);
		}
	}

	/** Keeps the channel's track going at the current volume; at volume 0 it stays stopped. */
	public void update(int channel)
	{
		Player player = players[channel];
		// Called every frame, this restarts a track that has stopped, for as long as volume is
		// above 0.
		if (player != null && volume > 0 && player.getState() != Player.STARTED)
		{
			try
			{
				applyVolume();
				player.start();
			}
			catch (Exception e)
			{
				close(channel);
			}
		}
	}

	public void stopAll()
	{
		for (int i = 0; i < players.length; i++)
		{
			try
			{
				if (players[i] != null)
					players[i].stop();
			}
			catch (Exception e)
			{
				close(i);
			}
		}
	}

	public void applyVolume()
	{
		for (int i = 0; i < players.length; i++)
		{
			// A player may offer no volume control. It then plays at its own level.
			VolumeControl control = players[i] == null ? null : (VolumeControl) players[i].getControl("VolumeControl");
			if (control != null)
				control.setLevel(volume);
		}
	}

	private void close(int channel)
	{
		if (players[channel] != null)
			players[channel].close();
		players[channel] = null;
	}
}
