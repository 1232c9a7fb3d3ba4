/*
 * Runs every screen outside gameplay as a small state machine keyed by the static page number.
 * setPage loads what a page needs, update reads GameCanvas.heldKeys once per call to change pages
 * or edit state, and paint draws the current page. The pages are splash (0), intro (1), menu (2),
 * the information, sound, score, exit, name entry and submit pages, and 10, which hands control to
 * the game through GameCanvas.gameState and screenIndex. Most state is static and shared with
 * GameCanvas and GameMenu, including the score store, the bitmap fonts and the sound player. Pages
 * 1 and 2 create these on the way in, so later pages and the drawing helpers depend on that order.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nearly every member is static, so values survive across instances; only the splash fade fields
 * belong to the instance.
 */
public final class ScreenManager {


    /**
     * Hall-of-fame download flags, raised in this order: fetchingScores by the confirm key on page
     * 7, scoreRequested when paint starts the ScoreConnection thread, scoresLoaded by parseScores.
     * Leaving page 7 clears all three so the next visit starts again.
     */
    protected static boolean fetchingScores;
    protected static boolean scoreRequested;
    protected static boolean scoresLoaded;

    /**
     * Page that paint and update switch on. Only setPage writes it, and setPage(10) leaves it at 2
     * because it passes through setPage(2).
     */
    protected static int page;
    /**
     * Level a new game starts at. It is read from the score store on page 1, with a stored 0
     * mapped to 1, and copied back to the store on exit when non-zero.
     */
    protected static int startLevel;

    /**
     * Score handed to checkScoreRank, kept until the name entry page stores it at scoreRank.
     */
    protected static int playerScore;

    /** position of a new high score in the score store, -1 if the score is not high enough */
    public static int scoreRank;

    /**
     * Selected menu row, clamped by update to 0..menuItems.length-1. drawMenu highlights it and
     * fire maps it to a page.
     */
    public static int menuIndex;
    /**
     * Shared by splash and intro. On page 0 it counts up to the switch past 50; on page 1 it
     * cycles 0..10 to drive the blinking prompt.
     */
    public static int frameCount;
    /**
     * Frames already waited on page 7 before the score request thread starts; reset to 0 when the
     * page is left.
     */
    public static int loadTicks;

    // variables used to input name on highscore
    public static int letterTimer = 20;
    /**
     * Key group 0..9 that produced the last typed character. A repeat press of the same group
     * while letterTimer is still running cycles that character instead of appending a new one.
     */
    public static int lastKeyIndex = 0;
    /**
     * Position of the last typed character inside its key group array.
     */
    public static int charIndex = 0;

    /**
     * Lines per page from the last drawTextList call. update divides by it to bound pageNumber, so
     * a text page must have been painted once before its paging keys are read.
     */
    public static int linesPerPage;
    /**
     * Running y of the next line while drawTextList draws; afterwards it holds the position just
     * below the last drawn line.
     */
    public static int scrollOffset;
    /**
     * Moved by updatePan and kept within -panLimit..0.
     */
    public static int panOffset;
    public static int panLimit;
    /**
     * Page within the wrapped text. It is reset to 0 each time the menu page is set up, moved by
     * update, and read by drawTextList for the scroll arrows.
     */
    static int pageNumber;

    // system fonts
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * boldFont draws the typed name on page 11 and measures where its cursor goes; wrapText
     * measures line widths with the plain small font above.
     */
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // character arrays used by text field
    public static final char[] digitChars = {'0'};
    /**
     * Each array, with digitChars above, is the multi-tap cycle for one keypad bit in update. A
     * first press appends element 0, each quick repeat moves to the next element, and after the
     * last element it wraps back to 0.
     */
    public static final char[] symbolChars = {'1', '.', '-'};
    public static final char[] keyGroupAbc = {'a', 'b', 'c', '2'};
    public static final char[] keyGroupDef = {'d', 'e', 'f', '3'};
    public static final char[] keyGroupGhi = {'g', 'h', 'i', '4'};
    public static final char[] keyGroupJkl = {'j', 'k', 'l', '5'};
    public static final char[] keyGroupMno = {'m', 'n', 'o', '6'};
    /**
     * Four letters plus the digit, so quick presses give p, q, r, s, 7 and a sixth returns to p.
     */
    public static final char[] keyGroupPqrs = {'p', 'q', 'r', 's', '7'};
    public static final char[] keyGroupTuv = {'t', 'u', 'v', '8'};
    public static final char[] keyGroupWxyz = {'w', 'x', 'y', 'z', '9'};

    // Strings used in the menu
    private static String[] menuItems =
                                        {"start",
                                        "instructions",
                                        "controls",
                                        "sounds",
                                        "top score",
                                        "hall of fame",
                                        "about",
                                        "exit"
                                        };

    // Arrays for storing names and corresponding scores of top 10 players.
    private static String[] topNames = {"empty", "empty", "empty", "empty", "empty", "empty",
                                        "empty", "empty", "empty", "empty"
                                        };
    /**
     * Parallel to topNames and filled with strings by parseScores. Both hold ten entries, and
     * parseScores resets them to these defaults on every call.
     */
    private static String[] topScores = {"--", "--", "--", "--", "--", "--", "--", "--", "--", "--"
                                        };

    /**
     * Passed to the SoundPlayer on page 1 together with mimeType, index for index.
     */
    protected static String[] introTrack = {"/Intro.mid"
                                        };

    protected static String[] mimeType = {"audio/midi"
                                        };

    // name of the highscore player and the wrapped text lines of the current page
    protected static String playerName;
    /**
     * Replaced rather than refilled by each text page in setPage and by drawMessage:
     * removeAllElements empties the old Vector, then wrapText returns a new one.
     */
    static Vector textLines = new Vector();
    /**
     * Name being typed on page 11, at most 8 characters. update edits it and paint draws it with a
     * cursor after it.
     */
    private static StringBuffer nameBuffer = new StringBuffer();
    // main class game instance
    private static GameCanvas game;
    // background thread used to load and submit online scores
    private static ScoreConnection loader;

