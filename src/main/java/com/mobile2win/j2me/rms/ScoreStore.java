package com.mobile2win.j2me.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The top scores, the level reached and the sound setting, kept in one record of the phone's
 * record store: level, sound setting, then a name and a score per entry.
 */
public final class ScoreStore
{
	public String[] names = new String[5];
	public int[] scores = new int[5];
	public int level;
	// full volume until a setting is stored
	public int soundSetting = 100;
	private String storeName;

	public ScoreStore(String storeName)
	{
		this.storeName = storeName;
	}

	/** Reads the stored record; false when the store holds none yet. */
	public boolean load()
	{
		try
		{
			// true creates the store if missing, so a first run finds it empty and returns false.
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try
			{
				if (store.getNumRecords() == 0)
					return false;
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				// Fields read before a failure keep the new values, and the rest keep the old
				// ones.
				level = in.readInt();
				soundSetting = in.readInt();
				for (int i = 0; i < names.length; i++)
				{
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
				return true;
			}
			finally
			{
				// This also runs on the early return for an empty store.
				store.closeRecordStore();
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception loading scores " + e);
			return false;
		}
	}

	private void save()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(level);
			out.writeInt(soundSetting);
			for (int i = 0; i < names.length; i++)
			{
				// writeUTF refuses null, so unfilled entries are stored as "".
				out.writeUTF(names[i] == null ? "" : names[i]);
				out.writeInt(scores[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			// The first record added gets id 1, which load and later saves read and overwrite.
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			System.out.println("Exception saving scores " + e);
		}
	}

	/** Puts the entry in at rank; the entries below move down a place and the last drops off. */
	public void putScore(int rank, int score, String name)
	{
		// rank must be 0 to 4. -1, the "no rank" answer of rankOf, must not reach this.
		for (int i = names.length - 1; i > rank; i--)
		{
			names[i] = names[i - 1];
			scores[i] = scores[i - 1];
		}
		names[rank] = name;
		scores[rank] = score;
		save();
	}

	/** The rank a new score would take, -1 when it beats none of the kept entries. */
	public int rankOf(int score)
	{
		for (int i = 0; i < scores.length; i++)
			if (score > scores[i])
				return i;
		return -1;
	}

	/** Writes the level and the sound setting; each call opens and closes the store itself. */
	public void closeConnections()
	{
		// Writes the whole record, names and scores included.
		save();
	}
}
