/*
 * Results screen for a timed game. It pauses play, takes Board.timerTotal as the score and keeps
 * the lowest time per mode in CGUserCareer.m_arrLevelScore. It shows the current and best times as
 * mm:ss, saves the career and stops the gameplay timer. Exit queues LoadingMenuScreen(true). Retry
 * first checks AppActivity.instance.CanPlay and calls TryPayment if it returns false; otherwise it
 * clears the parent and queues LoadingScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGLevelStats;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

import com.dormerix.solitaire11in1.AppActivity;

public class TimeScreen extends UIScreen
{

	protected final static int ID_BUTTON_EXIT  			= 40;
	protected final static int ID_BUTTON_RETRY  			= 50;

	protected final static int ID_STATIC_BONUS  			= 18;
	protected final static int ID_STATIC_BONUS_VALUE  	= 19;
	protected final static int ID_STATIC_SCORE  			= 20;
	protected final static int ID_STATIC_SCORE_VALUE  	= 21;
	protected final static int ID_STATIC_HIGHSCORE  		= 22;
	protected final static int ID_STATIC_HIGHSCORE_VALUE = 23;

	public TimeScreen()
	{
		Game.m_bPause = true;

		loadFromFile("/lvl_win_view.lrs");

		findByID(ID_BUTTON_EXIT).SetChangeSizeOnSelect( 1.2f );
		findByID(ID_BUTTON_RETRY).SetChangeSizeOnSelect( 1.2f );

		// The cast drops any fraction of timerTotal. The value is then formatted as seconds below.
		CGLevelStats.m_nScore = (int)Board.timerTotal;

		int time = CGLevelStats.m_nScore;

		// lower time is better; 0 means no time recorded yet
		if( CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] == 0 || 
			time < CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] )
		{
			// The record is indexed by CGEngine.m_nCurrentMode, so each mode keeps its own best
			// time.
			CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] = time;
		}

		//score
		{
			((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setFontSize(36.0f);
			((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_BONUS_VALUE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TIME"));

			// For example, 125 gives sec 5 and min 2, shown as "02:05". Minutes are not capped, so
			// 6000 shows as "100:00".
			int sec = time % 60;
			int min = (time - sec)/60;
			String tex = String.format("%02d", min);
			tex += ":";
			tex += String.format("%02d", sec);

			((UIStaticText)findByID(ID_STATIC_SCORE)).setFontSize(45.0f);
			((UIStaticText)findByID(ID_STATIC_SCORE)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_SCORE)).setText(ApplicationData.defaultFont.encodeDynamicString(tex));
		}

		//high score
		{
			((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setFontSize(35.0f);
			((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_HIGHSCORE)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TOPTIME"));

			// Reads the record after the update above, so a new best time shows the same value as
			// the current time.
			int sec = CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] % 60;
			int min = (CGUserCareer.m_arrLevelScore[CGEngine.m_nCurrentMode] - sec)/60;
			String tex = String.format("%02d", min);
			tex += ":";
			tex += String.format("%02d", sec);

			((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setFontSize(44.0f);
			((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setAlignment(3);
			((UIStaticText)findByID(ID_STATIC_HIGHSCORE_VALUE)).setText(ApplicationData.defaultFont.encodeDynamicString(tex));
		}

		m_nModalScreen = 1;
		CGEngine.m_bGameActive = false;
		Game.m_bPause = true;
		bDrawParent = false;
		SetTransition(eTransitionType_None, eTransitionType_Black, 100);
		CGDynamicObj.AddToCurrentDynamics("level_win.do", 400.0f, 240.0f, 0.0f, 1);
		StartAnimationIn();

		// Saving happens after the record is updated, so a new best is written out.
		CGUserCareer.Save();

		AppActivity.instance.StopGmeplayTimer();
	}
	/**
	 * Switches ApplicationData back to game mode when this screen regains focus.
	 */
	public void onFocusBack()
	{
		super.onFocusBack();
		ApplicationData.setGameMode();
	}
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}

	public void onBack()
	{
		// Exit leaves the parent link in place, unlike Retry.
		UIScreen.SetNextScreen(new LoadingMenuScreen(true));
		readyForClose = true;
		StartTransitionOut();
		CGEngine.m_bGameActive = false;
		Game.m_bPause = false;
	}

	@Override
	public void onUpdate(int updateTime)
	{
		super.onUpdate(updateTime);

	}

	public boolean onTouchUpAction(int id)
	{
		// The click sound plays only for the two buttons that are handled.
		if (id == ID_BUTTON_EXIT) {
			CGSoundSystem.Play(0, false);
			onBack();
	
			return true;
		}

		if (id == ID_BUTTON_RETRY) {
			CGSoundSystem.Play(0, false);
			
			// If play is not allowed, TryPayment is called and this screen stays open without
			// restarting.
			if (!AppActivity.instance.CanPlay())
			{
				AppActivity.instance.TryPayment();
				return true;
			}

			ApplicationData.setMainMenuMode();

			CGEngine.m_bGameActive = false;
			Game.m_bPause = false;
			// The parent link is cleared before LoadingScreen is queued.
			setParent(null);
			UIScreen.SetNextScreen(new LoadingScreen());
			
			readyForClose = true;
			StartTransitionOut();

	
			return true;
		}

		return false;
	}
}
