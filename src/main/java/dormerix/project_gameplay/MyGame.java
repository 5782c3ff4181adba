/*
 * Connects the shared game framework to this card game: it loads and saves the career and
 * achievements, forwards sound calls, sets up dynamic-object templates and the random seed, and
 * drives the engine through a stepped load. Startup runs init, then startLoading, then stepLoading
 * once per call until the steps are done, then endLoading. After that, updateLogic and
 * drawGamePlay run each frame, and touches go through processTouchCommand to Board. A static
 * countdown to local midnight is refreshed on every AchievementPopupStep and marks the start of a
 * new daily when it reaches zero.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.particles.CGDynamicObj3D;
import dormerix.particles.CGParticlePlanarObject;
import dormerix.project_gui.HudScreen;
import dormerix.project_gui.Logo1Screen;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * My Game
 */
public class MyGame extends Game
{   

	/**
	 * Whole seconds left until the next local midnight, recomputed by dailyCountdownUpdate.
	 */
	public static long dailyCountdown = 0;
	
	///////////////////////////////////////////
	///////////// USER'S CAREER  /////////////////
	///////////////////////////////////////////
    public void readFromStore()
    {
    	CGUserCareer.Load();
    	CGAchievements.Load();
    }
    
    public void writeToStore()
    {
    	CGUserCareer.Save();
    	CGAchievements.Save();
    }
    
	///////////////////////////////////////////
	///////////// SOUNDS  /////////////////
	///////////////////////////////////////////
    public void InitializeSounds()
    {
		//initialize sound bank system
    	CGSoundSystemEnums.initialize();	
	 }
    
    public void StopAllSounds()
    {
    	CGSoundSystem.StopAll();
    }
	
    public void StopMusic()
    {
		//stop playing music
    	CGSoundSystem.StopMusic();	
	 }
    
    public void PlayMusicMenu()
    {
		//play menu music
    	CGSoundSystem.PlayMusicMenu();
    }
    public void PlayMusicInGame()
    {
		//play in-game music
    	CGSoundSystem.PlayMusicInGame();
    }
    
    /**
     * The daily countdown only advances while this step is being called, because this is its only
     * caller in the shown code.
     */
    public void AchievementPopupStep()
    {
    	AchievementPopup.Step();
    	
    	MyGame.dailyCountdownUpdate();
    }

///////////////////////////////////////////
/////////////    INITIALIZATION	///////////////
///////////////////////////////////////////
    public void InitFirstScreen()
    {
		//set current screen	 
		UIScreen.SetCurrentScreen(new Logo1Screen());
    }
    
	public int init()
	{
		dormerix.graphic2d.Plane2D.Init();
		 
		//create our dynamic object
	    CGDynamicObj.Initialize();
		//create dynamic object particle system manager
	    CGDynamicObj.SetParticlePlanarObject(new CGParticlePlanarObject()); 
	    //set coordinates conversion
	    CGDynamicObj.SetGlobalScale(30.0f);
	    //create the dynamic object templates
	    CGDynamicObj.CreateDynamicObjectTemplate("/DO/level_win.do", "level_win.do");
	    // The short names registered here are the keys used at play time; MonteCarlo_TablePile
	    // spawns "card_pop.do" when a pair is removed.
	    CGDynamicObj.CreateDynamicObjectTemplate("/DO/card_pop.do", "card_pop.do");
	    
	    //init achievement popup
	    AchievementPopup.Init();
		
		//prepare random generator
		RandSync.Init();
		// The cast applies before the modulo, so the millisecond count is first cut to an int,
		// which may be negative; the seed therefore lies in -999..999.
		RandSync.SetStartValue((int)System.currentTimeMillis()%1000);
		return CGEngine.Init();
	}

	public void destroy()
	{
		CGDynamicObj3D.Uninitialize();
		//free scene and other data
		CGEngine.Destroy();
	}

	protected DataInputStream m_dis=null;
	public int m_nLoadingStepNr=0;

	//seconds left until the next midnight; starts a new daily when it reaches zero
	static void dailyCountdownUpdate()
	{
		Calendar current = Calendar.getInstance();
		Date currentDate = current.getTime();
		
		//set desired date
		current.set(Calendar.MILLISECOND, 0);
		current.set(Calendar.SECOND, 0);
		current.set(Calendar.MINUTE, 0);
		current.set(Calendar.HOUR_OF_DAY, 0);
		// Adding a day after zeroing the time gives the next midnight, and it rolls over months
		// and years, e.g. Dec 31 becomes Jan 1 of the next year.
		current.add(Calendar.DAY_OF_MONTH, 1);
		
		Date desiredDate = current.getTime();
		
		long difference = desiredDate.getTime() - currentDate.getTime();
		// Integer division truncates, so the value is 0 only during the final second before
		// midnight: at 23:59:59.500 the difference is 500 ms, giving 0, while at exactly
		// 00:00:00.000 it is 86400.
		dailyCountdown = difference / 1000;
		
		// Repeated calls within that last second would all see 0; the isNewDaily check makes only
		// the first of them count while the flag stays true.
		if(dailyCountdown == 0 && CGUserCareer.isNewDaily == false)
		{
			CGUserCareer.dailySequence++;
			CGUserCareer.isNewDaily = true;
			// current now holds tomorrow's date, so the new daily is stamped with the day that is
			// about to begin.
			CGUserCareer.day = current.get(Calendar.DAY_OF_MONTH);
			CGUserCareer.month = current.get(Calendar.MONTH);
			CGUserCareer.year = current.get(Calendar.YEAR);
			CGUserCareer.Save();
		}
	}

///////////////////////////////////////////
/////////////ENGINE CONFIG FILE LOADING/////////////
///////////////////////////////////////////

