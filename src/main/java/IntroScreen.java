import javax.microedition.lcdui.Graphics;

import com.motionstudio.Animation;
import com.motionstudio.AnimationHost;

public final class IntroScreen extends Animation
{

	IntroScreen(AnimationHost screen)
	{
		super(screen);
		setState(0);
		setPosition(0x56,0xb6);
	}

// fill in the graphic region of the IntroScreen

	protected final void drawScreen(Graphics g)
	{
		g.setClip(0,0,176,208);

		// The flag is true once sharedCount has moved from its value at construction.
		draw(g,0,0,initialValue != sharedCount);
	}

// update the display.

	protected final void updateScreen()
	{
		switch (state)
		{
		case 0: // first state.
			setNextSequence(-1); // autoforward
			advance(false, false);
			break;
		default: // no other states.
			break;
		}
	}

	protected final void setState(int newState)
	{
		switch (newState)
		{
		case 0: // first state.
			state = newState;
			playSequence(0);
		// Falling through from case 0 reaches only this break. States other than 0 are ignored.
		default: // no other states.
			break;
		}
	}
	int state;// current state.
	int initialValue = sharedCount;// value of sharedCount when this instance was created

	public static int sharedCount = 0;// shared counter compared with initialValue when drawing
}
