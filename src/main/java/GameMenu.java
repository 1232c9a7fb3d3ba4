import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.motionstudio.Animation;

/* GameMenu runs the beehive: a hexagon of honey chambers, five to a side, in axial
 * coordinates q, r with |q|, |r| and |q + r| at most 4. GameCanvas calls paintMenu and
 * updateMenu once a frame while screenIndex is 1.
 */
public final class GameMenu
{
	/**
	 * YOURS and THEIRS are 1 and 2 so that 3 - side gives the other side; EMPTY (0) and OUTSIDE
	 * (-1) never equal either.
	 */
	static final byte OUTSIDE = -1, EMPTY = 0, YOURS = 1, THEIRS = 2;

	// the six chambers next to a chamber (LevelScreen states 1-6), then the twelve two steps away (7-18)
	static final int[] DQ = {1, 1, 0, -1, -1, 0, 2, 2, 2, 1, 0, -1, -2, -2, -2, -1, 0, 1};
	static final int[] DR = {0, -1, -1, 0, 1, 1, 0, -1, -2, -2, -2, -1, 0, 1, 2, 2, 2, 1};

	// level 5 lasts 1500 frames, 90 seconds at one frame every 60 ms
	static final int LEVEL5_FRAMES = 1500;

	static boolean gameOver;

	// 1: your move plays, 2: the Enebees' move plays
	static int activeList;
	// the move playing (firstPopup, secondPopup) and the move it makes: {from q, from r, to q, to r}
	static LevelScreen firstPopup, secondPopup;
	static int[] firstScreen, secondScreen;
	static Vector firstHistory = new Vector(), secondHistory = new Vector();
	static int firstHistorySize;
	static boolean firstUpdated, secondUpdated;
	// the chambers changing hands: {q, r, how many}
	static LevelScreen menuPopup;
	static int[] menuScreen;
	static Vector menuHistory = new Vector();

	int level;
	// 0: level message, 2: final message, 3: play, 4: paused
	int mode;
	int message;
	int score;
	int timeLeft;
	boolean yourTurn;
	/**
	 * Indexed [q + 4][r + 4]. The two corners of the 9 by 9 where |q + r| > 4 hold OUTSIDE, which
	 * leaves 61 chambers.
	 */
	byte[][] hive = new byte[9][9];
	int cursorQ, cursorR, selectedQ, selectedR;
	boolean selected;

	private Animation bees;
	private OptionsScreen banner;

	public GameMenu(GameCanvas game) throws IOException
	{
		Image sprites = Image.createImage("/hive.png");
		bees = new Animation("/bee.anu", sprites, false);
		banner = new OptionsScreen(new Animation("/banner.anu", sprites, false));
		GameCanvas.gameActive = true;
		gameOver = false;
	}

	static byte cell(byte[][] h, int q, int r)
	{
		// Beyond the array this answers OUTSIDE without indexing it. Inside the array the corner
		// cells already hold OUTSIDE.
		return (q < -4 || q > 4 || r < -4 || r > 4) ? OUTSIDE : h[q + 4][r + 4];
	}

	static int px(int q, int r)
	{
		// Each step in q is 18 pixels, a whole hexagon width, and each step in r shifts half of
		// one. So x runs from 16 at (-4, 0) to 160 at (4, 0).
		return 88 + (2 * q + r) * 9;
	}

	static int py(int r)
	{
		// Rows are 15 apart and hexagons 20 tall, so the points of one row sit between those of
		// the next. r = -4 gives 44 and r = 4 gives 164.
		return 104 + r * 15;
	}

	/** the index in DQ, DR that leads from one chamber to the other, -1 when it is not one or two steps */
	static int direction(int fromQ, int fromR, int toQ, int toR)
	{
		for (int i = 0; i < DQ.length; i++)
			if (DQ[i] == toQ - fromQ && DR[i] == toR - fromR)
				return i;
		return -1;
	}

	/** Makes the move on h; returns how many chambers side gains by it. */
	static int apply(byte[][] h, int[] move, byte side)
	{
		// A copy gains the chamber it lands on. A jump only moves its bee, so it starts from 0.
		int gained = 1;
		// Indexes 0-5 are copies and 6-17 are jumps. The move must be one or two steps, since -1
		// would also count as a copy here.
		if (direction(move[0], move[1], move[2], move[3]) >= 6)
		{
			// a jump leaves its chamber empty
			h[move[0] + 4][move[1] + 4] = EMPTY;
			gained = 0;
		}
		h[move[2] + 4][move[3] + 4] = side;
		for (int i = 0; i < 6; i++)
		{
			int q = move[2] + DQ[i], r = move[3] + DR[i];
			// Only the six chambers next to the landing turn over, and only from the other side.
			if (cell(h, q, r) == 3 - side)
			{
				h[q + 4][r + 4] = side;
				gained++;
			}
		}
		return gained;
	}

