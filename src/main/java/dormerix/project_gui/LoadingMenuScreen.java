/*
 * Loading screen that draws a black background with the translated loading text. It counts update
 * calls and, on the sixth call, switches to main-menu mode, sets a new MainMenuScreen as the next
 * screen, and closes itself with its transition and animation. Touch input and back presses are
 * ignored while it is shown.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Options;

import com.dormerix.solitaire11in1.AppActivity;

public class LoadingMenuScreen extends UIScreen
{
	protected static final int	ID_STATIC_TEXT		= 32;

	int nTicker = 0;
	boolean m_bToMainMenu = true;
	
	public LoadingMenuScreen( boolean bShowLevelRestart )
	{
		super();

		loadFromFile( "/loadinglevel_view.lrs" );
		ApplicationData.setMainMenuMode();
		
    	UIStaticText txtInfo = (UIStaticText) findByID(ID_STATIC_TEXT);
		if ( txtInfo != null )
		{
			txtInfo.setFontSize(40.f);
			txtInfo.setAlignment(3);
			txtInfo.setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_LOADING"));
		}		
		
		m_bToMainMenu = bShowLevelRestart;
		
		m_nModalScreen = 2;
		
		AppActivity.instance.StopGmeplayTimer();
	}

	@Override
	public void drawBackground() {
		// The black fill covers the whole screen before the text is drawn.
		Graphic2D.FillRect(0, 0, ApplicationData.screenWidth,
				ApplicationData.screenHeight, 0, 0, 0, 1);

		ApplicationData.getFontByID(0).SetSize(40);
		String info = ApplicationData.lp.getTranslatedString(
				Options.languageID, "TID_LOADING");
		// The text is drawn at x 400 and at y 480 minus twice the default font height.
		ApplicationData.getFontByID(0)
				.RenderString(
						info,
						400.0f,
						480.0f
								- ApplicationData.defaultFont.GetHeight() * 2,
						3);
	}

	@Override
	public void onUpdate(int nMilis)
	{
		lifeTime += nMilis;
		
		// The counter advances on every call. Once readyForClose is set, nothing further happens.
		nTicker ++;
		if (readyForClose)
			return;
		
		if (nTicker == 2)
		{
		}
		else if (nTicker == 4)
		{
			
		}
		else if (nTicker == 6)
		{
			// On the sixth update after creation, the hand-off to the main menu happens exactly
			// once, because readyForClose blocks later calls.
			ApplicationData.setMainMenuMode();
			
			{
				UIScreen.SetNextScreen(new MainMenuScreen());
				
				readyForClose = true;
				
				StartTransitionOut();
				StartAnimationOut();
				
				// Detaches this screen from any parent as it closes.
				setParent(null);
			}
		}			
	}


	@Override
	public void onBack() {

	}
	public boolean onTouchUpAction ( int nID )
	{
		return false;
	}
}
