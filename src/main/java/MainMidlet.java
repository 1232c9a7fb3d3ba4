import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet
// MIDlet class, its required.
{
    GameCanvas canvas; // game canvas class instance

    public MainMidlet()  // constructor
    {
        // The canvas constructor sets GameCanvas.midlet, which ScoreConnection.baseUrl reads, and
        // starts the repaint thread.
        canvas = new GameCanvas(this); // initialize the game canvas
        Display.getDisplay(this).setCurrent(canvas); // show the canvas
    }
    /**
     * All setup is in the constructor, so resuming after a pause repeats nothing.
     */
    public final void startApp() {}

    public final void pauseApp() {}
    public final void destroyApp(boolean unconditional)
    {
        ScreenManager.scoreStore.closeConnections(); // close open score connections
    }
    public final void quit()
    {
        // notifyDestroyed does not call destroyApp, so connections are closed here first.
        destroyApp(true);
        notifyDestroyed();
    }
}
