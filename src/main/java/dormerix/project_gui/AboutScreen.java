/*
 * Shows a credits page whose text scrolls by itself. The constructor joins the translated title,
 * version and credits entries into one string and sets up the text element. onUpdate then advances
 * its scroll every frame. The back button calls onBack, which closes the screen and animates the
 * parent back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AboutScreen extends UIScreen
{
	public AboutScreen()
    {
        loadFromFile("/credits_view.lrs");

		findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
		
		((UIStaticText)(findByID(ID_STATIC_TEXT))).setFontSize(40);
		 
		// lines are separated by the \u00ff marker
		String stText;
		stText = ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_TITLE") + "\u00ff";
		// A second marker straight after the title's own marker leaves an empty line before the
		// version.
		stText += "\u00ff";

		stText += ApplicationData.lp.getTranslatedString(Options.languageID, "GAME_VERSION") + "\u00ff";
		stText += "\u00ff";

		stText += ApplicationData.lp.getTranslatedString(Options.languageID, "TID_CREDITS_TEXT");
		
		((UIStaticText)(findByID(ID_STATIC_TEXT))).setText(stText);
		((UIStaticText)(findByID(ID_STATIC_TEXT))).SetClipping(true);
		
		((UIStaticText)(findByID(ID_STATIC_TEXT))).SetInteractive(false);
		((UIStaticText)(findByID(ID_STATIC_TEXT))).setAlignment(17);
		((UIStaticText)(findByID(ID_STATIC_TEXT))).setMultiLineScrollPos(-findByID(ID_STATIC_TEXT).getHeight());

		m_nModalScreen = 1;
		bDrawParent = true;
    }
    
    @Override
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
    
    public void onBack()
    {
    	// Creates a main menu as the parent when none is set, so that getParent() at the end of
    	// this method is not null.
    	if(getParent() == null) setParent(new MainMenuScreen());
        SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
		StartTransitionOut();
		getParent().StartAnimationIn();
    }

    //! Handles touch up event with selected ui element
    public boolean onTouchUpAction(int nActionID)
    {
    	if(nActionID == ID_BUTTON_BACK)
		{
    		CGSoundSystem.Play(0, false);
    		
			onBack();
			return true;
		}
    	
    	return false;
    }

    @Override
    //! Updates UI Elements
    public void onUpdate(int nTime)
    {
    	super.onUpdate(nTime);


    	((UIStaticText)(findByID(ID_STATIC_TEXT))).automateScroll(nTime * 30.0f / 1000.0f);

    }
    
    // menu button ids
	protected static final int ID_BUTTON_BACK          = 60;
	
	protected static final int ID_STATIC_TEXT			= 100;
}