    // splash, intro and menu images
    public static Image logoImage;
    /**
     * Loaded on page 1 and released when the menu assets load on page 2.
     */
    public static Image introImage;
    public static Image pressJoyImage;
    public static Image scrollUpImage;
    public static Image scrollDownImage;
    /**
     * Doubles as the loaded-once flag for all the menu images and both fonts in setPage(2).
     */
    public static Image backgroundImage;
    public static Image scrollArrowImage;
    public static Image scrollArrowAltImage;
    /**
     * Loaded with the logo on page 0 and released when page 1 starts.
     */
    public static Image digitalEntImage;
    // boolean switch to toogle scroll arrow
    public static boolean arrowFlip;
    // time to flip scroll arrow
    public static int arrowTimer;
    // rms for saving and loading score
    protected static com.mobile2win.j2me.rms.ScoreStore scoreStore;
    // font array and sound
    protected static com.mobile2win.j2me.font.BitmapFont[] fonts;
    /**
     * Created on page 1. paint calls playMusic and stopMusic on it for every page except the
     * splash, so it must exist before any later page is painted.
     */
    protected static com.mobile2win.j2me.sound.SoundPlayer sound;
    /**
     * Built on page 0 from logo.anu and logoImage. update advances it and paint draws it, both
     * only on the splash page.
     */
    public static IntroScreen logoAnimation;
    /**
     * ARGB colour of the splash overlay. Only its top byte (alpha) changes, starting from opaque
     * black.
     */
    int fadeAlpha;
    /**
     * True while paint is still lowering fadeAlpha.
     */
    boolean fading;
    /**
     * With polyY, the corners of a 176 by 208 rectangle, the full drawing area used throughout
     * this class. DirectGraphics fills it with fadeAlpha as the colour.
     */
    int polyX[];
    int polyY[];

    /** Constructor Initialiases variables and uses setPage()*/
    public ScreenManager(GameCanvas game) {
        // The splash fade starts fully opaque, setPage(0) loads the splash assets, and the menu
        // arrow starts on its first image.
        fadeAlpha = 0xff000000;
        fading = true;
        polyX = new int[]{ 0,176,176,0};
        polyY = new int[]{0,0,208,208};
        ScreenManager.game = game;
        setPage(0);
        arrowFlip = true;
        arrowTimer = 0;
    }

