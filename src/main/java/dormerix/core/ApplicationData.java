package dormerix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import dormerix.core_gui.UIScreen;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.util.Random;

/**
 * This file contains the application data and defines the global variables.
 */
public class ApplicationData 
{
	private static Random rnd = new Random();

	public static Activity m_AppActivity;
	
	/**
	 * If <code>true</code> the next Step() call is the first frame and resets the timing.
	 */
	public static boolean modeFirstFrame = true;

	/**
	 * The time from previous Step() to current Step() call in milliseconds.
	 */
	public static long m_deltaTime;

	/**
	 * Previous Step() call time in milliseconds related with
	 * System.currentTimeMillis() method.
	 */
	public static long previousTime;

	/**
	 * Application version string.
	 */
	public static String Midlet_Version = "v1.0";
	
	/**
	 * Reference to default game font.
	 */
	public static CGFont defaultFont = null;

	public static  CGFont hudFont = null;
	
	public static LanguagePack lp = null;
	/**
	 * Application screen dpi value.
	 */
	public static int screenDPI;

	/**
	 * Width of the application screen in pixels.
	 */
	public static int screenWidth;

	/**
	 * Height of the application screen in pixels.
	 */
	public static int screenHeight;
	
	public static Game game = null;
	
	public static AppCanvas gameCanvas = null;

	public static final int GAME_MODE_MAIN_MENU = 3;
	public static final int GAME_MODE_IN_GAME = 4;
	public static final int UPDATE_TIME = 5;
	/**
	 * Only the two GAME_MODE constants are assigned here; the game starts in main menu mode.
	 */
	protected static int generalGameMode = GAME_MODE_MAIN_MENU;
	
	public static boolean bReadyForPlayMusic = false;

	/**
	 * Set and cleared together with pauseApp. While set, Step neither advances time nor updates or
	 * draws anything.
	 */
	private static boolean incomingCall;
	private static boolean pauseApp;
	/**
	 * The canvas is created only on the first startApp; later starts reuse it.
	 */
	private static boolean firstTimeInit = true; 
	
	public static boolean m_bDestroyApp = false;

	/**
	 * Frame counter state for Step: frames are counted and copied into m_nStats_FPS once at least
	 * 1000 ms have passed.
	 */
	public static long m_nStats_PrevTime = 0;
	public static int m_nStats_CurrFrame = 0;
	public static int m_nStats_FPS = 0;

	/**
	 * Returns information about generalGameMode selected.
	 * @return <code>true</code> if generalGameMode selected is GAME_MODE_IN_GAME;
	 * <code>false</code> in opposite situation.
	 */
	public static boolean isInGameMode()
	{
			return generalGameMode == GAME_MODE_IN_GAME;
	}
	/**
	 * Sets general generalGameMode to GAME_MODE_IN_GAME.
	 */
	public static void setGameMode()
	{
		generalGameMode = GAME_MODE_IN_GAME;
	}
	/**
	 * Returns information about generalGameMode selected.
	 * @return <code>true</code> if generalGameMode selected is GAME_MODE_MAIN_MENU;
	 * <code>false</code> in opposite situation.
	 */
	public static boolean isMainMenuMode()
	{
		return generalGameMode == GAME_MODE_MAIN_MENU;
	}
	
	/**
	 * Sets general generalGameMode to GAME_MODE_MAIN_MENU;
	 */
	public static void setMainMenuMode()
	{
		generalGameMode = GAME_MODE_MAIN_MENU;
	}
	
	
	/**
	 * Return the font with the desired ID.
	 * 
	 * @param nIndex The desired font ID
	 * @return The desired font.
	 */
	public static CGFont getFontByID(int nIndex)
	{
		// Any ID other than 0 or 1 falls back to the default font.
		switch(nIndex)
		{
			case 0:			return defaultFont;
			case 1:			return hudFont;
		}
		
		return defaultFont;
	}
	
	/**
	 * Return the global reference to game class.
	 * @return Current instance of {@link Game} class.
	 */
	public static Game getGame()
	{
		return game;
	}
	
	
	
	public static void selectLanguage()
	{
		game.SelectLanguage();
	}

