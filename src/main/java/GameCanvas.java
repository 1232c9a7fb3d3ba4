import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

/* GameCanvas is the key agent in game, it basically draws the elements,
 * and call on to appropriate classes (ScreenManager or GameMenu) depending upon
 * the screen index
 */
public final class GameCanvas extends FullCanvas implements Runnable
{
	Thread animator; // repaint thread

	protected static ScreenManager gameManager;
	//to provide access down the inheritance tree
	protected static MainMidlet midlet; // to access the parent Midlet class
	protected static GameMenu gameState;
	// gameState provides access to the underlying GameMenu class

	static int heldKeys = 0; // keys pressed since the previous frame
	static int accumulatedKeys = 0;
	/* accumulated state of the held keys since the start of the previous
	   cycle*/
	int pressedKeys = 0;
	int releasedKeys = 0;

	static int screenIndex = 0; // 0: ScreenManager, 1: GameMenu
	static boolean gameActive; // gameplay state
	static byte keyMode;

	public GameCanvas(MainMidlet maingame)
	{
		midlet = maingame; // initialize the parent class
		gameManager = new ScreenManager(this); // initialize the ScreenManager
		// The static fields midlet and gameManager are set before the thread starts, so run() and
		// paint() can already use them.
		animator = new Thread(this); // repaint thread
		animator.start();
	}
	public final void showNotify() {}
	public final void hideNotify()
	{
		// && keeps gameState from being read while gameActive is false.
		if(gameActive && gameState.mode == 3)
		// if the application loses focus, switch the menu from mode 3 to mode 4
			gameState.mode = 4;
	}

	public final void paint(Graphics g)
	{
		renderBackground(g); // first called to draw the base layer
		// Keys are folded in after the background is drawn and before the active screen updates,
		// so the update step sees this frame's input.
		updateKeys(); // to update the current user key entry
		renderForeground(g); // then update the active screen
		}
/* based on the screen index, renderBackground method calls
 * upon the paint method of either ScreenManager or GameMenu
 */
public final void renderBackground(Graphics g)
	{
		// Any screenIndex other than 0 or 1 draws and updates nothing.
		switch (screenIndex)
		{
			case 0:
		// paint the ScreenManager
				gameManager.paint(g);
				break;
			case 1:
		// paint the GameMenu
				gameState.paintMenu(g);
				break;
			default:
				break;
		}

	}

public final void run()
	{
		do
		{
			// The loop ends once animator no longer refers to this thread.
			if(Thread.currentThread() != animator)
				break;

			// repaint() only queues a paint, so the timing covers the request. For example, 15 ms
			// elapsed gives a 45 ms sleep. Past 60 ms the sleep argument is negative, Thread.sleep
			// throws IllegalArgumentException, the catch absorbs it and the next frame starts at
			// once.
			long frameStart = System.currentTimeMillis();
			// start time of this frame
			try
			{
				repaint();
				// control will be passed on to paint(g) method of the current instance
				long now = System.currentTimeMillis();

				// one frame every 60 ms
				Thread.sleep(60L - (now - frameStart));
			}
			catch(Exception exception)
			{
			    //if the thread fails to respond due to any error
				System.out.println("Exception in thread run");
			}
		} while(true);
		/* do while loop basically refreshes the thread till the end of the
		   process */
	}

public final void renderForeground(Graphics g)
	{
		switch (screenIndex)
		{
			case 0:
		// update the ScreenManager
				gameManager.update();
				break;
			case 1:
		// update the GameMenu
				gameState.updateMenu(g);
				break;
			default:
				break;
		}
	}

	public final void shutdown()
	{
		// closeConnections swallows every exception, so the second call made by destroyApp through
		// quit does not throw.
		ScreenManager.scoreStore.closeConnections();
		midlet.quit();
	}

    /* Methods for Key Press and Release by User and mapping them into key masks. */

	protected final void keyPressed(int keyCode) { pressedKeys |= keyCodeToMask(keyCode); }
	protected final void keyReleased(int keyCode) { releasedKeys |= keyCodeToMask(keyCode); }

/* When keys are pressed or released, nothing happens.  Keys events
   are accumulated, and processed with the following call, normally once per
   frame.
 */
public final void updateKeys()
	{
	// heldKeys holds only presses since the last call. Presses are added before releases are
	// removed. For example, KEY_NUM5 pressed and released in one frame gives heldKeys 32 while bit
	// 5 of accumulatedKeys ends cleared.
	heldKeys = pressedKeys;
	accumulatedKeys |= pressedKeys;
	accumulatedKeys &= ~releasedKeys;
	pressedKeys = 0;
	releasedKeys = 0;
	}

//get the keys pressed by the user

	public static final int keyCodeToMask(int keyCode)
	{
		// Each mapped key owns one distinct bit from 0 to 19. Raw codes -1 to -8 take bits 10 to
		// 17. Any other code gives 0 and leaves the masks unchanged.
		switch (keyCode)
		{
		case KEY_NUM0:
			return 1<<0;
		case KEY_NUM1:
			return 1<<1;
		case KEY_NUM2:
			return 1<<2;
		case KEY_NUM3:
			return 1<<3;
		case KEY_NUM4:
			return 1<<4;
		case KEY_NUM5: return 1 << 5;
		case KEY_NUM6:
			return 1<<6;
		case KEY_NUM7:
			return 1<<7;
		case KEY_NUM8:
			return 1<<8;
		case KEY_NUM9:
			return 1<<9;
		case -1:
			return 1<<10;
		case -2:
			return 1<<11;
		case -3:
			return 1<<12;
		case -4:
			return 1<<13;
		case -5:
			return 1<<14;
		case -6:
			return 1<<15;
		case -7:
			return 1<<16;
		case -8:
			return 1<<17;
		case KEY_STAR:
			return 1<<18;
		case KEY_POUND:
			return 1<<19;
		}
		return 0;
	}
}
