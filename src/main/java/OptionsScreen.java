/*
 * Shows one of six animation sequences at a fixed spot on a 176 by 208 clip. setState maps states
 * 0 to 5 onto sequences 0 to 5, and the constructor starts state 0. updateScreen does the same
 * thing for every state: it sets the next sequence to 0 and advances one step.
 */
import javax.microedition.lcdui.Graphics;

import com.motionstudio.Animation;
import com.motionstudio.AnimationHost;

public final class OptionsScreen extends Animation
{
	/**
	 * Holds the last value setState accepted, 0 to 5; updateScreen acts the same for all of them.
	 */
	int state;
	int initialValue = sharedCount;// value of sharedCount when this instance was created

	public OptionsScreen(AnimationHost game)
	{
		super(game);
		setState(0);
		// Places the animation at x 88, y 138.
		setPosition(0x58,0x8a);
	}

//  fill in the graphic region of the OptionsScreen

	protected final void drawScreen(Graphics g)
	{
		g.setClip(0,0,176,208);
		draw(g,0,0,initialValue != sharedCount);
	}

//  update the display.

	protected final void updateScreen()
	{
                // Because every case sets the next sequence to 0, a state other than 0 only
                // changes which sequence is playing now, not what follows it; a state outside 0 to
                // 5 is never advanced.
                switch (state)
                {
                case 0:
                    setNextSequence(0);
                    advance(false, false);
                    return;
                case 1:
                    setNextSequence(0);
                    advance(false, false);
                    return;
                case 2:
                    setNextSequence(0);
                    advance(false, false);
                    return;
                case 3:
                    setNextSequence(0);
                    advance(false, false);
                    return;
                case 4:
                    setNextSequence(0);
                    advance(false, false);
                    return;
                case 5:
                    setNextSequence(0);
                    advance(false, false);
                    break;
                }
	}

	/**
	 * A value outside 0 to 5 is ignored, keeping the previous state and sequence.
	 */
	protected final void setState(int newState)
	{
                switch (newState)
                {
                case 0:
                    state = newState;
                    playSequence(0);
                    return;
                case 1:
                    state = newState;
                    playSequence(1);
                    return;
                case 2:
                    state = newState;
                    playSequence(2);
                    return;
                case 3:
                    state = newState;
                    playSequence(3);
                    return;
                case 4:
                    state = newState;
                    playSequence(4);
                    return;
                case 5:
                    state = newState;
                    playSequence(5);
                    break;
                }
	}

	public static int sharedCount = 0;// shared counter compared with initialValue when drawing
}
