/*
 * Holds global engine, asset and layout settings as static fields, most of them mutable. The field
 * initializers give the starting values, and each Set*Percent method overwrites the same group of
 * fields. The three methods assign identical values except mainFolder, which becomes "/25", "/50"
 * or "/100". OpenGLRenderer.onSurfaceChanged calls Set100Percent on first setup. After that,
 * mainFolder3D is "/Hi/" instead of the initial "/Low/", and the small font fields point at the
 * same files as the default font.
 */
package dormerix.system;

public class Platform {

    //**************************************************************
    // System defines 
    //**************************************************************

    //*** misc defines ***
    public static long STEP_DELTA_TIME_IN_MS = 0;
    
	public static final boolean m_bReleaseVersion = false;
	public static final long tickTime = 0; 
	public static boolean m_bDynamicsEnabled = true;
	/**
	 * Read only in OpenGLRenderer.onSurfaceCreated to choose linear or nearest texture filtering,
	 * so a change takes effect the next time a surface is created.
	 */
	public static boolean m_bFilteredTexture = true;
    
	public static final boolean m_bLowAppAssetsVersion = false;

    /**
     * Each Set*Percent method sets this to true again, so any earlier change is lost when one of
     * them runs.
     */
    public static boolean m_bDraw3DGround = true;
    public static boolean m_bDrawLayers = true;
    public static boolean m_bDrawFullEngine = true;

    //*** default values for menu windows ***
    public static final int BACKGROUND_COLOR = 0x00;
    public static final int MAX_RAIN_SNOW_PARTICLES = 120;

    //**************************************************************
    // System dependent defines 
    //**************************************************************

    public static int SNOW_NUM_PARTICLES = 200;
    public static int SNOW_PARTICLES_SIZE = 2;

    /**
     * Final values, left unchanged by the Set*Percent methods, so they do not follow
     * BASE_DISPLAY_WIDTH or BASE_DISPLAY_HEIGHT.
     */
    public static final int VIRT_KEY_UP_X = 175;
    public static final int VIRT_KEY_UP_Y = 100;
    public static final int VIRT_KEY_DOWN_X = 78;
    public static final int VIRT_KEY_DOWN_Y = 220;
    public static final int VIRT_KEY_LR_X = 25;
    public static final int VIRT_KEY_LR_Y = 170;

    /**
     * These initial values match the ones the Set*Percent methods assign. Those methods compute
     * the background width from the display width rather than copying 360.
     */
    public static int BASE_DISPLAY_WIDTH = 480;
    public static int BASE_DISPLAY_HEIGHT = 320;
    public static int BASE_BACKGROUND_WIDTH = 360;
    public static int BASE_BACKGROUND_HEIGHT = 320;

    public static boolean enableAds = true;
    public static boolean enableMicropayments = true;
    //Turns music support on (it is used by sound system)
    public static boolean m_bHiMusic = true;

    public static final int DELETE_KEY_CODE = -8;
    public static boolean isQWERTY = false;

    //**************************************************************
    // Standard UI elements default values.  
    //**************************************************************
    public static int WND_MARGIN_LEFT;
    /**
     * No initializer and no Set*Percent method assigns the margins, so they stay 0 unless other
     * code sets them.
     */
    public static int WND_MARGIN_RIGHT;
    public static int WND_MARGIN_TOP;
    public static int WND_MARGIN_BOTTOM;
    public static int WND_CAPTION_TEXT_X_OFFSET = 6;
    public static int WND_CAPTION_TEXT_Y_OFFSET = -2;
    
    public static int MENU_FOOTER_HEIGHT = 73;
  
    //UI
    public static int MENU_WINDOW_AREA_HEIGHT = 150;
    public static int UI_LIST_ITEMS_SPACING = 23;

    //textbox defaul values
    public static int DEFAULT_TEXTBOX_X = 5;
    public static int DEFAULT_TEXTBOX_Y = 80;
    public static int DEFAULT_TEXTBOX_H = 170;

    //**************************************************************
    // Folder and Fonts setup.
    //**************************************************************

    // main big font
    public static String defaultFont = "/kimberly.fte";
    /**
     * Asset paths keep a leading "/", the form that FileManager's open methods accept and strip.
     */
    public static String defaultFontBitmap = "/kimberly.png";
    public static int defaultFontSpacing = -4;
    public static int defaultFontTopOffset = 0;
    public static int defaultFontBottomOffset = -14;
    public static int defaultFontVCenterOffset = -6;

    //small light font
    public static String smallGreyFont = "/font_off_road2.fte";
    /**
     * The small font starts with its own files and metrics, but each Set*Percent method replaces
     * them with the default font's files, spacing and offsets.
     */
    public static String smallGreyFontBitmap = "/font_off_road2.png";
    public static int smallGreyFontSpacing = -3;
    public static int smallGreyFontTopOffset = 0;
    public static int smallGreyFontBottomOffset = -11;
    public static int smallGreyFontVCenterOffset = -6;
    
    //main folder and main 3D folder
    public static String mainFolder = "/480x320";
    /**
     * Unlike mainFolder, this path ends with a slash; every Set*Percent method changes it to
     * "/Hi/".
     */
    public static String mainFolder3D = "/Low/";
    /**
     * No Set*Percent method touches the rescale factor, so it stays 1.0 unless set elsewhere.
     */
    public static float rescaleFactor = 1.0f;

    //**************************************************************
    // Static functions 
    //**************************************************************