	public int startLoading(String szPath)
	{
		//start with steps...
		TextureManager.ClearTextures();
		m_dis=null;
		// Resets the step counter so stepLoading starts again from step 0.
		m_nLoadingStepNr=0;
		return 1;
	}

	public int stepLoading(String szPath)
	{
		try
		{
			// Each call advances at most one step. Steps 0 and 1 only move on, step 2 runs Load1
			// and step 3 runs Load2. From step 4 on, calls do nothing and return 1.
			if (m_nLoadingStepNr==0)
			{
				//set next loading step
				m_nLoadingStepNr=1;
			}
			else
			if (m_nLoadingStepNr==1)
			{
				//set next loading step
				m_nLoadingStepNr=2;
			}
			else
			if (m_nLoadingStepNr==2)
			{
				//load game scene
				CGEngine.Load1(m_dis);
				//set next loading step
				m_nLoadingStepNr=3;
			}
			else
			if (m_nLoadingStepNr==3)
			{
				//load game scene
				CGEngine.Load2(m_dis);
				//set next loading step
				m_nLoadingStepNr=4;
			}
			return 1;	
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(Log.LOG_INFOS,"Engine "+szPath+" loading error!!!");
		}
		// If Load1 or Load2 throws, the step number is not advanced, so the same load is tried
		// again on the next call.
		return 0;
	}

	public int endLoading(String szPath)
	{
		//switch from loading screen
		UIScreen.SetNextScreen(new HudScreen());
		//set game mode
		ApplicationData.setGameMode();
		ApplicationData.PlayMusicInGame();
		return 1;
	}

    
    ///////////////////////////////////////////
	///////////   LOGIC RENDER and KEY PRESS///////////////////
	///////////////////////////////////////////
    
	public void updateLogic(long deltaT)
	{
		CGEngine.Update((int)deltaT);
	}


	public void drawGamePlay()
	{
	    //render final scene
		CGEngine.Render();
	}

	/**
	 * Where and when the current touch went down; -1 in all three means no touch is held.
	 */
	protected int m_nLastTouchX=-1,m_nLastTouchY=-1;
	protected long m_nLastTouchT=-1;
    public void ResetSterring(){m_nLastTouchX=-1;m_nLastTouchY=-1;m_nLastTouchT=-1;}
	private int lastTouchValue = 0;

	public void processTouchCommand(TouchCommand touchCommand)
	{
		//ignore if the game is not active
		if (!CGEngine.m_bGameActive) return;

		// Once the last accepted command had onPressed 2, any press with value 1 is dropped before
		// reaching Board. lastTouchValue stays 2, so presses keep being dropped until a command
		// with another value arrives.
		if(lastTouchValue == 2 && touchCommand.onPressed == 1)
			return;
		//process command
		try
		{
			if (touchCommand.onPressed==1)
			{
				m_nLastTouchX=touchCommand.areaX;
				m_nLastTouchY=touchCommand.areaY;
				m_nLastTouchT=ApplicationData.getAppTime();
			}
			else
			if (touchCommand.onPressed==0)
			{
				ResetSterring();
			}

			lastTouchValue = touchCommand.onPressed;

			// Board gets every command that passes the filters, including values other than 0 and
			// 1.
			Board.onTouchAction(touchCommand);
		} 
		catch (Exception e)
		{
			// The exception is logged and not rethrown, so a failing touch does not propagate to
			// the caller.
			Log.DEBUG_LOG(Log.LOG_WARNINGS,"Warning: Exception when processing touch commands");
			e.printStackTrace();
		}
	}

	public void processKeyCommand(KeyCommand keyCommand)
	{
		boolean bIsPressed = keyCommand.pressed;
	}
	
	///////////////////////////////////////////
	///////////// LANGUAGE  /////////////////
	///////////////////////////////////////////
    //select the language from the system locale
    public void SelectLanguage()
    {
    	// Names are requested in English so the comparisons below match whatever the device locale
    	// is.
    	String szLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    	if(szLanguage.equals("English"))
     	    Options.languageID = 0;
     	else if(szLanguage.equals("German"))
     		Options.languageID = 1;
    	else if(szLanguage.equals("French"))
     		Options.languageID = 4;
     	else if(szLanguage.equals("Italian"))
     		Options.languageID = 3;
 		else if(szLanguage.equals("Spanish"))
     		Options.languageID = 2;
 		else if(szLanguage.equals("Portuguese"))
     	{
     		// Portuguese maps to 5, or to 6 when the default country is BR; any language not
     		// listed falls back to 0, as English does.
     		Options.languageID = 5;
     		if("BR".equals(Locale.getDefault().getCountry()))
     			Options.languageID = 6;
     	}
     	else
     		Options.languageID = 0;
     	Options.isLanguageSelected = true;
     	System.out.println("Select Language: "+Options.languageID);
    }
}