	/** every move side has on h */
	static Vector moves(byte[][] h, byte side)
	{
		Vector list = new Vector();
		for (int q = -4; q <= 4; q++)
			for (int r = -4; r <= 4; r++)
				if (cell(h, q, r) == side)
					for (int i = 0; i < DQ.length; i++)
						if (cell(h, q + DQ[i], r + DR[i]) == EMPTY)
							list.addElement(new int[] {q, r, q + DQ[i], r + DR[i]});
		return list;
	}

	/**
	 * A deep copy, so trial moves in enebeeMove leave the live hive untouched.
	 */
	static byte[][] copy(byte[][] h)
	{
		byte[][] c = new byte[9][];
		for (int i = 0; i < 9; i++)
		{
			c[i] = new byte[9];
			System.arraycopy(h[i], 0, c[i], 0, 9);
		}
		return c;
	}

	/**
	 * The Enebees' move: up to level 2 the first that gains them the most chambers; from level 3
	 * on the one whose gain, less the most that your best answer gains, is greatest.
	 */
	int[] enebeeMove()
	{
		// With no moves this returns null. play checks that THEIRS has a move before asking.
		Vector list = moves(hive, THEIRS);
		int[] best = null;
		int bestValue = Integer.MIN_VALUE;
		for (int i = 0; i < list.size(); i++)
		{
			int[] move = (int[]) list.elementAt(i);
			byte[][] h = copy(hive);
			int value = apply(h, move, THEIRS);
			if (level >= 3)
			{
				Vector answers = moves(h, YOURS);
				// When you have no answer the move keeps its whole gain.
				int most = 0;
				for (int j = 0; j < answers.size(); j++)
					most = Math.max(most, apply(copy(h), (int[]) answers.elementAt(j), YOURS));
				// With an Enebee at (-1, 1) and yours at (0, -2) and (0, -1), the copy to (0, 0)
				// scores 2 - 3 = -1, because your jump to (-1, 0) takes three. The jump to (-1,
				// -1) scores 2 - 0 = 2.
				value -= most;
			}
			// The comparison is strict, so of equal values the earliest in the list wins.
			// MIN_VALUE makes sure the first move is always taken.
			if (value > bestValue)
			{
				best = move;
				bestValue = value;
			}
		}
		return best;
	}

	int count(byte side)
	{
		int n = 0;
		for (int q = 0; q < 9; q++)
			for (int r = 0; r < 9; r++)
				if (hive[q][r] == side)
					n++;
		return n;
	}

	/** Lays out the hive for the level: your bees on three corners, the Enebees on the other three and more from level 2 on. */
	void openHive()
	{
		for (int q = -4; q <= 4; q++)
			for (int r = -4; r <= 4; r++)
				hive[q + 4][r + 4] = (Math.abs(q + r) <= 4) ? EMPTY : OUTSIDE;
		for (int i = 0; i < 6; i++)
		{
			// DQ, DR times 4 gives the six corners. Yours are (4, 0), (0, -4) and (-4, 4), and the
			// Enebees get the other three.
			hive[DQ[i] * 4 + 4][DR[i] * 4 + 4] = (i % 2 == 0) ? YOURS : THEIRS;
			if (i % 2 == 1 && level >= 2)
				hive[DQ[i] * 3 + 4][DR[i] * 3 + 4] = THEIRS;
			if (i % 2 == 1 && level >= 4)
				hive[DQ[i] * 2 + 4][DR[i] * 2 + 4] = THEIRS;
		}
		// The cursor starts on your corner (4, 0).
		cursorQ = DQ[0] * 4;
		cursorR = DR[0] * 4;
		selected = false;
		yourTurn = true;
		// Moves still playing from the last level must not land on the new hive.
		firstPopup = secondPopup = menuPopup = null;
		firstUpdated = secondUpdated = false;
		firstHistory.removeAllElements();
		secondHistory.removeAllElements();
		menuHistory.removeAllElements();
		// This is reset on every level but only counts down on level 5.
		timeLeft = LEVEL5_FRAMES;
		mode = 3;
	}