	/**
	 * Load the resources of application when it starts.
	 */
	public static void loadApp()
	{
		// Stored game data and options are read before the screen size and language are set up.
		// selectLanguage runs before initFontAndLanguage, which reads Options.languageID to pick
		// the language pack.
		readFromStore();
		
		Options.readConfigurationFromStore();
		
		screenWidth = gameCanvas.getWidth();
		screenHeight = gameCanvas.getHeight();
		
		generalGameMode = GAME_MODE_MAIN_MENU;
		
		selectLanguage();

		initFontAndLanguage();

		game.InitFirstScreen();
	}

	
	public static void loadFonts()
	{
		defaultFont = new CGFont();
	    defaultFont.Load(Platform.mainFolder + "/font.txt");
	    
	    hudFont = new CGFont();
		hudFont.Load(Platform.mainFolder + "/hud_font.txt");
	}
	
	public static void loadLanguages()
	{
		// -1 means no language was chosen; index 0 is used then.
		if(Options.languageID == -1)
			Options.languageID = 0;
		
		// create returns null when the file cannot be opened or parsing fails, so lp can be null.
		lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
	}
	
	
	public static void initFontAndLanguage()
	{
		// Fonts must load first, because decoding the language pack maps every character through
		// ApplicationData.defaultFont.
		loadFonts();
		loadLanguages();
	}
	
	public static void initGame()
	{
		game.init();
		game.InitializeSounds();
	}
	
	/**
	 * Flags the current screen to handle a back press in the next Step().
	 */
	public static void backPressed()
	{
		// Back is deferred: only a flag is set, and Step calls onBack after input is processed.
		// With no current screen the press is ignored.
		if(UIScreen.GetCurrentScreen() != null)
		{
			UIScreen.m_bOnBackFlag = true;
		}
		
	}
	
	/**
	 * Read the internal data stored in the memory of the device.
	 */
	public static void readFromStore()
	{
		game.readFromStore();
	}

	/**
	 * Save the internal data into device memory.
	 */
	public static void writeToStore()
	{
		game.writeToStore();
	}

	/**
	 * Application start method. Call when start the application.
	 */
	public static void startApp()
	{
		// Reset the flags
		if(firstTimeInit)
		{
			// Create new game canvas
			gameCanvas = new AppCanvas();
			firstTimeInit = false;
		}
		
		incomingCall = false;
		pauseApp = false;

		// Currently a no-op; kept so the start sequence stays the same.
		startGameTimer();

		loadApp();
	}

	/**
	 * Application pause method. Stops all sounds when application is out of
	 * focus.
	 */
	public static void pauseApp()
	{
		// Both flags are set, so Step stops advancing game time and skips game updates until
		// resumeApp.
		incomingCall = true;
		pauseApp = true;

		// Options and game data are saved before sounds are stopped and the screen is sent back.
		Options.writeConfigurationToStore();
		
		writeToStore();
		
		game.StopAllSounds();
		game.StopMusic();

		// A back event goes to the current in-game screen unless Game.m_bPause is already set.
		if(isInGameMode() && !Game.m_bPause)
			UIScreen.GetCurrentScreen().onBack();
	}

	/**
	 * Check is device screen is unlocked
	 * 
	 * @return true if device screen is unlocked and false if device screen is locked
	 */
	public static boolean isScreenUnlocked()
	{
		 KeyguardManager myKM = (KeyguardManager) m_AppActivity.getSystemService(Context.KEYGUARD_SERVICE);
		 if(myKM.inKeyguardRestrictedInputMode())
		    return false;
		 else 
			return true;
	}
	
	/**
	 * Resume the pause application and sound begin again play. Resume game
	 * updating.
	 */
	public static void resumeApp()
	{
		// Sounds are reinitialized only when coming back from pauseApp.
		if (pauseApp)
		{
			game.InitializeSounds();
		}

		incomingCall = false;
		pauseApp = false;
		
		// Music restarts only if the window has focus and the keyguard is not active.
		if(m_AppActivity.hasWindowFocus() && isScreenUnlocked())
			CheckMusic();
	}
	
