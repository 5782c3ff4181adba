/*
 * Modal pause menu drawn over its parent, usually the HUD, behind a full-screen fill. The
 * constructor records whether the game was already paused, forces Game.m_bPause, and stops the
 * gameplay timer. Resume and back clear the pause, mark the game active, close this screen, and
 * restart the timer. The quit, restart and help buttons open a child screen parented to this one
 * and animate this screen out as the child animates in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;

import com.dormerix.solitaire11in1.AppActivity;

public class LevelPauseScreen extends UIScreen
{
	protected static final int	ID_BUTTON_BACK	= 40;
	protected static final int	ID_BUTTON_RESUME = 60;
	protected static final int	ID_BUTTON_RESTART = 50;
	protected static final int	ID_BUTTON_HELP = 90;	
	
	protected static final int	ID_CHECK_SOUND  = 70;
	protected static final int	ID_CHECK_MUSIC	= 80;

	protected static final int	ID_STATIC_TITLE	= 15;
	
	/**
	 * Value of Game.m_bPause captured in the constructor, before this screen sets the pause.
	 */
	private boolean m_bWasPause;
	
	public LevelPauseScreen()
	{
		super();

		loadFromFile( "/pause_view.lrs" );	
		
		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RESUME).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RESTART).SetChangeSizeOnSelect(1.2f);
		
    	// Modal level 1 here, compared with 0 for the HUD and 2 for the loading screen.
    	m_nModalScreen = 1;		
    	
    	m_bWasPause = Game.m_bPause;
    	Game.m_bPause = true;
    	
		// The parent keeps being drawn, and drawBackground then covers it with a translucent fill.
		bDrawParent = true;

		AppActivity.instance.StopGmeplayTimer();
	}
	
	@Override
	public void drawBackground() {
		// Fills the whole screen with the fixed colour value 0x88000000, drawn above the parent.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight, 0x88000000);
	}
	
	@Override
	public void onFocusBack() {
		super.onFocusBack();
		
		// After the base focus handling, the application is switched back to game mode.
		ApplicationData.setGameMode();
	}
		
	@Override
	public void onBack()
	{		
		// Performs the same steps as the resume button, but plays no sound.
		SetNextScreen(null);
		
		CGEngine.m_bGameActive = true;
		Game.m_bPause = false;
		
		readyForClose = true;
		
		readyForClose = true;
		StartAnimationOut();
		
		if (!m_bWasPause)
			Game.m_bPause = false;
		
		AppActivity.instance.StartGmeplayTimer();
	}	
	
	@Override
	public boolean onTouchUpAction ( int nID )
	{
		if ( nID == ID_BUTTON_BACK )
		{
			CGSoundSystem.Play(0, false);
			
			// The quit confirmation is parented to this screen, so it has a screen to return to.
			SetNextScreen(new QuitLevelScreen());
			GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartAnimationOut();			
			GetNextScreen().StartAnimationIn();
			
			return true;
		}
		else if ( nID == ID_BUTTON_HELP )
		{
			CGSoundSystem.Play(0, false);
			
			// Help screen depends on the current game mode
			switch (CGEngine.m_nCurrentMode)
			{
				// For example, mode 2 opens the FreeCell help and mode 1 the Golf help. Each mode
				// from 0 to 10 has its own help screen.
				case 2:
				{
					SetNextScreen(new FreeCell_HelpScreen());
					break;
				}
				case 1:
				{
					SetNextScreen(new Golf_HelpScreen());
					break;
				}
				case 0:
				{
					SetNextScreen(new Solitaire_HelpScreen());
					break;
				}
				case 3:
				{
					SetNextScreen(new Pyramid_HelpScreen());
					break;
				}
	
				case 4:
				{
					SetNextScreen(new BlackHole_HelpScreen());
					break;
				}
				case 5:
				{
					SetNextScreen(new MonteCarlo_HelpScreen());
					break;
				}
				case 6:
				{
					SetNextScreen(new Yukon_HelpScreen());
					break;
				}
				case 7:
				{
					SetNextScreen(new Russian_HelpScreen());
					break;
				}
				case 8:
				{
					SetNextScreen(new Bristol_HelpScreen());
					break;
				}
				case 9:
				{
					SetNextScreen(new BakersGame_HelpScreen());
					break;
				}
				case 10:
				{
					SetNextScreen(new AcesUp_HelpScreen());
					break;
				}
			}

			// With this screen as parent, a help screen's onBack animates this pause menu back in
			// instead of creating a main menu.
			GetNextScreen().setParent(this);
			
			readyForClose = true;
			StartAnimationOut();			
			GetNextScreen().StartAnimationIn();
			
			return true;
		}
		else if ( nID == ID_BUTTON_RESTART )
		{
			CGSoundSystem.Play(0, false);
			
			// The restart confirmation is built and parented the same way as the quit screen.
			SetNextScreen(new RestartLevelScreen());
			GetNextScreen().setParent(this);

			readyForClose = true;
			StartAnimationOut();			
			GetNextScreen().StartAnimationIn();
			
			return true;
		} 
		else if ( nID == ID_BUTTON_RESUME )
		{
			CGSoundSystem.Play(0, false);

			SetNextScreen(null);
			
			CGEngine.m_bGameActive = true;
			// Clears the pause that the constructor set.
			Game.m_bPause = false;
			
			readyForClose = true;
			StartAnimationOut();
			
			if (!m_bWasPause)
				Game.m_bPause = false;
			
			// Gameplay timing restarts only when the player leaves the pause menu this way or
			// through onBack.
			AppActivity.instance.StartGmeplayTimer();
			
			return true;
		} 

		return false;
	}

	@Override
	public boolean onTouchDownAction(int nID) {
		return false;
	}
}
