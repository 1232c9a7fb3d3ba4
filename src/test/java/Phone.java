import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts MainMidlet in MicroEmulator headless, loaded by the emulator's own class loader, and drives its frames. */
final class Phone
{
	static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, CLEAR = -8;

	final MIDlet midlet;
	final Object canvas;
	final Image screen;

	Phone(String scoreUrl) throws Exception
	{
		File jad = File.createTempFile("MainMidlet", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad))
		{
			// Score-URL goes in the jad, so each test picks its own score server.
			out.write("MIDlet-1: MainMidlet,,MainMidlet\nMIDlet-Name: MainMidlet\nMIDlet-Vendor: MainMidlet\nMIDlet-Version: 1.0.0\n"
					+ "Score-URL: " + scoreUrl + "\n");
		}
		// The MIDlet classes come from target/classes through the emulator's class loader.
		Headless.main(new String[] {"--appclasspath", "target/classes", "--propertiesjad", jad.getPath(), "MainMidlet"});
		midlet = MIDletBridge.getCurrentMIDlet();
		// Private fields are read by reflection, since the tests live outside the MIDlet's
		// classes.
		canvas = field(midlet.getClass(), "canvas").get(midlet);
		// Frames are drawn into this 176 by 208 off-screen image, the screen size the game draws
		// for.
		screen = Image.createImage(176, 208);
		// the test takes over the frame clock: GameCanvas.run stops once it is no longer the animator
		field(canvas.getClass(), "animator").set(canvas, null);
		// Gives GameCanvas.run time to see it is no longer the animator and stop.
		Thread.sleep(200);
	}

	Phone() throws Exception
	{
		this("http://127.0.0.1:9/");
	}

	private static Field field(Class<?> type, String name) throws Exception
	{
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	Class<?> type(String name) throws Exception
	{
		// Loads through the MIDlet's loader. The same name on the test's loader would be a
		// different class with its own statics.
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	/** a static field of one of the MIDlet's classes */
	Object get(String className, String name) throws Exception
	{
		return field(type(className), name).get(null);
	}

	void set(String className, String name, Object value) throws Exception
	{
		field(type(className), name).set(null, value);
	}

	Object get(Object object, String name) throws Exception
	{
		return field(object.getClass(), name).get(object);
	}

	void set(Object object, String name, Object value) throws Exception
	{
		field(object.getClass(), name).set(object, value);
	}

	Object call(Object target, String name, Object... args) throws Exception
	{
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		// The first method with that name and argument count wins, so overloads of equal arity
		// cannot be told apart. Boxed arguments are unboxed by invoke.
		for (Method m : type.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
			{
				m.setAccessible(true);
				return m.invoke(target instanceof Class ? null : target, args);
			}
		throw new NoSuchMethodException(name);
	}

	int page() throws Exception
	{
		return (Integer) get("ScreenManager", "page");
	}

	/** one frame, as the canvas's repaint gives it: paint, keys, update */
	Graphics frame() throws Exception
	{
		Graphics g = screen.getGraphics();
		call(canvas, "paint", g);
		return g;
	}

	void frames(int n) throws Exception
	{
		for (int i = 0; i < n; i++)
			frame();
	}

	/** presses and releases a key, then runs the frame that reads it and one more */
	void press(int keyCode) throws Exception
	{
		call(canvas, "keyPressed", keyCode);
		call(canvas, "keyReleased", keyCode);
		frames(2);
	}

	/** from the splash to the main menu */
	void toMenu() throws Exception
	{
		// 60 frames take the splash through to where FIRE opens the main menu.
		frames(60);
		press(FIRE);
	}

	/** fire on that item of the main menu */
	void open(int menuIndex) throws Exception
	{
		set("ScreenManager", "menuIndex", menuIndex);
		press(FIRE);
	}

	int pixel(int x, int y)
	{
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The alpha byte is masked off, so asserts compare plain RGB.
		return rgb[0] & 0xffffff;
	}
}
