/*
 * Holds static screen offsets, scale, camera position and pause flag shared by the rest of the
 * program, and supplies empty default hooks for lifecycle, loading, audio, storage and input that
 * subclasses override. Only SelectLanguage must be implemented; the loading hooks and init return
 * 0 by default.
 */
package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;

public abstract class Game
{
    public static float               m_fScreenScale = 1.0f;
    /**
     * UIStaticTextField adds these offsets to its scaled left and top when setting clip and debug
     * rectangles.
     */
    public static float               m_fScreenOffsetX;
    public static float               m_fScreenOffsetY;
    
    public static float               m_fCameraX;
    public static float               m_fCameraY;
    
    public static boolean             m_bPause;
	
	public void destroy(){}
	
	public void updateLogic(long timeElapsed){}
	
	public int startLoading(String nameSound)
	{
		return 0;
	}
	
	public int stepLoading(String nameSound)
	{
		return 0;
	}
	
	public int endLoading( String nameSound )
	{
		return 0;
	}
	
	public void drawGamePlay(){}
	
	public void readFromStore(){}
	
	public void writeToStore(){}
	
	public void SurfaceChanged(){}
	
	public void PlayMusicMenu(){}
	
	public void PlayMusicInGame(){}
	
	public void StopMusic(){}
	
	public boolean IsMusicPlayed()
	{
		return false;
	}
	
	public void StopAllSounds(){}
	
	public void InitializeSounds(){}
	
	public void AchievementPopupStep(){}
	
	public void InitFirstScreen()
	{
		
	}
	
	public int init()
	{
		return 0;
	}
	
	public abstract void SelectLanguage();
	
	public void processTouchCommand(TouchCommand touchCmd)
	{
		// An exception while handling a touch is logged as a warning with its stack trace and not
		// rethrown.
		try
		{
			switch(touchCmd.onPressed)
			{
			case 1:
				break;
			default:
				break;
			}
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(Log.LOG_WARNINGS, "Warning: Exception when processing touch commands");
			e.printStackTrace();
		}
	}
	
	public void processKeyCommand(KeyCommand keyCmd)
	{
		// Both branches are empty, so key commands have no effect unless a subclass overrides
		// this.
		if(keyCmd.pressed)
		{}
		else
		{}
	}
    
}