	public final void paintMenu(Graphics g)
	{
		// "play again": the screen comes back after game over, so a fresh game starts
		if (gameOver)
		{
			gameOver = false;
			score = 0;
			mode = 0;
		}
		if (banner.state != mode)
			banner.setState(mode);
		g.drawImage(ScreenManager.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		if (mode == 0 || mode == 2)
		{
			// Mode 0 shows the message numbered by the level. Mode 2 shows message: 6 when lost, 7
			// when level 5 is won.
			ScreenManager.drawMessage(g, mode == 0 ? level : message);
			ScreenManager.drawLeftSoftKey(g, "ok");
		}
		else
		{
			drawHive(g);
			if (firstPopup != null)
				firstPopup.drawScreen(g);
			if (secondPopup != null)
				secondPopup.drawScreen(g);
			if (menuPopup != null)
				menuPopup.drawScreen(g);
		}
		if (mode != 3)
			banner.drawScreen(g);
		ScreenManager.drawRightSoftKey(g, "menu");
	}

	private static void hexagon(Graphics g, int x, int y, boolean fill)
	{
		if (fill)
		{
			g.fillRect(x - 9, y - 5, 18, 10);
			g.fillTriangle(x - 9, y - 5, x + 9, y - 5, x, y - 10);
			g.fillTriangle(x - 9, y + 5, x + 9, y + 5, x, y + 10);
			return;
		}
		g.drawLine(x, y - 10, x + 9, y - 5);
		g.drawLine(x + 9, y - 5, x + 9, y + 5);
		g.drawLine(x + 9, y + 5, x, y + 10);
		g.drawLine(x, y + 10, x - 9, y + 5);
		g.drawLine(x - 9, y + 5, x - 9, y - 5);
		g.drawLine(x - 9, y - 5, x, y - 10);
	}

	private void drawHive(Graphics g)
	{
		for (int q = -4; q <= 4; q++)
			for (int r = -4; r <= 4; r++)
			{
				byte c = cell(hive, q, r);
				if (c == OUTSIDE)
					continue;
				int x = px(q, r), y = py(r);
				g.setColor((selected && q == selectedQ && r == selectedR) ? 0x66ccff : 0xffcc33);
				hexagon(g, x, y, true);
				g.setColor(0x804000);
				hexagon(g, x, y, false);
				if (c != EMPTY)
				{
					g.setColor(c == YOURS ? 0xffff00 : 0x800080);
					g.fillArc(x - 5, y - 5, 10, 10, 0, 360);
					g.setColor(0);
					g.drawArc(x - 5, y - 5, 10, 10, 0, 360);
				}
			}
		g.setColor(0xff0000);
		hexagon(g, px(cursorQ, cursorR), py(cursorR), false);
		// The second outline, one pixel to the right, makes the cursor two pixels wide.
		hexagon(g, px(cursorQ, cursorR) + 1, py(cursorR), false);
		ScreenManager.fonts[1].drawString(g, "You " + count(YOURS), 4, 4, Graphics.TOP | Graphics.LEFT, true);
		ScreenManager.fonts[1].drawString(g, "Enebees " + count(THEIRS), 172, 4, Graphics.TOP | Graphics.RIGHT, true);
		// Frames to seconds at 60 ms a frame: 1500 shows 90.
		ScreenManager.fonts[1].drawString(g, "Level " + level + (level == 5 ? "  Time " + timeLeft * 60 / 1000 : ""),
				88, 18, Graphics.TOP | Graphics.HCENTER, true);
	}

	public final void updateMenu(Graphics g)
	{
		int keys = GameCanvas.heldKeys;
		banner.updateScreen();
		// right soft key: back to the main menu, where "resume" carries on
		if ((keys & 0x10000) != 0)
		{
			GameCanvas.screenIndex = 0;
			GameCanvas.gameManager.setPage(2);
			return;
		}
		switch (mode)
		{
			case 0:
				if ((keys & 0xc020) != 0)
					openHive();
				break;
			case 2:
				if ((keys & 0xc020) != 0)
				{
					// paintMenu sees this flag when the game screen comes back and starts a fresh
					// game.
					gameOver = true;
					GameCanvas.screenIndex = 0;
					GameCanvas.gameManager.checkScoreRank(score);
				}
				break;
			case 3:
				play(keys);
				break;
			case 4:
				// paused: nothing moves until a key is pressed
				if (keys != 0)
					mode = 3;
				break;
		}
	}

	private void play(int keys)
	{
		// The countdown runs while moves play out, but not while paused, since mode 4 never calls
		// play.
		if (level == 5 && timeLeft > 0)
			timeLeft--;
		// LevelScreen.saveResult marks a move played out: it takes effect and the turn passes
		if (firstUpdated)
		{
			firstUpdated = false;
			land(firstScreen, YOURS);
		}
		if (secondUpdated)
		{
			secondUpdated = false;
			land(secondScreen, THEIRS);
		}
		// Only one animation advances a frame, and keys are ignored until all three are done.
		if (firstPopup != null)
		{
			firstPopup.updateScreen();
			return;
		}
		if (secondPopup != null)
		{
			secondPopup.updateScreen();
			return;
		}
		if (menuPopup != null)
		{
			menuPopup.updateScreen();
			return;
		}
		int yours = count(YOURS);
		// 35 of the 61 chambers. This is checked before the no-move rule, so level 5 ends by count
		// or clock first.
		if (level == 5 && (yours >= 35 || timeLeft == 0))
		{
			endLevel(yours >= 35, yours);
			return;
		}
		// the level ends when the side to move has no move, as when the hive is full
		if (moves(hive, yourTurn ? YOURS : THEIRS).size() == 0)
		{
			// A tie loses. On level 5, running out of moves always loses.
			endLevel(level < 5 && yours > count(THEIRS), yours);
			return;
		}
		if (!yourTurn)
		{
			int[] move = enebeeMove();
			activeList = 2;
			secondScreen = move;
			// The state is direction + 1, which gives 1-18 as listed with DQ, DR.
			secondPopup = new LevelScreen(bees, direction(move[0], move[1], move[2], move[3]) + 1, px(move[0], move[1]), py(move[1]));
			return;
		}
		if ((keys & 0x404) != 0)
			moveCursor(0, -1, 1, -1);
		if ((keys & 0x900) != 0)
			moveCursor(0, 1, -1, 1);
		if ((keys & 0x1010) != 0)
			moveCursor(-1, 0, -1, 0);
		if ((keys & 0x2040) != 0)
			moveCursor(1, 0, 1, 0);
		if ((keys & 0x4020) != 0)
		{
			byte target = cell(hive, cursorQ, cursorR);
			// This may use an old selection. It only counts when selected is true.
			int dir = direction(selectedQ, selectedR, cursorQ, cursorR);
			// Picking another of your bees moves the selection there.
			if (target == YOURS)
			{
				selected = true;
				selectedQ = cursorQ;
				selectedR = cursorR;
			}
			else if (selected && target == EMPTY && dir >= 0)
			{
				selected = false;
				activeList = 1;
				firstScreen = new int[] {selectedQ, selectedR, cursorQ, cursorR};
				firstPopup = new LevelScreen(bees, dir + 1, px(selectedQ, selectedR), py(selectedR));
			}
			else
			{
				// refused: any other target drops the selection
				selected = false;
			}
		}
	}

	// moves the cursor by (dq, dr), or by (altQ, altR) where that leaves the hive
	private void moveCursor(int dq, int dr, int altQ, int altR)
	{
		if (cell(hive, cursorQ + dq, cursorR + dr) == OUTSIDE)
		{
			dq = altQ;
			dr = altR;
		}
		// When the alternative step also leaves the hive, the cursor stays put.
		if (cell(hive, cursorQ + dq, cursorR + dr) != OUTSIDE)
		{
			cursorQ += dq;
			cursorR += dr;
		}
	}

	private void land(int[] move, byte side)
	{
		// For a copy, apply counts the landing chamber, so 1 comes off. A copy taking two bees
		// gives 3 - 1 = 2. A jump's result is already just the bees taken.
		int taken = apply(hive, move, side) - (direction(move[0], move[1], move[2], move[3]) < 6 ? 1 : 0);
		if (taken > 0)
		{
			menuScreen = new int[] {move[2], move[3], taken};
			// More than two taken uses state 21. Otherwise the state is 19 for you and 20 for the
			// Enebees.
			menuPopup = new LevelScreen(bees, taken > 2 ? 21 : (side == YOURS ? 19 : 20), px(move[2], move[3]), py(move[3]));
		}
		// The turn always passes, whether or not anything was taken.
		yourTurn = side == THEIRS;
	}

	private void endLevel(boolean won, int yours)
	{
		if (!won)
		{
			message = 6;
			mode = 2;
			return;
		}
		// Three chambers at the end of level 1 add 3 * 10 * 1 = 30.
		score += yours * 10 * level;
		level++;
		// Winning level 5 ends the game with message 7.
		if (level > 5)
		{
			message = 7;
			mode = 2;
			return;
		}
		ScreenManager.startLevel = level;
		mode = 0;
	}
}
