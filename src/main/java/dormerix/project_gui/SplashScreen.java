/*
 * Shows a translated loading label on black and runs a one-time startup sequence paced by update
 * counts and lifeTime. Once lifeTime passes 1000, nTicker rises by one on each update. At tick 20
 * the game is initialised and main-menu mode is set. When nTicker reaches 25 and lifeTime reaches
 * 4000, the screen closes and queues MainMenuScreen.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.Options;

public class SplashScreen extends UIScreen
{
	protected final static int ID_STATIC_TEXT  							= 200;


	/**
	 * Counts update calls, not milliseconds, so the pace depends on how often onUpdate runs.
	 */
	int nTicker = 0;
	UIStaticText st = null;
	public SplashScreen()
	{
		loadFromFile("/splash_view.lrs");

		st = (UIStaticText) findByID(ID_STATIC_TEXT);
		if (st != null)
		{
			st.setFontSize(32.0f);
			st.setAlignment(3);
			st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
		}


		m_nModalScreen = 2;
		SetTransition(eTransitionType_None, eTransitionType_Black, 400);
		StartTransitionIn();
	}

	public void onUpdate(int updateTime)
	{
		super.onUpdate(updateTime);
		if (lifeTime > 1000) nTicker += 1;

		// Counting continues after closing starts, but this return stops the steps below from
		// running again.
		if (readyForClose) return;

		// The exact equality makes initGame run only once.
		if (nTicker == 20)
		{
			ApplicationData.initGame();

			CGEngine.m_bGameActive = false;
			ApplicationData.setMainMenuMode();
		}
		// For example, a touch at tick 22 with lifeTime 1500 raises it to 6500, so the hand-over
		// happens at tick 25.
		if (nTicker >= 25 && lifeTime >= 4000) 
		{
			ApplicationData.bReadyForPlayMusic = true;

			UIScreen.SetNextScreen(new MainMenuScreen());
			readyForClose = true;
			StartTransitionOut();
			StartAnimationOut();
		}
	}

	@Override
	public boolean keyTouchEvent(TouchCommand event)
	{
		// a touch after loading skips the rest of the splash delay
		if (nTicker > 20) lifeTime += 5000;
		return true;
	}

	public void paint()
	{

		// The screen is filled with black first; drawTransition runs last so it covers the
		// controls.
		Graphic2D.SetColor(0);
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

		drawControlls();
		drawTransition();
	}
	/**
	 * Back does nothing while the splash is showing.
	 */
	public void onBack()
	{
	}

	public boolean onTouchUpAction(int id)
	{
		return false;
		
	}
}