    public static void Set25Percent() {
        m_bHiMusic = true;
        m_bDraw3DGround = true;

        // mainFolder is the only assignment that differs among the three Set*Percent methods.
        mainFolder = "/25";
        mainFolder3D = "/Hi/";

        defaultFont = "/kimberly.fte";
        defaultFontBitmap = "/kimberly.png";
        defaultFontSpacing = -4;
        defaultFontTopOffset = 0;
        defaultFontBottomOffset = -14;
        defaultFontVCenterOffset = -6;

        smallGreyFont = "/kimberly.fte";
        smallGreyFontBitmap = "/kimberly.png";
        smallGreyFontSpacing = -4;
        smallGreyFontTopOffset = 0;
        smallGreyFontBottomOffset = -14;
        smallGreyFontVCenterOffset = -6;

        WND_CAPTION_TEXT_X_OFFSET = 6;
        WND_CAPTION_TEXT_Y_OFFSET = -2;
        SNOW_NUM_PARTICLES = 200;
        SNOW_PARTICLES_SIZE = 2;
        // main default resolution is 480x320
        BASE_DISPLAY_WIDTH = 480;
        BASE_DISPLAY_HEIGHT = 320;
        // (480 * 3) / 4 = 1440 / 4 = 360, the same as the initializer. Changing BASE_DISPLAY_WIDTH
        // here changes the background width with it.
        BASE_BACKGROUND_WIDTH = (BASE_DISPLAY_WIDTH * 3) / 4;
        BASE_BACKGROUND_HEIGHT = 320;
        MENU_FOOTER_HEIGHT = 73;
        //UI
        MENU_WINDOW_AREA_HEIGHT = 150;
        UI_LIST_ITEMS_SPACING = 23;

        DEFAULT_TEXTBOX_X = 5;
        DEFAULT_TEXTBOX_Y = 80;
        DEFAULT_TEXTBOX_H = 170;
    }
    
    /**
     * Same assignments as Set25Percent, with mainFolder set to "/50".
     */
    public static void Set50Percent() {
        m_bHiMusic = true;
        m_bDraw3DGround = true;

        mainFolder = "/50";
        mainFolder3D = "/Hi/";

        defaultFont = "/kimberly.fte";
        defaultFontBitmap = "/kimberly.png";
        defaultFontSpacing = -4;
        defaultFontTopOffset = 0;
        defaultFontBottomOffset = -14;
        defaultFontVCenterOffset = -6;

        smallGreyFont = "/kimberly.fte";
        smallGreyFontBitmap = "/kimberly.png";
        smallGreyFontSpacing = -4;
        smallGreyFontTopOffset = 0;
        smallGreyFontBottomOffset = -14;
        smallGreyFontVCenterOffset = -6;

        WND_CAPTION_TEXT_X_OFFSET = 6;
        WND_CAPTION_TEXT_Y_OFFSET = -2;
        SNOW_NUM_PARTICLES = 200;
        SNOW_PARTICLES_SIZE = 2;
        // main default resolution is 480x320
        BASE_DISPLAY_WIDTH = 480;
        BASE_DISPLAY_HEIGHT = 320;
        BASE_BACKGROUND_WIDTH = (BASE_DISPLAY_WIDTH * 3) / 4;
        BASE_BACKGROUND_HEIGHT = 320;
        MENU_FOOTER_HEIGHT = 73;
        //UI
        MENU_WINDOW_AREA_HEIGHT = 150;
        UI_LIST_ITEMS_SPACING = 23;

        DEFAULT_TEXTBOX_X = 5;
        DEFAULT_TEXTBOX_Y = 80;
        DEFAULT_TEXTBOX_H = 170;
    }

    /**
     * Same assignments as Set25Percent, with mainFolder set to "/100"; this is the variant that
     * the renderer applies on its first surface change.
     */
    public static void Set100Percent() {
        m_bHiMusic = true;
        m_bDraw3DGround = true;

        mainFolder = "/100";
        mainFolder3D = "/Hi/";

        defaultFont = "/kimberly.fte";
        defaultFontBitmap = "/kimberly.png";
        defaultFontSpacing = -4;
        defaultFontTopOffset = 0;
        defaultFontBottomOffset = -14;
        defaultFontVCenterOffset = -6;

        smallGreyFont = "/kimberly.fte";
        smallGreyFontBitmap = "/kimberly.png";
        smallGreyFontSpacing = -4;
        smallGreyFontTopOffset = 0;
        smallGreyFontBottomOffset = -14;
        smallGreyFontVCenterOffset = -6;

        WND_CAPTION_TEXT_X_OFFSET = 6;
        WND_CAPTION_TEXT_Y_OFFSET = -2;
        SNOW_NUM_PARTICLES = 200;
        SNOW_PARTICLES_SIZE = 2;
        // main default resolution is 480x320
        BASE_DISPLAY_WIDTH = 480;
        BASE_DISPLAY_HEIGHT = 320;
        BASE_BACKGROUND_WIDTH = (BASE_DISPLAY_WIDTH * 3) / 4;
        BASE_BACKGROUND_HEIGHT = 320;
        MENU_FOOTER_HEIGHT = 73;
        //UI
        MENU_WINDOW_AREA_HEIGHT = 150;
        UI_LIST_ITEMS_SPACING = 23;

        DEFAULT_TEXTBOX_X = 5;
        DEFAULT_TEXTBOX_Y = 80;
        DEFAULT_TEXTBOX_H = 170;
    }
}
