/*
 * Runs one card-game session through static state. Load1 fits an 800 by 480 layout into the real
 * screen and passes the offsets to CGEngineRenderer, and Load2 then sets up the renderer, cards
 * and board and starts a level. Each frame, Update advances the time and the board unless the game
 * is paused. After EventWin or EventLost, a one-second delay counts down before the score, time or
 * lost screen replaces the current one. Render draws the board and steps the dynamic objects.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.LostScreen;
import dormerix.project_gui.ScoreScreen;
import dormerix.project_gui.TimeScreen;

import java.io.DataInputStream;

public class CGEngine
{
	/*===============================================================
	 * constants
	 *===============================================================
	 */
	public static final int eLevelsPerWorld = 15;

	/**
	 * The values, not the order here, identify each mode; FreeCell is 2 and Pyramid is 3.
	 */
	public static final int eModeSolitaire = 0;
	public static final int eModeGolf = 1;
	public static final int eModePyramid = 3;
	public static final int eModeFreeCell = 2;
	public static final int eModeBlackHole = 4;
	public static final int eModeMonteCarlo = 5;
	public static final int eModeYukon = 6;
	public static final int eModeRussian = 7;
	public static final int eModeBristol = 8;
	public static final int eModeBakersGame = 9;
	public static final int eModeAcesUp = 10;

    /*===============================================================
	 * variables
	 *===============================================================
	 */
	public static int m_nCurrentGalaxy = 0;
	public static int m_nCurrentLevel = 0;
	public static int m_nCurrentMode = 0;
	public static int m_nGameOverDelay = 0;
	public static int m_nGameResult = 0;

	protected static int m_nTime;
	protected static int m_nUpdateTick;
	protected static int m_nUpdateDeltaTime;
	
	public static boolean m_bGameActive = false;
	public static boolean m_bGameOver = false;
	

	/*===============================================================
	 * Class Functions
	 *===============================================================
	 */
	
	public static void IncCurrentLevel()
	{
	    // Example: level 14 of galaxy 0 becomes level 0 of galaxy 1, while levels below 14 just go
	    // up by one.
	    if (m_nCurrentLevel < (eLevelsPerWorld - 1))
	    {
	    	m_nCurrentLevel++;
	    }
	    else
	    {
	    	m_nCurrentGalaxy++;
	    	m_nCurrentLevel = 0;
	    }
	}
	

	public static void Load1(DataInputStream readStream)
	{
        float fWidth = ApplicationData.screenWidth;
        float fHeight = ApplicationData.screenHeight;

        float fWidth_ToViewPort = fWidth / 800.0f;
        float fHeight_ToViewPort = fHeight / 480.0f;
		
        // The smaller ratio wins so the whole layout fits. Example: 1280 by 720 gives 1.6 and 1.5,
        // so the scale is 1.5, the layout takes 1200 by 720, X is offset by 40 and Y by 0.
        if (fWidth_ToViewPort < fHeight_ToViewPort)
        	Game.m_fScreenScale = fWidth_ToViewPort;
        else
        	Game.m_fScreenScale = fHeight_ToViewPort;

        Game.m_fScreenOffsetX = (ApplicationData.screenWidth - Game.m_fScreenScale * 800.0f) / 2.0f;
        Game.m_fScreenOffsetY = (ApplicationData.screenHeight - Game.m_fScreenScale * 480.0f) / 2.0f;
        
        CGEngineRenderer.m_fScreenOffsetX = Game.m_fScreenOffsetX;
        CGEngineRenderer.m_fScreenOffsetY = Game.m_fScreenOffsetY;

        Destroy();
	}

	
	public static void Load2(DataInputStream readStream )
	{
		// Cards and board are set up before RestartLevel calls Board.Reset.
		CGEngineRenderer.Init();
		Card.Initialize();
		Board.Initialize();
		m_nTime = 0;

		// Update ignores every frame unless this is true.
		m_bGameActive = true;
		
		RestartLevel();
		
		ApplicationData.setGameMode();
		ApplicationData.CheckMusic();
	}
	
	
	public static void RestartLevel()
	{
		Game.m_bPause = false;
		m_nUpdateTick = 0;
    
		ApplicationData.setGameMode();
		
		// clear level stats
		CGLevelStats.Reset();  
		
		// Clearing these lets EventWin and EventLost act again in the new level.
		m_bGameOver = false;
    	m_nGameOverDelay = 0;
    	m_nGameResult = 0;

    	// init
        CGDynamicObj.ClearCurrentDynamics();
        Board.Reset();
	}
	public static void Destroy()
	{	
		
	}
	
	public static int Init()
	{
		int nResult = 1;
		
		
		return nResult;
	}
	
	public static void Update(int deltaTime)
	{
		if ( m_bGameActive == false )
        	return;
        
		// While paused, neither m_nTime nor the board advances.
		if (Game.m_bPause)
		    return; 
		      
        // Kept for Render, which steps the dynamic objects with the last frame's delta.
        m_nUpdateDeltaTime = deltaTime;
        m_nTime += deltaTime;

        UpdateInternal(deltaTime);
	}
	
	
 	public static void UpdateInternal(int deltaTime)
    {   
		m_nUpdateTick++;
		Board.UpdateAll(deltaTime);

 	   // after the game-over delay runs out, show the result screen
 	   if (m_bGameActive && m_bGameOver)
       		if (CGEngine.m_nGameOverDelay >0)
				if ((CGEngine.m_nGameOverDelay -= deltaTime) <= 0)
				{
					// Reached on the frame the delay drops to zero or below; at 16 ms per frame,
					// the 1000 set by the events runs out on frame 63. Resetting it to 0 keeps the
					// outer test false afterwards, so the screen is set only once.
					CGEngine.m_nGameOverDelay = 0;
					// A positive result shows ScoreScreen, or TimeScreen when Board.timeOnly is
					// set; a negative result shows LostScreen, and zero shows nothing.
					if(CGEngine.m_nGameResult > 0)
					{
                        UIScreen.SetCurrentScreen(null);
                        UIScreen.SetNextScreen(null);
						if (!Board.timeOnly)
                            UIScreen.SetCurrentScreen(new ScoreScreen());
						else
                            UIScreen.SetCurrentScreen(new TimeScreen());
					}
					else if(CGEngine.m_nGameResult < 0)
					{
                        UIScreen.SetCurrentScreen(null);
                        UIScreen.SetNextScreen(null);
						
						UIScreen.SetCurrentScreen(new LostScreen());
					}				
				}
   	}
	
    
    public static void Render()
    {
        Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
        Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
        Board.RenderAll();

        // The board is still drawn while paused; only the dynamic objects stop.
        if (Game.m_bPause)
        	return;

        CGDynamicObj.StepCurrentDynamics(m_nUpdateDeltaTime,0);
    }
    public static void EventWin()
    {
    	// Only the first EventWin or EventLost in a level counts, and later calls are ignored
    	// until RestartLevel clears m_bGameOver.
    	if(m_bGameOver == false)
    	{
        	m_bGameOver = true;
        	m_nGameOverDelay = 1000;
			m_nGameResult = 1;	
			// Only a win plays a sound, index 1.
			CGSoundSystem.Play(1, false);   
    	}
    }
    public static void EventLost()
    {
    	if (m_bGameOver == false)
    	{
    		m_bGameOver = true;
    		m_nGameOverDelay = 1000;
    		m_nGameResult = -1;
    	}
    }



    
}