    /**
     * Switches to a page and prepares what it needs. Splash and intro load their own images; page
     * 1 also creates the sound player, font slots and score store. Page 2 loads the menu images
     * and fonts once, text pages rewrap their text at width 150 (160 on page 12), and 10 enters
     * the game. An index with no case changes nothing.
     */
    public final void setPage(int index) {
        switch (index) {

            // splash screen
            case 0:
                this.page = 0;
                try {
                    // A failed load is printed and the page still becomes 0.
                    this.digitalEntImage = Image.createImage("/digital-ent.png");
                    logoImage = Image.createImage("/logo.png");
                    com.motionstudio.Animation logoAnim = new com.motionstudio.Animation("/logo.anu",
                            logoImage,
                            false);
                    logoAnimation = new IntroScreen(logoAnim);
                } catch (Exception e) {
                    System.out.println("Exception during creating loading img " + e);
                }
                break;
            case 1:
                this.page = 1;
                // frameCount restarts so the intro blink cycle begins at 0, and the splash images
                // are released.
                frameCount = 0;

                this.logoImage = null;
                this.digitalEntImage = null;
                try {
                    this.introImage = Image.createImage("/intro.png");
                    this.pressJoyImage = Image.createImage("/pressjoystick_60.png");
                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for INTRO_PAGE" + e);
                }
                sound = new com.mobile2win.j2me.sound.SoundPlayer(introTrack,
                        mimeType);
                // Three slots, of which setPage(2) fills 0 (menu font) and 1 (text font). loadFont
                // indexes into this array, so menu setup must come after it.
                fonts = new com.mobile2win.j2me.font.BitmapFont[3];

                // open the record store that keeps the top scores; a store that holds no record yet
                // is seeded with default entries
                this.scoreStore = new com.mobile2win.j2me.rms.ScoreStore("OperationSting");
                // When load() returns false, ranks 0 to 4 are seeded with falling scores, so the
                // top score page has entries on a first run.
                if (!scoreStore.load()) {
                    scoreStore.putScore(0,
                            6000,
                            "Player1");
                    scoreStore.putScore(1,
                            5800,
                            "Player2");
                    scoreStore.putScore(2,
                            5200,
                            "Player3");
                    scoreStore.putScore(3,
                            3100,
                            "Player4");
                    scoreStore.putScore(4,
                            1500,
                            "Player5");
                }
                // The stored volume is set on the player before any music starts.
                sound.volume = scoreStore.soundSetting;

                // A stored level of 0 means none has been saved, and play then starts at level 1.
                if (scoreStore.level == 0) {
                    startLevel = 1;
                } else {
                    startLevel = scoreStore.level;
                }
                break;

            case 2: {
                this.page = 2;
                // Every return to the menu resets the text page index.
                this.pageNumber = 0;
                // this part should ensure that images are only loaded once by a if check on a single image
                // such as backgroundImage which is used everywhere
                if (this.backgroundImage == null) {
                    try {
                        if (this.introImage != null) {
                            this.introImage = null;
                        }
                        if (this.pressJoyImage != null) {
                            this.pressJoyImage = null;
                        }
                        this.backgroundImage = Image.createImage("/bg.png");
                        this.scrollArrowImage = Image.createImage("/menu_scroll.png");
                        this.scrollArrowAltImage = Image.createImage("/menu_scrol.png");
                        this.scrollUpImage = Image.createImage("/au.png");
                        this.scrollDownImage = Image.createImage("/ad.png");

                        // manual font strip coordinate store retrieval
                        // Each row of the coordinate table holds x, y, width and height of one
                        // glyph in the strip image, in the same order as the characters array
                        // below.
                        short coordinateList[][] = readShortTable("/font_strip.cpl");
                        // The arrays are sized by the table's row count, and row i pairs with
                        // characters[i], which holds 85 entries.
                        int length = coordinateList.length;
                        byte characters[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
                            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
                            'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i',
                            'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
                            'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
                            '5', '6', '7', '8', '9', ',', '.', '?', '!', '@', '\'',
                            '-', '_', '(', ')', ':', ';', '/', '%', '*', '#', '+',
                            '<', '=', '>', '\"', '$', '&'
                        };
                        byte charWidthList[] = new byte[length];
                        byte charHeightList[] = new byte[length];
                        int charxList[] = new int[length];
                        int charyList[] = new int[length];

                        // Narrowing to byte keeps widths and heights correct only up to 127.
                        for (int i = 0; i < length; i++) {
                            charxList[i] = coordinateList[i][0];
                            charyList[i] = coordinateList[i][1];
                            charWidthList[i] = (byte) coordinateList[i][2];
                            charHeightList[i] = (byte) coordinateList[i][3];
                        }

                        // Slot 1 is the text font used by drawTextList, the score tables and page
                        // 11. Its 62 is the count of letters and digits at the head of characters:
                        // 26 + 26 + 10.
                        loadFont(1,
                                "/font_strip.png",
                                (byte) 12,
                                (byte) 5,
                                characters,
                                charWidthList,
                                charHeightList,
                                charxList,
                                charyList,
                                (byte) 62,
                                (byte) 1,
                                176,
                                208);

                        // menu font
                        byte menuCharacters[] = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
                            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
                            'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
                            '9', '?'
                        };

                        // Same table format; its rows pair with the 37 menu characters.
                        short menuCoordinateList[][] = readShortTable("/menufont.cpl");
                        int menuLength = menuCoordinateList.length;

                        // arrays to hold font information for the menu font
                        int menuCharX[] = new int[menuLength];
                        int menuCharY[] = new int[menuLength];
                        byte menuCharHeights[] = new byte[menuLength];
                        byte menuCharWidths[] = new byte[menuLength];

                        for (int i = 0; i < menuLength; i++) {
                            menuCharX[i] = menuCoordinateList[i][0];
                            menuCharY[i] = menuCoordinateList[i][1];
                            menuCharWidths[i] = (byte) menuCoordinateList[i][2];
                            menuCharHeights[i] = (byte) menuCoordinateList[i][3];
                        }
                        // Slot 0 is the font for titles, menu rows and soft key labels. Its 36
                        // counts the lowercase letters and digits, and it has no uppercase glyphs;
                        // every string this class draws with it is lowercase.
                        loadFont(0,
                                "/menu-font.png",
                                (byte) 17,
                                (byte) 5,
                                menuCharacters,
                                menuCharWidths,
                                menuCharHeights,
                                menuCharX,
                                menuCharY,
                                (byte) 36,
                                (byte) 0,
                                176,
                                208);
                    } catch (Exception e) {
                        System.out.println("Exception during creating imgs for MENU_PAGE " + e);
                    }
                }
                break;
            }
            case 3:
                this.page = 3;
                // Wrapped at 150, which wrapText turns into at most 139 pixels per line.
                textLines.removeAllElements();
                textLines = wrapText(
                        "Enebees, the enemy bees have attacked your beehive and are invading it exponentially. Stop them from taking over your hive sweet hive.Try to outnumber the honey chambers of the opponent bees to rule the beehive. Moving to the space next to the opponent honey chamber will transform them to yours.",
                        150);
                break;
            case 4:
                this.page = 4;
                textLines.removeAllElements();
                textLines = wrapText("Press 5 / fire to select & to move  bee. ^Press left /  4 to move left. ^Press right / 6 to move right. ^Press up / 2 to move up. ^Press down / 8 to move down.",
                        150);
                System.out.println("how2play executed in initPage");
                break;
            case 5:
                // Pages 5 and 6 need no preparation, because the volume and saved scores are read
                // while painting.
                page = 5;
                break;
            case 6:
                this.page = 6;
                break;
            case 7:
                this.page = 7;
                textLines.removeAllElements();
                // Shown until the confirm key starts a download; the fetch flags then decide in
                // paint whether this text, a waiting message or the table is drawn.
                textLines = wrapText(
                        "List of top 10 players and their score. Downloading data may ^take some time. This functionality is available only with compatible handsets and operator networks.",
                        150);
                break;
            case 8:
                this.page = 8;
                textLines.removeAllElements();
                // Each '^' forces a line break in wrapText, and '^^' adds an empty line.
                textLines = wrapText(
                        "Operation Sting: ^Support & Information: ^games@examplegames.example ^www.examplegames.example ^CopyRight ^Example Games ^^CREDITS: ^^Creative Director: ^Alex Carter ^^Concept: ^Blair Dunn ^^Art Director: ^Casey Ellis ^^Graphics: ^Drew Foster ^^Team Leader: ^Emery Grant ^^Programming: ^Finley Hayes ^^  Testing: ^Gray Irwin",
                        150);
                break;
            case 9:
                this.page = 9;
                textLines.removeAllElements();
                // Drawn from y 80 in paint, with yes and no soft keys.
                textLines = wrapText(
                        "do you really want ^to exit ?",
                        150);
                break;
            // Game interface
            case 10:
                // The menu setup runs first so the menu images and fonts exist; page is left at 2
                // afterwards.
                setPage(2);
                // A new GameMenu starts at startLevel. An existing game only has its level wrapped
                // back to 1 once it passes 5.
                if (!GameCanvas.gameActive) {
                    try {
                        GameCanvas.gameState = new GameMenu(game);
                        GameCanvas.gameState.level = startLevel;
                    } catch (Exception e) {
                        System.out.println("error in creation game object menu class" + e);
                    }
                } else {
                    if (GameCanvas.gameState.level > 5) {
                        GameCanvas.gameState.level = 1;
                    }
                }
                // Menu music stops, then screenIndex is set to 1 for GameCanvas.
                sound.stopAll();
                GameCanvas.screenIndex = 1;
                break;
            case 11:
                page = 11;
                // The first key pressed on the name page gets the full multi-tap timeout.
                letterTimer = 20;
                break;
            case 12:
                this.page = 12;
                this.page = 12;
                textLines.removeAllElements();
                // Wrapped at 160, so lines here may reach 149 pixels.
                textLines = wrapText(
                        "Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)",
                        160);
                break;
        }
    }


    /**
     * Draws the current page. Every page except the splash first calls playMusic, which starts the
     * intro track only once, and then stopMusic. Some state also advances here: the splash fade,
     * the page 7 request delay and the name entry letter timer, so these run at the paint rate.
     */
    public final void paint(Graphics g) {
        /* paints data on screen
        current page depends on the page static integer*/

        if(page!=0){playMusic("/Intro.mid", "audio/midi");
        stopMusic(0);
        }
        switch (page) {
            case 0:

            // splash screen
                g.setColor(0xff000000);
                // Opaque black ground behind the splash images.
                g.fillRect(0, 0, 176, 208);
                g.setClip(0, 0, 176, 208);
                // The second image sits 3 pixels below the logo, whose top is at y 82. The clip
                // that follows limits the logo to its own height and to x -1..170; drawn at x -13,
                // it loses 12 pixels on its left.
                g.drawImage(digitalEntImage, -1, (82+(3+logoImage.getHeight())), Graphics.TOP | Graphics.LEFT);
                g.setClip(-1, 82, 172, logoImage.getHeight());
                g.drawImage(logoImage, -13, 82, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, 176, 208);
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                // Each frame while fading, 0x05 is subtracted from the alpha byte of the overlay
                // colour, so the fade ends when that byte reaches zero, after 51 frames.
                if(fading){
                fadeAlpha -= 0x05000000;
                // The frameCount test means the fade can only end once update has counted a frame.
                // At that point fadeAlpha is pinned at fully transparent.
                if((fadeAlpha>>>24)==0 && frameCount>0){
                    fading = false;
                    fadeAlpha = 0x00000000;
                }
                }
                // The overlay covers both images but is drawn before the animation, which
                // therefore stays unfaded.
                dg.fillPolygon(polyX, 0, polyY, 0, 4, fadeAlpha);
                logoAnimation.drawScreen(g);
                break;
            case 1:
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // blink the press start image: hidden on every fifth frame
                if (frameCount % 5 != 0) {
                    g.drawImage(pressJoyImage, 88, 190, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            case 2:
                // draw background image
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenu(g, menuItems);
                break;
            case 3:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                fonts[0].drawString(g, "instructions", 88, 5, (Graphics.TOP | Graphics.HCENTER), true);
                g.setColor(255, 0, 0);
                drawRightSoftKey(g, "back");
                drawTextList(g, textLines, 9, 15, 88, 40, pageNumber);
                break;
            case 4:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                fonts[0].drawString(g, "controls",
                        88, 5,
                        (Graphics.TOP | Graphics.HCENTER), true);
                drawTextList(g, textLines, 9, 15, 88, 40, pageNumber);
                g.setColor(255, 0, 0);
                drawRightSoftKey(g, "back");

                break;

            case 5:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // volume bars
                for (int i = 1; i <= 10; i++) {
                    // Bar i is filled once volume/10 reaches i, so volume 30 fills bars 1 to 3.
                    // Bar i is 5*i pixels tall with its bottom at y 140, and the bars step 12
                    // pixels from x 32 to x 140.
                    if (i <= sound.volume / 10) {
                        g.setColor(255, 0, 0);
                        g.fillRect((20 + (i * 12)), 140 - (i * 5), 10, i * 5);
                    }

                    g.setColor(0, 0, 0);
                    g.drawRect((20 + (i * 12)), 140 - (i * 5), 10, i * 5);
                }
                g.setFont(boldFont);
                g.setColor(0, 0, 0);
                fonts[1].drawString(g,
                        "Volume (" + sound.volume + "%)",
                        63, 150,
                        (Graphics.TOP | Graphics.HCENTER), true);
                g.setColor(0, 0, 0);
                // The outline marks what keyMode selects: mode 0 frames the bars and volume label,
                // mode 1 a strip lower down.
                if (GameCanvas.keyMode == 0) {
                    g.drawRect(10, 78, 156, 90);
                } else if (GameCanvas.keyMode == 1) {
                    g.drawRect(10, 200, 156, 30);
                }
                fonts[0].drawString(g, "sound setting",
                        88, 5,
                        (Graphics.TOP | Graphics.HCENTER), true);
                drawRightSoftKey(g, "back");
                break;
            case 6:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                fonts[0].drawString(g, "top scores",
                        88, 5,
                        (Graphics.TOP | Graphics.HCENTER), true);
                drawRightSoftKey(g, "back");
                drawSavedScores(g);
                break;
            case 7:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                fonts[0].drawString(g, "hall of fame", 88, 5, (Graphics.TOP | Graphics.HCENTER), true);

                // Three states come from the fetch flags. Before the confirm key it shows the
                // notice and ok key, while fetching a waiting message, and once scoresLoaded is
                // set the table.
                if (!fetchingScores && !scoresLoaded) {
                    drawTextList(g, textLines, 9, 15, 88, 40, pageNumber);
                    drawLeftSoftKey(g, "ok");

                } else if (fetchingScores && !scoresLoaded) {
                    fonts[0].drawString(g, "getting score", 88, 104, (Graphics.VCENTER | Graphics.HCENTER), true);

                    // wait a few frames before starting the request
                    if (loadTicks < 5) {
                        loadTicks++;
                    } else {
                        if (!scoreRequested) {
                            scoreRequested = true;
                            try {
                                loader = new ScoreConnection(0);
                                loader.start();
                            } catch (Exception e) {

                                System.out.println("Exception in in");
                            }
                        }
                    }
                } else if (fetchingScores && scoresLoaded) {
                    drawTopScores(g);
                }
                drawRightSoftKey(g, "back");
                break;
            case 8:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                fonts[0].drawString(g, "about",
                        88, 5,
                        (Graphics.TOP | Graphics.HCENTER), true);
                drawRightSoftKey(g, "back");
                drawTextList(g, textLines, 9, 15, 88, 40, pageNumber);

                break;
            case 9:
                g.drawImage(backgroundImage,0,0,(Graphics.TOP|Graphics.LEFT));
                drawTextList(g,textLines,9,15,88,80,pageNumber);
                drawLeftSoftKey(g,"yes");
                drawRightSoftKey(g,"no");
            break;

            case 11:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // The multi-tap timer drops one step per painted frame while another character can
                // still be appended. At 8 characters it stops, which keeps the last character open
                // for cycling.
                if ((nameBuffer.length() < 8) && (letterTimer > 0)) {
                    letterTimer--;
                }

                g.setColor(0, 0, 0);
                g.setColor(0, 0, 0);
                g.setFont(boldFont);
                fonts[1].drawString(g, "YOU HAVE A NEW", 88, 20, (Graphics.TOP | Graphics.HCENTER), true);
                fonts[1].drawString(g, "HIGH SCORE", 88, 38, (Graphics.TOP | Graphics.HCENTER), true);
                fonts[1].drawString(g, "ENTER YOUR NAME", 88, 80, (Graphics.TOP | Graphics.HCENTER), true);

                g.drawString(nameBuffer.toString(), 50, 100, Graphics.TOP | Graphics.LEFT);
                // The cursor is drawn 2 pixels past the measured name width, counting from x 50.
                g.drawString("|", 50 + boldFont.stringWidth(nameBuffer.toString()) + 2, 100, Graphics.TOP | Graphics.LEFT);

                g.setClip(0, 0, 176, 208);
                g.setColor(255, 0, 0);
                g.drawRect(23, 95, 120, 28);
                fonts[1].drawString(g, "Press * to clear", 88, 135, (Graphics.TOP | Graphics.HCENTER), true);
                drawLeftSoftKey(g, "ok");
                drawRightSoftKey(g, "cancel");
                break;

            case 12:
                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // Ten lines per page starting at y 30.
                drawTextList(g, textLines, 10, 15, 88, 30, pageNumber);

                drawLeftSoftKey(g, "ok");
                drawRightSoftKey(g, "cancel");
                break;
        }
    }

    /**
     * Acts on the keys held this call for the current page; most pages return to the menu on bit
     * 0x10000 of GameCanvas.heldKeys. The key checks are separate ifs, so several bits in one call
     * can all act. A setPage inside a case changes page at once, but the remaining checks of the
     * case still run.
     */
    public final void update() {
        switch (page) {

            // splash screen
            case 0:
                logoAnimation.updateScreen();
                frameCount++;
                
                // The splash ends once frameCount passes 50, and the fade fields are reset before
                // the intro begins.
                if (frameCount > 50) {
                    fadeAlpha=0xffffffff;
                    fading = true;
                    setPage(1);
                }
                break;
            case 1:
                // Either bit of 0x4020 leaves the intro; the menu treats the same mask as fire.
                if ((GameCanvas.heldKeys & 0x4020) != 0) {
                    setPage(2);
                }
                frameCount++;
                // Wraps to 0 after 10, giving the eleven-frame cycle that paint blinks against.
                if (frameCount > 10) {
                    frameCount = 0;
                }

                break;
            case 2:
                // Mask 0x404 moves the selection up the list and 0x900 moves it down. Both stop at
                // the ends rather than wrapping.
                if ((GameCanvas.heldKeys & 0x404) != 0) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }

                } else if ((GameCanvas.heldKeys & 0x900) != 0) {
                    menuIndex++;
                    if (menuIndex > (menuItems.length - 1)) {
                        menuIndex = menuItems.length - 1;
                    }
                }
                // if fire is pressed get current menuItem and set that page
                if ((GameCanvas.heldKeys & 0x4020) != 0) {

                    // Rows map in order to pages 10, 3, 4, 5, 6, 7, 8 and 9.
                    switch (menuIndex) {
                        case 0:
                            setPage(10);
                            break;
                        case 1:
                            setPage(3);
                            break;
                        case 2:
                            setPage(4);
                            break;
                        case 3:
                            setPage(5);
                            break;
                        case 4:
                            setPage(6);
                            break;
                        case 5:
                            setPage(7);
                            break;
                        case 6:
                            setPage(8);
                            break;
                        case 7:
                            setPage(9);
                            break;
                    }
                }

                // Because the timer is reset to 0 and then incremented, the arrow image swaps on
                // every second call.
                if (arrowTimer > 1) {
                    if (arrowFlip == false) {
                        arrowFlip = true;
                    } else if (arrowFlip == true) {
                        arrowFlip = false;
                    }
                    arrowTimer = 0;
                }
                arrowTimer++;

                break;
            case 3:
                // pageNumber stays within 0..(lines-1)/linesPerPage; for 20 lines at 9 per page
                // that is 0..2.
                if (((GameCanvas.heldKeys & 0x400) != 0) && (pageNumber != 0)) {
                    pageNumber--;
                }

                if (((GameCanvas.heldKeys & 0x800) != 0) && (pageNumber < (textLines.size() - 1) / linesPerPage)) {
                    pageNumber++;
                }

                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }

                break;
            case 4:
                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }
                // Page 4 pans instead of paging its text.
                updatePan();

                break;
            case 5:
                // Volume moves in steps of 10 between 0 and 100, and only while keyMode is 0.
                // applyVolume runs on every press either way.
                if ((GameCanvas.heldKeys & 0x2000) != 0) {
                    // audio volume
                    if ((GameCanvas.keyMode == 0)
                            && (sound.volume < 100)) {
                        sound.volume += 10;
                    }

                    sound.applyVolume();
                }

                if ((GameCanvas.heldKeys & 0x1000) != 0) {
                    if (GameCanvas.keyMode == 0) {
                        if (sound.volume > 0) {
                            sound.volume -= 10;
                        }
                        // Reaching 0 also stops all playback.
                        if (sound.volume <= 0) {
                            sound.stopAll();
                            sound.applyVolume();
                        }
                        sound.applyVolume();
                    }
                }

                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }

                break;
            case 6:
                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }
                break;
            case 7:
                // Confirm only raises fetchingScores; paint then waits and starts the request.
                if ((GameCanvas.heldKeys & 0x8000) != 0) {
                    if (!fetchingScores) {
                        fetchingScores = true;

                    }
                }
                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    // Leaving closes the connections and clears every fetch flag, so the next
                    // visit shows the notice again.
                    ScoreConnection.closeConnections();
                    loader = null;

                    loadTicks = 0;
                    scoresLoaded = false;
                    scoreRequested = false;
                    fetchingScores = false;
                    setPage(2);
                }
                break;
            case 8:
                if (((GameCanvas.heldKeys & 0x400) != 0) && (pageNumber != 0)) {
                    pageNumber--;
                }

                if (((GameCanvas.heldKeys & 0x800) != 0) && (pageNumber < (textLines.size() - 1) / linesPerPage)) {
                    pageNumber++;
                }

                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }
                break;
            case 9:
                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }
                // Before shutdown, the start level (when non-zero) and the volume are copied into
                // the score store fields.
                if ((GameCanvas.heldKeys & 0x8000) != 0) {
                    if (startLevel != 0) {
                        scoreStore.level = startLevel;
                    }
                    sound.stopAll();
                    scoreStore.soundSetting = sound.volume;
                    game.shutdown();
                }
                break;

            case 11:
                // Confirm needs at least one character. The name is taken, the buffer emptied and
                // the score written at its rank, then the submit page follows.
                if (((GameCanvas.heldKeys & 0x8000) != 0)
                        && (nameBuffer.length() > 0)) {

                    if (nameBuffer.length() > 0) {
                        playerName = nameBuffer.toString();
                        nameBuffer.setLength(0);
                    }
                    // store the name and score at its rank in the rms store
                    scoreStore.putScore(scoreRank, playerScore, playerName);
                    setPage(12);
                }

                // Cancel leaves without storing the score, and the typed text stays in nameBuffer.
                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }
                // Bit 0x20000 deletes the last character and 0x40000 clears the whole name.
                if ((GameCanvas.heldKeys & 0x20000) != 0) {
                    if (nameBuffer.length() > 0) {
                        nameBuffer.setLength(nameBuffer.length() - 1);
                    }
                }

                if ((GameCanvas.heldKeys & 0x40000) != 0) {
                    nameBuffer.setLength(0);
                }

                // an empty buffer always starts a new character
                if ((GameCanvas.heldKeys & 1) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 0) || ((lastKeyIndex == 0) && (letterTimer == 0))))) {
                        lastKeyIndex = 0;
                        charIndex = 0;
                        nameBuffer.append(digitChars[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        // digitChars has a single element, so cycling it keeps '0'.
                        if (charIndex < (digitChars.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, digitChars[charIndex]);
                    }
                    letterTimer = 20;
                }

                // symbolChars cycles through '1', '.' and '-'.
                if ((GameCanvas.heldKeys & 2) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 1) || ((lastKeyIndex == 1) && (letterTimer == 0))))) {
                        lastKeyIndex = 1;
                        charIndex = 0;
                        nameBuffer.append(symbolChars[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (symbolChars.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, symbolChars[charIndex]);
                    }
                    letterTimer = 20;
                }

                if ((GameCanvas.heldKeys & 4) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 2) || ((lastKeyIndex == 2) && (letterTimer == 0))))) {
                        lastKeyIndex = 2;
                        charIndex = 0;
                        nameBuffer.append(keyGroupAbc[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (keyGroupAbc.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupAbc[charIndex]);
                    }
                    letterTimer = 20;
                }

                if ((GameCanvas.heldKeys & 8) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 3) || ((lastKeyIndex == 3) && (letterTimer == 0))))) {
                        lastKeyIndex = 3;
                        charIndex = 0;
                        nameBuffer.append(keyGroupDef[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (keyGroupDef.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupDef[charIndex]);
                    }
                    letterTimer = 20;
                }

                if ((GameCanvas.heldKeys & 0x10) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 4) || ((lastKeyIndex == 4) && (letterTimer == 0))))) {
                        lastKeyIndex = 4;
                        charIndex = 0;
                        nameBuffer.append(keyGroupGhi[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (keyGroupGhi.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupGhi[charIndex]);
                    }
                    letterTimer = 20;
                }

                if ((GameCanvas.heldKeys & 0x20) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 5) || ((lastKeyIndex == 5) && (letterTimer == 0))))) {
                        lastKeyIndex = 5;
                        charIndex = 0;
                        nameBuffer.append(keyGroupJkl[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (keyGroupJkl.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupJkl[charIndex]);
                    }
                    letterTimer = 20;
                }

                if ((GameCanvas.heldKeys & 0x40) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 6) || ((lastKeyIndex == 6) && (letterTimer == 0))))) {
                        lastKeyIndex = 6;
                        charIndex = 0;
                        nameBuffer.append(keyGroupMno[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (keyGroupMno.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupMno[charIndex]);
                    }
                    letterTimer = 20;
                }

                // The pqrs and wxyz groups hold five characters, so they take one more press to
                // wrap.
                if ((GameCanvas.heldKeys & 0x80) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 7) || ((lastKeyIndex == 7) && (letterTimer == 0))))) {
                        lastKeyIndex = 7;
                        charIndex = 0;
                        nameBuffer.append(keyGroupPqrs[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (keyGroupPqrs.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupPqrs[charIndex]);
                    }
                    letterTimer = 20;
                }

                if ((GameCanvas.heldKeys & 0x100) != 0) {
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 8) || ((lastKeyIndex == 8) && (letterTimer == 0))))) {
                        lastKeyIndex = 8;
                        charIndex = 0;
                        nameBuffer.append(keyGroupTuv[charIndex]);
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        if (charIndex < (keyGroupTuv.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupTuv[charIndex]);
                    }
                    letterTimer = 20;
                }

                if ((GameCanvas.heldKeys & 0x200) != 0) {
                    System.out.println("  11111111 ");
                    if (((nameBuffer.length() < 8)
                            && ((nameBuffer.length() == 0) || (lastKeyIndex != 9) || ((lastKeyIndex == 9) && (letterTimer == 0))))) {
                        lastKeyIndex = 9;
                        charIndex = 0;
                        System.out.println("  222222 ");
                        nameBuffer.append(keyGroupWxyz[charIndex]);
                        System.out.println("  333333333 ");
                    } else if ((nameBuffer.length() < 8) || ((nameBuffer.length() == 8) && (letterTimer > 0))) {
                        System.out.println("  444444 ");
                        if (charIndex < (keyGroupWxyz.length - 1)) {
                            charIndex++;
                        } else {
                            charIndex = 0;
                        }
                        System.out.println("  55555555 ");
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyGroupWxyz[charIndex]);
                        System.out.println("  6666666 ");
                    }
                    letterTimer = 20;
                }
                break;
            case 12:
                // The submit thread starts as ScoreConnection(1), and the menu follows whether or
                // not starting it throws.
                if ((GameCanvas.heldKeys & 0x8000) != 0) {
                    try {
                        loader = new ScoreConnection(1);
                        loader.start();
                    } catch (Exception ex) {
                        System.out.println("error in connection " + ex);
                    } finally {
                        setPage(2);

                    }

                }
                if ((GameCanvas.heldKeys & 0x10000) != 0) {
                    setPage(2);
                }
                // Pans the same way as page 4.
                updatePan();
                break;
        }
    }


    /**
     * Draws one page of lines with fonts[1], centred on offsetX and running from offsetY down,
     * lineHeight apart. It records linesPerPage and the running y in the statics that update
     * reads. The scroll arrows appear only when there is more than one page and follow the static
     * pageNumber: down at y 183 when a later page exists, up at y 28 when an earlier one does.
     */
    public static final void drawTextList(Graphics g, Vector lines, int linesPerPage, int lineHeight, int offsetX, int offsetY, int currentPage) {
        int lastPage = (lines.size() - 1) / linesPerPage;
        int firstLine = currentPage * linesPerPage;
        ScreenManager.linesPerPage = linesPerPage;
        scrollOffset = offsetY;
        g.setColor(0, 0, 0);
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        // Draws a full page when lines remain after it; otherwise the loop stops at the end of the
        // Vector.
        if (firstLine + linesPerPage < lines.size()) {
            for (int line = firstLine; line < firstLine + linesPerPage; line++) {
                fonts[1].drawString(g,
                        lines.elementAt(line).toString(),
                        offsetX,
                        scrollOffset,
                        (Graphics.TOP | Graphics.HCENTER), true);

                scrollOffset += lineHeight;
            }
        } else {
            for (int line = firstLine; line < lines.size(); line++) {
                fonts[1].drawString(g, lines.elementAt(line).toString(),
                        offsetX,
                        scrollOffset,
                        (Graphics.TOP | Graphics.HCENTER), true);

                scrollOffset += lineHeight;
            }
        }
        if (lastPage != 0) {
            if ((pageNumber >= 0) && (pageNumber < lastPage)) {
                g.drawImage(scrollDownImage,
                        88,
                        183,
                        (Graphics.TOP | Graphics.HCENTER));

            }
            if ((pageNumber > 0) && (pageNumber <= lastPage)) {
                g.drawImage(scrollUpImage,
                        88,
                        20 + 8,
                        (Graphics.TOP | Graphics.HCENTER));
            }
        }
    }

    /**
     * Splits text into lines narrower than linewidth-10 pixels in the small system font.
     * Characters build a word up to a space, which stays on the word. The word then joins the
     * current line if the two fit together, or else starts a new line. A '^' ends the current line
     * at once without touching the word in progress, and the last word is handled after the loop.
     */
    public static final Vector wrapText(String text, int linewidth) {
        Vector vector = new Vector(0);
        int len = text.length();
        int index = 0;
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();
        for (; index < len;) {
            char ch = text.charAt(index);
            index++;
            // Example: "want ^to" emits the line ending in "want " at the '^', and "to" starts the
            // next line.
            if (ch == '^') {
                // create new line with current line.buffer text, and clear the line to new one
                vector.addElement(line.toString());
                line.delete(0, line.length());
            } else if (ch != ' ') {
                // continue making current word
                word.append(ch);
            } else {

                word.append(ch);
                // With linewidth 150 a line may measure up to 139 pixels, trailing space included.
                // A single word wider than that still becomes a line of its own.
                if (smallFont.stringWidth(line.toString() + word.toString()) < linewidth - 10) {
                    // append word to line
                    line.append(word);
                    // clear word
                    word.delete(0, word.length());
                } else {
                    //create a new line
                    vector.addElement(line.toString());
                    // clear line buffer
                    line.delete(0, line.length());
                    // append word to line buffer
                    line.append(word);
                    // clear word
                    word.delete(0, word.length());
                }
            }
        }
        // The final word has no trailing space. It is joined to the last line, or added after it
        // as its own line when it does not fit.
        if (smallFont.stringWidth(line.toString() + word.toString()) < linewidth - 10) {
            if (word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }
            line.append(word);
            vector.addElement(line.toString());
        } else {
            if (word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }

            vector.addElement(line.toString());
            vector.addElement(word.toString());
        }
        return vector;
    }

    /**
     * Moves panOffset by GameCanvas.accumulatedKeys: mask 0x900 lowers it and 0x404 raises it.
     * Each matching mask applies 2 and then 4, 6 per call, and the result is clamped to
     * -panLimit..0.
     */
    protected static final void updatePan() {
        if ((GameCanvas.accumulatedKeys & 0x900) != 0) {
            panOffset -= 2;
        }

        if ((GameCanvas.accumulatedKeys & 0x900) != 0) {
            panOffset -= 4;
        }

        if ((GameCanvas.accumulatedKeys & 0x404) != 0) {
            panOffset += 2;
        }

        if ((GameCanvas.accumulatedKeys & 0x404) != 0) {
            panOffset += 4;
        }

        if (panOffset > 0) {

            panOffset = 0;
        }

        if (panOffset < -panLimit) {
            panOffset = -panLimit;
        }


    }
