/*
 * Paged help screen for Golf, with four pages. The layout, ID scheme and navigation match the
 * other help screens. The arrows move currItem and the highlighted dot, and set destOffset, and
 * onUpdate slides the panel toward it. The constructor fills the header and page texts, then
 * derives the page spacing from the panel before it sets the first offset, so that order must be
 * kept. Back resumes the parent, or a new main menu when there is none.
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

public class Golf_HelpScreen extends UIScreen
{
	private static final int ID_BUTTON_LEFT  = 70;
	private static final int ID_BUTTON_RIGHT = 71;
		
	protected static final int	ID_BUTTON_BACK	= 64;
	
	private static final int ID_STATIC_HEADER = 100 + 1;
	/**
	 * Page texts are 10 IDs apart: 1108, 1118, 1128 and 1138 for the four pages.
	 */
	private static final int ID_STATIC_TEXT   = 1000 + 100 + 8;
	
	private static final int ID_IMAGE_CURR_ITEM   = 3200;
	
	/**
	 * The page count sets the number of text lookups, the gaps used for spacing, and the limit for
	 * the right arrow.
	 */
	final int items = 4;
	private UIPanel panel;
	
	private float itemOffset = 0;
	private float destOffset;
	
	int currItem = 0;
	
	private CGTexture itemDotTexture[];
	UIButton buttonL, buttonR;
	
	public Golf_HelpScreen()
	{
		super();

		loadFromFile( "/help_golf_view.lrs" );

		UIStaticText tHeader = (UIStaticText) findByID(ID_STATIC_HEADER);
		tHeader.setFontSize(40.0f);
		tHeader.setAutoSize(true);
		tHeader.setAlignment(3);
		tHeader.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_GOLF"));
		
		for (int i = 0; i < items; ++i)
		{
			UIStaticText tHelp = (UIStaticText) findByID(ID_STATIC_TEXT + i*10);
			tHelp.setFontSize(30.0f);
			tHelp.setAutoSize(true);
			tHelp.setAlignment(6);
			// Keys are TID_HELP_GOLF_1 through TID_HELP_GOLF_4.
			tHelp.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_GOLF" + "_" + (i+1)));
		}
		
		panel = (UIPanel)findByID(1000);
		// With four pages there are three gaps. For example, a max offset of 2000 and a panel
		// width of 500 give 1500 / 3 = 500 per page.
		itemOffset = (panel.GetMaxOffsetX() - panel.width) / (items - 1);
		
		// currItem is 0 here, so the panel starts at offset 0, the same as the initial destOffset.
		SetPanelOffset();
		
		itemDotTexture = new CGTexture[2];
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");
	    // The selected dot texture is applied only if the layout has a dot for page 0.
	    if (findByID(ID_IMAGE_CURR_ITEM + currItem) != null)
	    	((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
	    
	    buttonL = (UIButton) findByID(ID_BUTTON_LEFT);
	    // Hidden at first because page 0 cannot go further left.
	    buttonL.setVisible(false);
	    
	    buttonR = (UIButton) findByID(ID_BUTTON_RIGHT);
	    
	    panel.setActive(false);
	}
	
	public void SetPanelOffset()
	{
		panel.SetOffsetX(currItem * itemOffset);
	}

	public void onBack()
	{
		if (getParent() == null)
			this.setParent(new MainMenuScreen());
		
		// The parent starts animating back in before this screen closes with its own transition
		// and out animation.
		getParent().StartAnimationIn();
		SetNextScreen(null);
		
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	public void onUpdate(int milisec)
	{
		super.onUpdate(milisec);
		
		float currentOffset = panel.GetCurrentOffsetX();
		// Easing runs only while the panel has not reached the target. MathExt.Lerp gets a factor
		// of 1.5 per elapsed millisecond.
		if (currentOffset != destOffset)
		{
			float destValue = MathExt.Lerp(currentOffset, destOffset , 1.5f * milisec);
			panel.SetOffsetX(destValue);
		}
	}

	public boolean onTouchUpAction ( int nID )
	{
		// A click sound plays for any touch-up, whether or not the ID is handled below.
		CGSoundSystem.Play(0, false);
		
		if ( nID == ID_BUTTON_BACK )
		{
			onBack();
			
			return true;
		}
		else if ( nID == ID_BUTTON_LEFT )
		{
			// On page 0 the left press is still reported as handled but changes nothing.
			if (currItem > 0)
			{			
				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
				currItem--;
				// After moving left, the left arrow stays visible only if another page remains
				// before this one. The right arrow always returns.
				buttonL.setVisible(currItem > 0);
				buttonR.setVisible(true);
				
				destOffset = currItem * itemOffset;
				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
			}
			
			return true;
		}
		else if ( nID == ID_BUTTON_RIGHT )
		{
			if (currItem + 1 < items)
			{			
				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
				currItem++;
				// For example, moving from page 2 to page 3 hides the right arrow, because 3 + 1
				// is not below 4.
				buttonR.setVisible(currItem + 1 < items);
				buttonL.setVisible(true);
				
				// For example, page 3 with a spacing of 500 gives a target of 1500.
				destOffset = currItem * itemOffset;
				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
			}
			
			return true;
		}
		
		return false;
	}	
}