	public static boolean getPauseApp()
	{
		return pauseApp;
	}
	
	/**
	 * Saves options and game data, destroys the game and finishes the activity.
	 */
	public static void destroyApp(boolean unconditional)
	{
		Options.writeConfigurationToStore();
		
		ApplicationData.writeToStore();
		
		// Data is saved before the game is destroyed and the activity finished.
		if (game != null)
			game.destroy();

		m_AppActivity.finish();
	}

	public static void quitApp() 
	{
		m_bDestroyApp = true;
		destroyApp(true);
	}
	
	
	public static void PlayMusicMenu()
	{
		if(bReadyForPlayMusic)
			game.PlayMusicMenu();
	}
	
	public static void PlayMusicInGame()
	{
		if(bReadyForPlayMusic)
			game.PlayMusicInGame();
	}
	
	public static void StopMusic()
	{
		game.StopMusic();
	}
	
	public static void CheckMusic()
	{
		// Plays music only when ready, not paused, enabled in options and not already playing. The
		// track is chosen by the current mode.
		if(bReadyForPlayMusic && !incomingCall && !pauseApp && Options.MusicOnOff && !game.IsMusicPlayed())
		{
			if(isMainMenuMode())
				game.PlayMusicMenu();
			else
				game.PlayMusicInGame();
		}
	}
	
	/**
	 * Drains the key queue. Each command is offered to the current screen first. Only if it is not
	 * consumed and no modal screen is open does it reach the game. The queue is cleared
	 * afterwards.
	 */
	public static void processKeyCommands() 
	{
		while(true) 
		{
			KeyCommand command = MsgManager.getKeyCommand(false);

			if( command == null )
				break;

			boolean currentScreenConsumed = false;
			if(UIScreen.GetCurrentScreen() != null)
			{
				currentScreenConsumed = UIScreen.GetCurrentScreen().keyEvent(command);
			}
			if(!currentScreenConsumed)
			{
				if(UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0)
				{
					if( game != null )
						game.processKeyCommand( command );
				}
			}
			
			MsgManager.removeKeyCommand();
		}

		MsgManager.clearKeyCommands();
	}
	
	public static void processTouchCommands() 
	{
		while(true)
		{
			TouchCommand command = MsgManager.getTouchCommand(false);

			if( command == null )
				break;
			
			boolean currentScreenConsumed = false;
			if(UIScreen.GetCurrentScreen() != null)
			{
				currentScreenConsumed = UIScreen.GetCurrentScreen().keyTouchEvent(command);
			}
			
			if(!currentScreenConsumed)
			{
				// Unlike key commands, unconsumed touches reach the game only in in-game mode.
				if(generalGameMode == GAME_MODE_IN_GAME)
				{
					if(UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0)
					{
						if( game != null )
							game.processTouchCommand(command);
					}
				}
			}
			MsgManager.removeTouchCommand();
		}

		MsgManager.clearTouchCommands();
	}
	
