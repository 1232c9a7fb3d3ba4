/*
 * Plays one animation sequence per state on a 240 by 320 clip and reacts when a one-shot sequence
 * ends. setState stores the state and starts its sequence, and updateScreen advances it each
 * frame; state 0 repeats sequence 0, while states 1 to 21 run once and then drop back to state 0.
 * When states 1 to 18 end, saveResult pushes the active list's screen onto that list's history in
 * GameMenu; when states 19 to 21 end, the menu screen is pushed onto menuHistory and menuPopup is
 * cleared.
 */
import javax.microedition.lcdui.Graphics;

import com.motionstudio.Animation;
import com.motionstudio.AnimationHost;

public final class LevelScreen extends Animation
{
	/**
	 * Holds the last value setState accepted, 0 to 21, and is the value updateScreen switches on.
	 */
	int state;
	int initialValue = sharedCount;// value of sharedCount when this instance was created

	/**
	 * setState is not called here, so state keeps its default 0 but no sequence is started until a
	 * caller sets a state.
	 */
	LevelScreen(AnimationHost game)
	{
		super(game);
	}

	/**
	 * initialState goes through setState, so a value outside 0 to 21 leaves state at 0 with no
	 * sequence started.
	 */
	LevelScreen(AnimationHost game,int initialState,int x,int y)
	{
		super(game);
		setState(initialState);
		setPosition(x,y);
	}

	//  fill in the graphic region of the LevelScreen

	protected final void drawScreen(Graphics g)
	{
		g.setClip(0,0,240,320);
		// The last argument is true only once sharedCount differs from the value it had when this
		// instance was built.
		draw(g,0,0,
		initialValue != sharedCount);

	}

	//  update the display.

	protected final void updateScreen()
	{
		switch (state)
		{
		// A state with no case here is never advanced.
		default:   // no other states must be present.
			break;
		case 0:   // first state.
			setNextSequence(0);// loop
			advance(false, false);
			break;

		// States 1 to 18 follow one pattern: the sequence picked in setState runs, and when
		// isFinished reports true the screen goes back to state 0. For example, state 5 plays
		// sequence 5, then returns to the repeating sequence 0 and calls saveResult.
		case 1:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			// saveResult runs after setState(0), so sequence 0 has already been restarted when the
			// history is updated.
			saveResult();
			}
			break;
		case 2:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			saveResult();
			}
			break;
		case 3:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			saveResult();
			}
			break;
		case 4:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			saveResult();
			}
			break;
		case 5:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			saveResult();
			}
			break;
		case 6:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			saveResult();
			}
			break;
		case 7:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			saveResult();
			}
			break;
		case 8:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
			setState(0);
			saveResult();
			}
			break;
		case 9:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		case 10:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		case 11:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		case 12:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		case 13:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		case 14:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
			{

				setState(0);
				saveResult();
			}
			break;
		case 15:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
			{

				setState(0);
				saveResult();
			}
			break;
		case 16:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		case 17:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		case 18:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{

				setState(0);
				saveResult();
			}
			break;
		// States 19 to 21 end without saveResult: they push menuScreen onto menuHistory and clear
		// menuPopup, whatever activeList holds.
		case 19:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
				setState(0);
				GameMenu.menuHistory.addElement(GameMenu.menuScreen);
				GameMenu.menuPopup = null;
			}
			break;
		case 20:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            		{
				setState(0);
				GameMenu.menuHistory.addElement(GameMenu.menuScreen);
				GameMenu.menuPopup = null;
			}
			break;
		case 21:
			setNextSequence(-1);
			advance(false, false);
			if(isFinished())
            	{
				setState(0);
				GameMenu.menuHistory.addElement(GameMenu.menuScreen);
				GameMenu.menuPopup = null;
			}
			break;
		}
	}

    	/**
    	 * Clears the popup of the list named by activeList, pushes that list's current screen onto
    	 * its history and raises its updated flag.
    	 */
    	public final void saveResult()
	{
		// The two lists are tested separately, so any activeList other than 1 or 2 changes
		// nothing.
		if(GameMenu.activeList == 1)
		{
			GameMenu.firstPopup = null;
			GameMenu.firstHistory.addElement(GameMenu.firstScreen);
			// Only the first list also copies its history size, read after the push, so it counts
			// the screen just added.
			GameMenu.firstHistorySize = GameMenu.firstHistory.size();
      			GameMenu.firstUpdated = true;
		}
		if(GameMenu.activeList == 2)
		{
			GameMenu.secondPopup = null;
			GameMenu.secondHistory.addElement(GameMenu.secondScreen);
			GameMenu.secondUpdated = true;
		}
	}

	/**
	 * Each accepted value stores the state and starts the sequence of the same number, except 19
	 * to 21; any other value leaves both state and the running sequence unchanged.
	 */
	protected final void setState(int newState)
	{
		switch (newState)
		{
		case 0:   // first state.
			state = newState;
			playSequence(0);
			return;

		case 1:    // second state.
			state = newState;
			playSequence(1);
			return;

		case 2:   // third state.
			state = newState;
			playSequence(2);
			return;

		case 3:   // fourth state.
			state = newState;
			playSequence(3);
			return;

		case 4:    // fifth state.
			state = newState;
			playSequence(4);
			return;

		case 5:
			state = newState;
			playSequence(5);
			return;

		case 6:
			state = newState;
			playSequence(6);
			return;

		case 7:
			state = newState;
			playSequence(7);
			return;
		case 8:
			state = newState;
			playSequence(8);
			return;
		case 9:
			state = newState;
			playSequence(9);
			return;
		case 10:
			state = newState;
			playSequence(10);
			return;
		case 11:
			state = newState;
			playSequence(11);
			return;
		case 12:
			state = newState;
			playSequence(12);
			return;
		case 13:
			state = newState;
			playSequence(13);
			return;
		case 14:
			state = newState;
			playSequence(14);
			return;
		case 15:
			state = newState;
			playSequence(15);
			return;
		case 16:
			state = newState;
			playSequence(16);
			return;
		case 17:
			state = newState;
			playSequence(17);
			return;
		case 18:
			state = newState;
			playSequence(18);
			return;
		// states 19 to 21 reuse sequences 1, 8 and 10
		case 19:
			state = newState;
			playSequence(1);
			return;
		case 20:
			state = newState;
			playSequence(8);
			return;
		case 21:
			state = newState;
			playSequence(10);
			break;
		}
	}

	public static int sharedCount = 0;// shared counter compared with initialValue when drawing
}
