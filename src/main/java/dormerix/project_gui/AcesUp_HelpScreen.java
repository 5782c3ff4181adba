/*
 * Shows four pages of translated help text side by side in panel 1000, with one dot image per page
 * marking the current page. The constructor fills the header and page texts, works out the panel
 * offset per page and hides the left arrow. The arrow handlers change currItem, swap the dot
 * textures and set destOffset. onUpdate slides the panel toward destOffset each frame, so currItem
 * and destOffset are the state shared by touch handling and updating.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class AcesUp_HelpScreen extends UIScreen
{
	/**
	 * The page count sets how many text elements are filled, the divisor for the per-page offset
	 * and the limit for the right arrow.
	 */
	final int items = 4;
	
	private static final int ID_BUTTON_LEFT			= 70;
	private static final int ID_BUTTON_RIGHT		= 71;
	
	private static final int ID_IMAGE_CURR_ITEM		= 3200;
	private static final int ID_STATIC_TEXT			= 1108;
	private static final int ID_STATIC_HEADER 		= 101;
	
	UIButton buttonL;
	UIButton buttonR;
	
	private float itemOffset = 0;
	
	int currItem = 0;

	private UIPanel panel;
	
	/**
	 * The offset onUpdate slides the panel toward. It starts at 0, which matches page 0.
	 */
	private float destOffset;
	
	private CGTexture itemDotTexture[];
	
	public AcesUp_HelpScreen()
    {
		loadFromFile("/help_acesup_view.lrs");
		
		// header
		((UIStaticText)findByID(ID_STATIC_HEADER)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAutoSize(true);
	    ((UIStaticText)findByID(ID_STATIC_HEADER)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ACESUP"));
		
		// texts
		for(int i = 0; i < items; i++)
		{
			// Page texts use IDs 10 apart: 1108, 1118, 1128 and 1138 for the four pages.
			int id = ID_STATIC_TEXT + i * 10;
			
			((UIStaticText)findByID(id)).setFontSize(30);
			((UIStaticText)findByID(id)).setAutoSize(true);
		    ((UIStaticText)findByID(id)).setAlignment(6);
			((UIStaticText)findByID(id)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_ACESUP_" + (i + 1)));
		}
		
		panel = (UIPanel)findByID(1000);
		
		// Splits the scrollable range into items - 1 steps. For instance, a max offset of 4000 and
		// a width of 1000 give 1000 per page, so page 3 sits at 3000.
		itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items - 1);
		
		SetPanelOffset();
		
		itemDotTexture = new CGTexture[2];
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");
		
		// Marks the first page's dot as selected. Dot IDs are 3200 plus the page index.
		if(findByID(ID_IMAGE_CURR_ITEM + currItem) != null)
			((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
	    
	    // hide left button
	    buttonL = (UIButton)findByID(ID_BUTTON_LEFT);
	    buttonL.setVisible(false);
	    
		buttonR = (UIButton)findByID(ID_BUTTON_RIGHT);
		
		panel.setActive(false);
    }
    
	public void SetPanelOffset()
	{
		panel.SetOffsetX(currItem * itemOffset);
	}
	
    public void onBack()
    {
    	// Creates a main menu as the parent when none is set, so the getParent() call on the next
    	// line has a screen to animate.
    	if(getParent() == null) setParent(new MainMenuScreen());
    	getParent().StartAnimationIn();
    	
        SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
    }

    @Override
    //! Updates UI Elements
    public void onUpdate(int nTime)
    {
    	super.onUpdate(nTime);
    	
    	float currOffset = panel.GetCurrentOffsetX();
    	if(currOffset != destOffset)
    	{
    		// move panel towards destination offset
    		float offset = MathExt.Lerp(currOffset, destOffset, 1.5f * nTime);
    		panel.SetOffsetX(offset);
    	}
    }
   
    //! Handles touch up event with selected ui element
    public boolean onTouchUpAction(int nActionID)
    {
    	// sound
    	CGSoundSystem.Play(0, false);
    	
    	// return to menu
    	if(nActionID == ID_BUTTON_BACK)
		{
    		onBack();
			return true;
		}
    	else if(nActionID == ID_BUTTON_LEFT)
    	{
    		// On page 0 nothing changes, yet the touch still counts as handled.
    		if(currItem > 0)
    		{
    			// set current dot picture to basic
    			((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
    				
    			currItem--;
    			buttonL.setVisible(currItem > 0);
    			buttonR.setVisible(true);
    			
    			destOffset = currItem * itemOffset;
    		
        		// set current dot picture to selected
        		((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
    		}
    		
    		return true;
    	}
    	else if(nActionID == ID_BUTTON_RIGHT)
    	{
    		// For example, moving from page 2 to page 3 of 4 hides the right arrow, since 3 + 1 <
    		// 4 is false.
    		if(currItem + 1 < items)
    		{
    			// set current dot picture to basic
    			((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
    			
    			currItem++;
				buttonR.setVisible((currItem + 1) < items);
				buttonL.setVisible(true);
	    		
	    		destOffset = currItem * itemOffset;
	    		
	    		// set current dot picture to selected
				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
    		}
    		
    		return true;
    	}
    	
    	return false;
    }

    // menu button ids
    protected static final int ID_BUTTON_BACK = 64;
}
