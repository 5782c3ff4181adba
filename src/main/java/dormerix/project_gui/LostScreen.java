/*
 * Modal overlay for a lost game. It pauses the game, marks the engine inactive, stops the gameplay
 * timer and writes the translated try-again text into the score-value field. Exit, by button or
 * back, queues LoadingMenuScreen(true) and unpauses. Retry is gated by
 * AppActivity.instance.CanPlay; when play is not allowed it starts a payment attempt and the
 * overlay stays open. Otherwise retry detaches the parent, returns to main-menu mode and queues a
 * fresh LoadingScreen, which loads the map again.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

import com.dormerix.solitaire11in1.AppActivity;

public class LostScreen extends UIScreen 
{
	protected final static int ID_BUTTON_RETRY = 50;
	protected final static int ID_BUTTON_EXIT = 40;
	
	
	protected final static int ID_STATIC_SCORE = 20;
	protected final static int ID_STATIC_SCORE_VALUE = 21;
	
	protected final static int ID_STATIC_BONUS = 18;
	protected final static int ID_STATIC_BONUS_VALUE = 19;
	
	protected final static int ID_STATIC_HIGHSCORE = 22;
	protected final static int ID_STATIC_HIGHSCORE_VALUE = 23;

	public LostScreen()
	{
		Game.m_bPause = true;
		
		loadFromFile("/lvl_win_view.lrs");
		
		// These lookups have no null check, so the layout file must contain both button IDs and
		// static text 21.
		findByID(ID_BUTTON_EXIT).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_RETRY).SetChangeSizeOnSelect(1.2f);
		
		((UIStaticText)findByID(ID_STATIC_SCORE_VALUE)).setFontSize(45);
		((UIStaticText)findByID(ID_STATIC_SCORE_VALUE)).setAlignment(3);	
		((UIStaticText)findByID(ID_STATIC_SCORE_VALUE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_TRYAGAIN"));
		
		m_nModalScreen = 1;
		
		CGEngine.m_bGameActive = false; 
		Game.m_bPause = true; 
	
		// The screen underneath is not drawn while this overlay is shown.
		bDrawParent = false;
		
		SetTransition(eTransitionType_None,eTransitionType_Black,100);
        
		StartAnimationIn();
		
		AppActivity.instance.StopGmeplayTimer();
	}
	
	public void onFocusBack()
	{
		super.onFocusBack();
		// When focus comes back to this overlay, the application goes back to game mode.
		ApplicationData.setGameMode();

	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight,0x88000000);
	}
	
	public void onBack() 
	{
		SetNextScreen(new LoadingMenuScreen(true));
		
		readyForClose = true;
		StartTransitionOut();
		
		CGEngine.m_bGameActive = false;
		Game.m_bPause = false;
	}
	
	public boolean onTouchUpAction(int nID)
	{
		if (nID == ID_BUTTON_EXIT)
		{	
			CGSoundSystem.Play(0, false);			
			onBack();
		
			return true;
		}
		else if (nID == ID_BUTTON_RETRY)
		{
			CGSoundSystem.Play(0, false);
			
			// The touch is still reported as handled and the overlay stays open, so the player can
			// retry after paying.
			if (!AppActivity.instance.CanPlay())
			{
				AppActivity.instance.TryPayment();
				
				return true;
			}
			
			ApplicationData.setMainMenuMode();
			CGEngine.m_bGameActive = false;
			Game.m_bPause = false;
			
			setParent(null);
			
			SetNextScreen(new LoadingScreen());
				
			readyForClose = true; 		
		    StartTransitionOut();
			
			return true;
		}
		return false;
	}
	
	public void onUpdate(int deltaTime)
	{
		super.onUpdate(deltaTime);
		
	}
}
