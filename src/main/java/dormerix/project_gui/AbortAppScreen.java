/*
 * Shows a yes/no prompt asking whether to exit. The constructor loads the layout and fills in the
 * translated question. A touch on yes quits the application. A touch on no goes through onBack,
 * which closes this screen and animates the parent back in.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AbortAppScreen extends UIScreen
{
    public AbortAppScreen()
    {
        loadFromFile("/yesno_view.lrs");

		findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
		findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);
		
		m_nModalScreen = 1;
		bDrawParent = true;
		
		UIStaticText txtText =  ((UIStaticText)(findByID(ID_STATIC_TEXT)));
		txtText.setFontSize(35);
		txtText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SURE_EXIT"));
		
		txtText.setAlignment(3);
    }
    
    @Override
	public void drawBackground()
	{
		// Fills the whole screen rectangle with the colour 0x88000000 instead of drawing a regular
		// background.
		Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
	}
    
    public void onBack()
    {
    	// A parent is created on demand so that getParent() on the last line always has a screen
    	// to animate in.
    	if(getParent() == null) setParent(new MainMenuScreen());
        SetNextScreen(null);
		readyForClose = true;
		StartAnimationOut();
		getParent().StartAnimationIn();
    }

    //! Handles touch up event with selected ui element
    public boolean onTouchUpAction(int nActionID)
    {
    	if(nActionID == ID_BUTTON_YES)
    	{
    		CGSoundSystem.Play(0, false);
    		
    		ApplicationData.quitApp();
    		
    		return true;
    	}
    	else if (nActionID == ID_BUTTON_NO)
    	{
    		CGSoundSystem.Play(0, false);
    		
			onBack();
			
			return true;
		}
    		
        // Any other action ID is left unhandled, so the caller may deal with it.
        return false;
    }

    // menu button ids
    protected static final int ID_BUTTON_YES     = 61;
    protected static final int ID_BUTTON_NO      = 63;
    
    protected static final int ID_STATIC_TEXT    = 60;
}
