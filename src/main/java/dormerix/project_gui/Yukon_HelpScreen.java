/*
 * Paged help for Yukon: four translated text pages sit side by side in one panel, with left and
 * right arrow buttons, dot images marking the current page, and a back button. Touch-up changes
 * currItem, swaps the two dot textures and sets destOffset. onUpdate moves the panel's offset
 * toward that target every frame, so a page change animates rather than jumps.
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

public class Yukon_HelpScreen extends UIScreen
{

	protected final static int ID_BUTTON_BACK  = 64;

	private final static int ID_STATIC_HEADER  = 101;
	private final static int ID_STATIC_TEXT  = 1108;

	private final static int ID_IMAGE_CURR_ITEM  = 3200;
	
	private final static int ID_BUTTON_LEFT  = 70;
	private final static int ID_BUTTON_RIGHT  = 71;

	/**
	 * Sets the text ids read, the page step width and the bounds checked by both arrow buttons.
	 */
	final int items = 4;
	private UIPanel panel;
	private float itemOffset = 0;

	int currItem = 0;
	UIButton buttonL;
	UIButton buttonR;

	private CGTexture[] itemDotTexture;
	
	public Yukon_HelpScreen()
	{
		loadFromFile("/help_yukon_view.lrs");

		((UIStaticText)findByID(ID_STATIC_HEADER)).setFontSize(40);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAutoSize(true);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setAlignment(3);
		((UIStaticText)findByID(ID_STATIC_HEADER)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_YUKON"));

		for (int i=0; i<items; i++)
		{
			// Text ids step by 10: 1108, 1118, 1128 and 1138, with keys TID_HELP_YUKON_1 to
			// TID_HELP_YUKON_4.
			int id = i*10 + ID_STATIC_TEXT;
			((UIStaticText)findByID(id)).setFontSize(30);
			((UIStaticText)findByID(id)).setAutoSize(true);
			((UIStaticText)findByID(id)).setAlignment(6);
			((UIStaticText)findByID(id)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HELP_YUKON_" + (i+1)));
		}

		panel = (UIPanel)findByID(1000);
		// Splits the scroll range into three equal steps. For example, 3200 - 800 = 2400 gives 800
		// per page, so the pages sit at offsets 0, 800, 1600 and 2400.
		itemOffset = (panel.GetMaxOffsetX() - panel.width)/(items-1);
		SetPanelOffset();

		itemDotTexture = new CGTexture[2];
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");

		// Only the first dot is highlighted at start, and this lookup is null-checked, unlike
		// those in onTouchUpAction.
		if (findByID(ID_IMAGE_CURR_ITEM + currItem) != null) ((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);

		buttonL = (UIButton)findByID(ID_BUTTON_LEFT);
		buttonR = (UIButton)findByID(ID_BUTTON_RIGHT);

		// Hidden because the screen opens on page 0.
		buttonL.setVisible(false);

		panel.setActive(false);
	}
	/**
	 * Jumps straight to the page's offset without easing; the constructor calls it with currItem
	 * 0.
	 */
	public void SetPanelOffset()
	{
		panel.SetOffsetX( currItem * itemOffset );
	}
	@Override
	public void onBack()
	{
		if (getParent() == null)
		{
			setParent(new MainMenuScreen());
		}
		
		getParent().StartAnimationIn();
		UIScreen.SetNextScreen(null);
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();

	}

	@Override
	public void onUpdate(int updateTime)
	{
		super.onUpdate(updateTime);
		// Each frame, MathExt.Lerp moves the offset toward destOffset with a factor of 1.5 times
		// the elapsed time. Updates stop once the two values are exactly equal.
		float curr = panel.GetCurrentOffsetX();
		if (curr != destOffset)
		{
			curr = MathExt.Lerp(curr, destOffset, 1.5f*updateTime);
			panel.SetOffsetX(curr);
		}
	}

	/**
	 * Starts at 0, the offset of page 0.
	 */
	private float destOffset;
	public boolean onTouchUpAction(int id)
	{
		CGSoundSystem.Play(0, false);
		if(id == ID_BUTTON_BACK)
		{
			onBack();
	
			return true;
		}
		if(id == ID_BUTTON_LEFT)
		{
			// On the first page the press is consumed without any effect.
			if (currItem > 0)
			{
				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
				// The old dot was reset before the decrement. After it, the left arrow shows only
				// above page 0, and the right arrow is restored.
				--currItem;

				buttonL.setVisible(currItem > 0);
				buttonR.setVisible(true);

				destOffset = currItem * itemOffset;

				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
			}
			return true;
		}
		if(id == ID_BUTTON_RIGHT)
		{
			// For example, on page 2 the test 3 < 4 passes, so the screen moves to page 3. Then 4
			// < 4 fails and the right arrow hides.
			if (currItem + 1< items)
			{
				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[0]);
				++currItem;

				buttonR.setVisible(currItem + 1< items);
				buttonL.setVisible(true);

				// Only the target changes here; onUpdate moves the panel.
				destOffset = currItem * itemOffset;

				((UIImage)findByID(ID_IMAGE_CURR_ITEM + currItem)).setTexture(itemDotTexture[1]);
			}
			return true;
		}
		return false;
	}
}
