/*
 * Help screen for Monte Carlo that lays out five translated text pages in a horizontally scrolling
 * panel. The left and right arrow buttons page through them, with dot images marking the current
 * page. It uses the same paging scheme as the main menu's mode carousel, but here currItem belongs
 * to the instance and starts at page 0, and no page buttons are activated. Back returns to the
 * parent screen, or to a new MainMenuScreen when there is no parent, as happens when the help is
 * opened from the menu.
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

public class MonteCarlo_HelpScreen extends UIScreen 
{	
	protected final static int ID_BUTTON_BACK = 64;
	
	
	private final static int ID_STATIC_HEADER = 101;
	/**
	 * Pages use the IDs 1108, 1118, 1128, 1138 and 1148, filled from TID_HELP_MONTECARLO_1 to
	 * TID_HELP_MONTECARLO_5.
	 */
	private final static int ID_STATIC_TEXT = 1108; //ID_STATIC_TEXT + page*10

private final static int ID_BUTTON_LEFT = 70;
	private final static int ID_BUTTON_RIGHT = 71;
	
	private final static int ID_IMAGE_CURR_ITEM = 3200;

	/**
	 * Must match the number of text pages and dot images in the layout.
	 */
	final int items = 5;
	
	private float itemOffset = 0;
	/**
	 * Stays at its default 0 until an arrow is pressed, which matches the panel position set for
	 * page 0.
	 */
	private float destOffset;
	private UIPanel panel;
	private CGTexture[] itemDotTexture;
		
	UIButton buttonL;
	UIButton buttonR;
	
		
	public MonteCarlo_HelpScreen()
	{
		loadFromFile("/help_montecarlo_view.lrs");
		
		((UIStaticText)findByID(ID_STATIC_HEADER)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAutoSize(true);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_MONTECARLO"));
		
		for (int i=0; i<items; i++) 
		{
			((UIStaticText)findByID(ID_STATIC_TEXT + i*10)).setFontSize(30);
			((UIStaticText)findByID(ID_STATIC_TEXT + i*10)).setAutoSize(true);
			((UIStaticText)findByID(ID_STATIC_TEXT + i*10)).setAlignment(6);	
			((UIStaticText)findByID(ID_STATIC_TEXT + i*10)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,"TID_HELP_MONTECARLO_" + (i+1)));			
		}

		panel = (UIPanel)findByID(1000);
		
		// Divides the scroll range over the four gaps between five pages; for example, a max
		// offset of 2000 and a width of 400 give 1600/4 = 400 per page.
		itemOffset = (panel.GetMaxOffsetX()- panel.width)/(items-1);
		
		// currItem is already 0 here, because field initializers run before the constructor body
		// even though the field is declared below it.
		SetPanelOffset();
		
		itemDotTexture = new CGTexture[2];
		
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");
		
		if (findByID(ID_IMAGE_CURR_ITEM+currItem)!=null)
		{
			((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[1]);
		}

		buttonL = (UIButton)findByID(ID_BUTTON_LEFT);
		buttonR = (UIButton)findByID(ID_BUTTON_RIGHT);
		
		// The screen always opens on page 0, so the left arrow starts hidden.
		buttonL.setVisible(false);
		
		panel.setActive(false);
	}
	
	/**
	 * Page index that belongs to this instance, separate from the main menu's static currItem.
	 */
	int currItem = 0;
	
	public void SetPanelOffset()
	{
		panel.SetOffsetX(currItem*itemOffset);
	}
	
	public void onBack() 
	{
		// A missing parent is replaced by a new main menu, which reopens on the mode stored in its
		// static currItem.
		if (getParent()==null)
			setParent(new MainMenuScreen());		
			
		getParent().StartAnimationIn();
		SetNextScreen(null);
		
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	public void onUpdate(int deltaTime)
	{
		super.onUpdate(deltaTime);
			
		float offset = panel.GetCurrentOffsetX();
		// The offsets are compared exactly, so the panel moves toward destOffset through
		// MathExt.Lerp on every update until the two are equal.
		if (offset!=destOffset)
		{
			float o = MathExt.Lerp(offset, destOffset, deltaTime*(1.5f));
			panel.SetOffsetX(o);
		}		
	}
	
	public boolean onTouchUpAction(int nID)
	{		
			// The click sound plays for every touch-up ID, including ones that no branch below
			// handles.
			CGSoundSystem.Play(0, false);
			
		if (nID == ID_BUTTON_BACK)
		{			
			onBack();
			
			return true;
		}
		else if (nID == ID_BUTTON_LEFT)
		{
			// At page 0 nothing changes, but the touch is still reported as handled.
			if (currItem>0)
			{
				((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[0]);
				currItem--;
				// Moving from page 1 to page 0 hides the left arrow.
				if (currItem<=0)
				{
					buttonL.setVisible(false);
				}
				else
				{
					buttonL.setVisible(true);
				}
							
				
				buttonR.setVisible(true);
				destOffset=currItem*itemOffset;
				((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[1]);
			}
			
			return true;
		}
		else if (nID == ID_BUTTON_RIGHT)
		{
			// At page 4 nothing changes, but the touch is still reported as handled.
			if (currItem+1 < items)
			{
				((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[0]);
				currItem++;
				// Moving from page 3 to page 4 gives 4+1 >= 5, so the right arrow is hidden.
				if (currItem+1>=items)
				{
					buttonR.setVisible(false);
				}
				else
				{
					buttonR.setVisible(true);
				}
										
				buttonL.setVisible(true);
				destOffset=currItem*itemOffset;
				((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[1]);			
			}
			
			return true;
		}
        
		return false;
	}
}
