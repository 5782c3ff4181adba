/*
 * Shows a full-screen, modal "loading" screen with a translated caption, loads the map over its
 * first few update calls, then closes itself. The constructor switches the application to
 * main-menu mode and starts the gameplay timer. onUpdate counts its own calls in nTicker and runs
 * the start of loading on call 2, four loading steps on call 4, and the end of loading plus
 * closing on call 6.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

import com.dormerix.solitaire11in1.AppActivity;

public class LoadingScreen extends UIScreen 
{
	/**
	 * Counts onUpdate calls rather than elapsed time, so each loading phase runs on a fixed update
	 * number however long the frames take.
	 */
	int nTicker=0;

	protected final static int ID_STATIC_TEXT = 32;
	
	public LoadingScreen()
	{
		loadFromFile("/loadinglevel_view.lrs");
			
		ApplicationData.setMainMenuMode();
		
		UIStaticText txt = (UIStaticText)findByID(ID_STATIC_TEXT);
		if (txt != null)
		{
			txt.setFontSize(40);
			txt.setAlignment(3);
			txt.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_LOADING"));
		}
		
		m_nModalScreen = 2;
		
		AppActivity.instance.StartGmeplayTimer();
	}
	
	public void drawBackground()
	{
	}
	
	public void onBack() 
	{
	}
	
	public boolean onTouchUpAction(int nID)
	{
		return false;
	}

	// Loading is spread over several frames: start, steps, end.
	public void onUpdate(int deltaTime)
	{
		// lifeTime is advanced here directly, because this override does not call the base
		// onUpdate.
		lifeTime += deltaTime;
		
		nTicker++;
		if (!readyForClose)
		{
			if (nTicker==2)
			{
				ApplicationData.getGame().startLoading("/map1.lrs");	
			}
			else if (nTicker==4)
			{
				ApplicationData.getGame().stepLoading("/map1.lrs");
				ApplicationData.getGame().stepLoading("/map1.lrs");
				ApplicationData.getGame().stepLoading("/map1.lrs");
				ApplicationData.getGame().stepLoading("/map1.lrs");
			}
			else if (nTicker==6)
			{
				ApplicationData.getGame().endLoading("/map1.lrs");
					
				// Once this is set, later updates skip every loading branch, even though nTicker
				// keeps growing.
				readyForClose = true; 		
			    StartTransitionOut();
			    StartAnimationOut();
			    setParent(null);
			}
		}		
	}
}