	public static void Step() 
	{
		//Calculate FPS
		m_nStats_CurrFrame++;
		// Example: if 58 frames were counted by the time 1000 ms have elapsed, m_nStats_FPS
		// becomes 58 and counting restarts.
		if(System.currentTimeMillis() - m_nStats_PrevTime >= 1000)
		{
			m_nStats_FPS = m_nStats_CurrFrame;
			m_nStats_PrevTime = System.currentTimeMillis();
			m_nStats_CurrFrame = 0;
		}
				
		long currentTime;
		long deltaTime;

		// The first frame has a delta of 0, so nothing jumps after a reset.
		if(modeFirstFrame) 
		{
			modeFirstFrame = false;

			currentTime = System.currentTimeMillis();

			previousTime = currentTime;

			deltaTime = 0;
		}
		else 
		{
			// Fixed-step mode: every frame advances exactly STEP_DELTA_TIME_IN_MS, whatever the
			// wall clock says.
			if ( Platform.STEP_DELTA_TIME_IN_MS != 0 )
			{
				deltaTime = Platform.STEP_DELTA_TIME_IN_MS;
				currentTime = previousTime + deltaTime;
			} 
			else
			{
				currentTime = System.currentTimeMillis();
				deltaTime = currentTime - previousTime;

				// Capped so a stall does not make a huge step; a 300 ms gap becomes 50.
				if(deltaTime > 50)
					deltaTime = 50;
			}
		}
		previousTime = currentTime;

		// Don't mess around with time when call comes in.
		if(incomingCall) 
		{
			// While a call is in, the timestamp follows the clock and m_deltaTime keeps its old
			// value, so no time builds up.
			previousTime = System.currentTimeMillis();
		} 
		else 
		{
			m_deltaTime = deltaTime;

			if(pauseApp) //Pause Menu Mode (no game updating)
			{
				// While paused, the timestamp is reset each frame so resuming does not produce a
				// large delta. Screens still update and paint, but game logic does not run.
				previousTime = System.currentTimeMillis();


				Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);

				//Draw screens and submenus
				if(UIScreen.GetCurrentScreen() != null)
				{
					UIScreen.GetCurrentScreen().onUpdate((int)m_deltaTime);
					UIScreen.GetCurrentScreen().paint();
				}

				Graphic2D.FlushGraphics();
			}
			else //Update game logic and redraw screen
			{
				// Game logic runs only in game mode with a current screen whose modal level is
				// below 2.
				if(isInGameMode() && !(UIScreen.GetCurrentScreen() == null) && UIScreen.GetCurrentScreen().GetModalScreen() < 2)
				{
					if(game != null)
					{
						game.updateLogic(m_deltaTime);

						// Checked again in case updateLogic switched the mode.
						if(isInGameMode())
						{
							game.drawGamePlay();
						}
					}
				}

				// The 2D view is prepared after gameplay drawing, so the UI paints on top.
				Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);

				if(UIScreen.GetCurrentScreen() != null)
				{
					UIScreen.GetCurrentScreen().onUpdate((int)m_deltaTime);
					UIScreen.GetCurrentScreen().paint();
				}

				Graphic2D.FlushGraphics();
			}
		}

		// Process commands
		processKeyCommands();
		processTouchCommands();
		
		//Process onBackFlag
		if(UIScreen.m_bOnBackFlag)
		{
			// Runs after both input queues, so a back press flagged during input is handled in the
			// same frame.
			if(UIScreen.GetCurrentScreen() != null)
			{
				UIScreen.GetCurrentScreen().onBack(); 
			}
			
			UIScreen.m_bOnBackFlag = false;
		}

		//Current screen is completely out, we need to switch it with...
		if( (UIScreen.GetCurrentScreen() != null) &&
			(UIScreen.GetCurrentScreen().isReadyForClose()) &&
			(UIScreen.GetCurrentScreen().IsTransitionOver()) &&
			(UIScreen.GetCurrentScreen().IsAnimationOutOver()))
		{
			// A screen is swapped only once it is ready to close and both its transition and
			// out-animation have finished. A pending next screen takes priority over the parent. A
			// null parent leaves no current screen.
			UIScreen.GetCurrentScreen().onDestroy();

			if(UIScreen.GetNextScreen() != null)
			{
				UIScreen.SetCurrentScreen( UIScreen.GetNextScreen() );
				UIScreen.SetNextScreen(null);
			}
			else //...new screen or just parent one back.
			{
				UIScreen currentScreen = UIScreen.GetCurrentScreen();
				UIScreen parentScreen = currentScreen.getParent();

				UIScreen.SetCurrentScreen(parentScreen);

				if(parentScreen != null)
					parentScreen.onFocusBack();
			}
		}
		ApplicationData.game.AchievementPopupStep();
		// Receives the local deltaTime, which is computed even during an incoming call, when
		// m_deltaTime is not updated.
		CGDynamicObj.StepCurrentDynamics((int)deltaTime, 1);
	}

	/**
	 * Returns current application time in milliseconds
	 */
	public static long getAppTime() 
	{
		//Returns current time
		return System.currentTimeMillis();
	}

	/**
	 * Starts main application timer; does nothing on this platform.
	 */
	public static void startGameTimer() 
	{
	}
}