/** Draws the menu on screen with given string array.  */
    public final void drawMenu(Graphics g, String[] menuItems) {

        // While a game exists, the first row is rewritten to show whether that game has ended. The
        // array passed in is the static menuItems, so the new label stays after this call.
        if (GameCanvas.gameActive) {
            if (GameMenu.gameOver) {
                menuItems[0] = "play again";
            } else {
                menuItems[0] = "resume";
            }
        }

        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        // Rows are 22 pixels apart from y 15, so the eighth sits at y 169. The selected row also
        // gets the arrow at x 1, one pixel lower, in the image that arrowFlip picks.
        for (int i = 0; i < menuItems.length; i++) {
            if (i == menuIndex) {
                fonts[0].drawString(g, menuItems[i], 88, 15 + i * 22,
                        (Graphics.TOP | Graphics.HCENTER), true);
                if (arrowFlip == true) {
                    g.drawImage(scrollArrowImage, 1, 16 + i * 22, Graphics.TOP | Graphics.LEFT);
                } else if (arrowFlip == false) {
                    g.drawImage(scrollArrowAltImage, 1, 16 + i * 22, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                fonts[0].drawString(g, menuItems[i], 88, 15 + i * 22,
                        (Graphics.TOP | Graphics.HCENTER), true);
            }
        }


    }

    /**
     * Reads a table stored as two shorts, rows then columns, followed by rows*columns shorts in
     * row order, big endian as DataInputStream reads them. The stream is closed afterwards.
     */
    private static short[][] readShortTable(String resource) throws Exception {

        // The stream comes from the String class, so resource must be an absolute path starting
        // with '/', like every path used above.
        DataInputStream input = new DataInputStream(new String().getClass().getResourceAsStream(resource));
        try {

        // Example: a header of 3 and 4 is followed by 12 values, filling rows 0 to 2 four at a
        // time.
        short rows = input.readShort();
        short columns = input.readShort();
        short returnTable[][] = new short[rows][columns];

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                returnTable[i][j] = input.readShort();
            }
        }

        return returnTable;
        } finally {
            input.close();
        }

    }

    public final static void drawLeftSoftKey(Graphics g, String text) {

        // Soft key labels sit with their bottom at y 198; the left one is centred on x 30.
        fonts[0].drawString(g, text, 30, (208-10), (Graphics.BOTTOM | Graphics.HCENTER), true);

    }

    public final static void drawRightSoftKey(Graphics g, String text) {

        // The right label is right-aligned at x 166, 10 pixels in from the edge.
        fonts[0].drawString(g, text, 166, (208-10), (Graphics.BOTTOM | Graphics.RIGHT), true);

    }

    /**
     * Lists every score store entry in two centred columns, names at x 54 and scores at x 118,
     * rows 20 pixels apart from y 70 under headers at y 40.
     */
    private static void drawSavedScores(Graphics g) {
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        fonts[1].drawString(g, "NAME", 54, 40, (Graphics.TOP | Graphics.HCENTER), true);
        fonts[1].drawString(g, "SCORE", 118, 40, (Graphics.TOP | Graphics.HCENTER), true);

        for (int i = 0; i < scoreStore.names.length; i++) {
            fonts[1].drawString(g,
                    scoreStore.names[i],
                    54,
                    (70 + (i * 20)),
                    (Graphics.TOP | Graphics.HCENTER), true);

            fonts[1].drawString(g,
                    "" + scoreStore.scores[i],
                    118,
                    (70 + (i * 20)),
                    (Graphics.TOP | Graphics.HCENTER), true);
        }
    }

    /**
     * Records the score and clears playerName, then asks the score store for a rank. When rankOf
     * gives a position the name entry page opens; otherwise the menu returns with its first row
     * selected.
     */
    protected final void checkScoreRank(int score) {
        playerScore = score;
        playerName = "";
        scoreRank = -1;
        scoreRank = scoreStore.rankOf(score);
        if (scoreRank != -1) {
            for (int i = 0; i < 5; i++) {
                System.out.println("" + scoreStore.names[i] + "   " + scoreStore.scores[i]);
            }
            setPage(11);
        } else {
            menuIndex = 0;
            setPage(2);
        }
    }

    /**
     * Draws the downloaded table with rank, name and score at x 15, 50 and 120, rows 15 pixels
     * apart from y 40. An entry is skipped when either of its strings is null.
     */
    public final static void drawTopScores(Graphics g) {

        fonts[1].drawString(g, "No.", 15, 30, (Graphics.TOP | Graphics.LEFT), true);
        fonts[1].drawString(g, "Name", 50, 30, (Graphics.TOP | Graphics.LEFT), true);
        fonts[1].drawString(g, "Score", 120, 30, (Graphics.TOP | Graphics.LEFT), true);
        for (int i = 0; i < topNames.length; i++) {
            if ((topNames[i] != null) && (topScores[i] != null)) {
                fonts[1].drawString(g,
                        "" + (i + 1) + ".",
                        15,
                        (40 + i * 15),
                        (Graphics.TOP | Graphics.LEFT), true);

                fonts[1].drawString(g,
                        topNames[i],
                        50,
                        (40 + i * 15),
                        (Graphics.TOP | Graphics.LEFT), true);

                fonts[1].drawString(g,
                        topScores[i],
                        120,
                        (40 + i * 15),
                        (Graphics.TOP | Graphics.LEFT), true);
            }
        }
    }

    /**
     * Parses the downloaded text into topNames and topScores, then sets scoresLoaded, which
     * switches page 7 to the table. Each field ends at the next '~', and that '~' plus one more
     * character is skipped. Example: "bob~~120~~ann~~90~~" fills two entries and leaves the rest
     * as "empty" and "--". The exact text "null~~null" keeps all the defaults.
     */
    static final void parseScores(String scores) {
        for (int i = 0; i < 10; i++) {
            topNames[i] = "empty";
            topScores[i] = "--";
        }
        String name = null;
        String score = null;

        int counter = 0;
        String workString = scores.trim();

        if (!workString.equals("null~~null")) {
            // The loop runs while more than two characters remain, so a leftover separator alone
            // ends it.
            while (workString.length() > 2) {
                name = workString.substring(0, workString.indexOf('~'));
                topNames[counter] = name;
                workString = workString.substring((name.length() + 2),
                        workString.length());
                score = workString.substring(0, workString.indexOf('~'));
                topScores[counter] = score;
                workString = workString.substring((score.length() + 2),
                        workString.length());
                counter++;
            }
        }
        scoresLoaded = true;
    }
    /** loads a single font with given parameters into an element in the fonts array*/
	protected final static void loadFont(int index, String file, byte lineHeight, byte gapWidth, byte characters[], byte charWidths[], byte charHeights[], int coordinatesx[], int coordinatesy[], byte alphanumericCount, byte caseSensitive, int screenwidth, int screenheight) {

		// A slot that is already filled is kept, so repeated menu setup does not rebuild fonts.
		// The array itself must have been allocated on page 1.
		if (fonts[index] == null) {
			fonts[index] = new com.mobile2win.j2me.font.BitmapFont(file, lineHeight, gapWidth, characters, charWidths, charHeights, coordinatesx, coordinatesy, alphanumericCount, caseSensitive, screenwidth, screenheight);
		}
	}

    /**
     * Rewraps one of seven level messages at width 140 and draws it 6 lines per page from y 45,
     * paged by the static pageNumber. The text is rebuilt on every call, and a message number with
     * no case draws whatever textLines already holds.
     */
    public final static void drawMessage( Graphics g,int message ){

                switch(message){

                    case 1:{
                        textLines.removeAllElements();
                        textLines = wrapText("Stop the Enebees from invading your beehive.",
                                140);
                        break;
                    }

                    case 2:{
                        textLines.removeAllElements();
                        textLines = wrapText("Good job! But it's not over yet. Watch out for more bees coming your way.",
                                140);
                        break;
                    }

                    case 3:{
                        textLines.removeAllElements();
                        textLines = wrapText("That was great! But the Enebees have changed their strategy. Let's see if you can outnumber them this time.",
                                140);
                        break;
                    }

                    case 4:{
                        textLines.removeAllElements();
                        textLines = wrapText("You are doing great! But now you are really going to have a tough time.",
                                140);
                        break;
                    }

                    case 5:{
                        textLines.removeAllElements();
                        textLines = wrapText("It's not over yet. Just one more time and the Enebees won't trouble you again. Capture at least 35 cells before time runs out.",
                                140);
                        break;
                    }

                    case 6:{
                        textLines.removeAllElements();
                        textLines = wrapText("You tried hard, but the Enebees were way too tough for you to handle.",
                                140);
                        break;
                    }

                    case 7:{
                        textLines.removeAllElements();
                        textLines = wrapText("You did a fantastic job. The Enebees won't dare to venture anywhere near your hive again.",
                                140);
                        break;
                    }
                }
                drawTextList(g, textLines, 6, 15, 88, 40 + 5, pageNumber);
    }

    // This function takes a song as a parameter then compares
    // with currently playing music. If equals returns else starts new music
    //Used to stop multiple playback of same music
    static String currentMusic = "";

    /**
     * currentMusic starts empty, so the first call always plays. Later calls with the same locator
     * do nothing, since only this method assigns currentMusic.
     */
    protected final static void playMusic(String locator, String mime) {
        if (!currentMusic.equals(locator)) {
            currentMusic = locator;
            sound.play(0, locator, mime);
        }
    }

    protected final static void stopMusic(int type) {
        // Calls update on player slot 0, the same slot that playMusic plays in.
        sound.update(0);
    }
}
