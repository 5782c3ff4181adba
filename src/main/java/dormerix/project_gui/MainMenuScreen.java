/*
 * Main menu that shows the eleven game modes as pages of one horizontally scrolling panel, next to
 * music and sound toggles and exit, about and look buttons. Each mode i owns controls whose IDs
 * are a base ID plus i*10. Only the page at currItem has its play and help buttons active. The
 * left and right arrows change currItem and destOffset, and onUpdate then eases the panel toward
 * destOffset on each update. currItem is static, so a menu built again later, for instance by a
 * help screen's back action, opens on the same mode.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIPanel;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

import com.dormerix.solitaire11in1.AppActivity;

public class MainMenuScreen extends UIScreen 
{
	protected final static int ID_BUTTON_EXIT = 3064;
	protected final static int ID_BUTTON_ABOUT = 3503;
	protected final static int ID_BUTTON_LOOK = 3504;	

	protected final static int ID_CHECK_MUSIC = 3501;
	protected final static int ID_CHECK_SOUND = 3502;
	
	private final static int ID_BUTTON_PLAY = 1101;
	private final static int ID_STATIC_MODE = 1105; //ID_STATIC_MODE + mode*10

	private final static int ID_BUTTON_HELP = 1109; //ID_BUTTON_HELP + mode*10
	private final static int ID_STATIC_SCORE = 1108; //ID_STATIC_SCORE + mode*10

private final static int ID_BUTTON_LEFT = 3100;
	private final static int ID_BUTTON_RIGHT = 3101;
	
	private final static int ID_IMAGE_CURR_ITEM = 3200;

	/**
	 * Must equal the length of modeText and the number of mode pages in the layout, because the
	 * loops index both with it.
	 */
	final int items = 11;
	
	final String modeText[] = 
	{
			"TID_CLASSIC", //0
			"TID_GOLF", //1
		 	"TID_FREECELL", //2
		 	"TID_PYRAMID", //3
			"TID_BLACKHOLE", //4
			"TID_MONTECARLO", //5
			"TID_YUKON", //6
			"TID_RUSSIAN", //7
			"TID_BRISTOL", //8
		    "TID_BAKERSGAME", //9
		    "TID_ACESUP"  //10

	};
	
	/**
	 * Static, so the selected mode outlives this screen and is read by the next constructor.
	 */
	public static int currItem;
	
	/**
	 * Panel scroll distance between neighbouring mode pages; it is set once in the constructor.
	 */
	private float itemOffset = 0;
	/**
	 * Offset the panel is easing toward; onUpdate reads it and the arrow handlers write it.
	 */
	private float destOffset;
	private UIPanel panel;
	private CGTexture[] itemDotTexture;
		
	UIButton buttonL;
	UIButton buttonR;
	
	public MainMenuScreen()
	{
		loadFromFile("/main_menu_view.lrs");
		
		for (int i=0; i<items; i++) 
		{
			((UIStaticText)findByID(ID_STATIC_MODE + i*10)).setFontSize(40);
			((UIStaticText)findByID(ID_STATIC_MODE + i*10)).setAutoSize(true);
			((UIStaticText)findByID(ID_STATIC_MODE + i*10)).setAlignment(3);	
			((UIStaticText)findByID(ID_STATIC_MODE + i*10)).setText(ApplicationData.lp.getTranslatedString(Options.languageID,modeText[i]));
			// For mode 2 the IDs are 1125 for the name, 1121 for play, 1129 for help and 1128 for
			// score.
			findByID(ID_BUTTON_PLAY + i*10).setActive(i==currItem);
						
			findByID(ID_BUTTON_HELP + i*10).setActive(i==currItem);
			
			((UIStaticText)findByID(ID_STATIC_SCORE + i*10)).setFontSize(35);
			((UIStaticText)findByID(ID_STATIC_SCORE + i*10)).setAutoSize(true);
			((UIStaticText)findByID(ID_STATIC_SCORE + i*10)).setAlignment(3);	

			int score = CGUserCareer.m_arrLevelScore[i];
			// A stored score of 0 means the mode has no result yet, so a dash is shown.
			if (score==0)
			{
				((UIStaticText)findByID(ID_STATIC_SCORE + i*10)).setText(ApplicationData.defaultFont.encodeDynamicString("-"));
			}	
			else
			{
				// Some modes store points, the others a time in seconds
				switch (i)
				{
					default:
					case 0:
					case 6:
					case 7:
					case 10:
					{
						((UIStaticText)findByID(ID_STATIC_SCORE + i*10)).setText(ApplicationData.defaultFont.encodeDynamicString(""+score));
					}
					break;
					case 1:
					case 2:
					case 3:
					case 4:					
					case 5:
					case 8:
					case 9:
					{
						// Time modes store seconds, so a score of 125 gives min 2 and sec 5 and is
						// shown as "02:05".
						int min = score/60;
						int sec = score%60;
						((UIStaticText)findByID(ID_STATIC_SCORE + i*10)).setText(ApplicationData.defaultFont.encodeDynamicString(String.format("%02d:%02d", min,sec )));
					}
					break;					
				}
			}			
		}

		panel = (UIPanel)findByID(1000);
		
		// Spreads the panel's scroll range over the ten gaps between eleven pages; for example, a
		// max offset of 4400 and a width of 400 give 4000/10 = 400 per page.
		itemOffset = (panel.GetMaxOffsetX()- panel.width)/(items-1);
		
		// The target starts equal to the current page, so SetPanelOffset places the panel without
		// any easing.
		destOffset = currItem*itemOffset;
		SetPanelOffset();
		
		itemDotTexture = new CGTexture[2];
		
		itemDotTexture[0] = TextureManager.CreateFilteredTexture("/menu/dot.png");
		itemDotTexture[1] = TextureManager.CreateFilteredTexture("/menu/dot_s.png");
		
		// The dot image for the current page may be absent from the layout, so it is checked
		// before its texture is set.
		if (findByID(ID_IMAGE_CURR_ITEM+currItem)!=null)
		{
			((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[1]);
		}

		buttonL = (UIButton)findByID(ID_BUTTON_LEFT);
		buttonR = (UIButton)findByID(ID_BUTTON_RIGHT);
		
		// Each arrow is hidden at its end of the range: left on page 0, right on page 10.
		buttonL.setVisible(currItem>0);
		buttonR.setVisible(!(currItem+1>=items));
		
		panel.setActive(false);
		
		// The check buttons are inverted: a box is checked when music or sound is off.
		if (Options.MusicOnOff)
		{
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(false);
		}
		else
		{
			((UICheckButton)findByID(ID_CHECK_MUSIC)).setCheck(true);
		}
		
		if (Options.SoundOnOff)
		{
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(false);
		}
		else
		{
			((UICheckButton)findByID(ID_CHECK_SOUND)).setCheck(true);
		}
		
		
		
		m_nModalScreen = 1;

		ApplicationData.setMainMenuMode();
		ApplicationData.CheckMusic();
		
		SetTransition(eTransitionType_Black,eTransitionType_None,200);
	}

	public void SetPanelOffset()
	{
		panel.SetOffsetX(currItem*itemOffset);
	}
	
	public void drawBackground()
	{
		Graphic2D.ClearScreen(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight,0x88000000);
	}
	
	/**
	 * The abort screen gets this menu as its parent, so this menu is kept behind it.
	 */
	public void onBack() 
	{
		SetNextScreen(new AbortAppScreen());
		GetNextScreen().setParent(this);
		
		readyForClose = true;
		
		StartAnimationOut();
		GetNextScreen().StartAnimationIn();	
	}
	
	public void onUpdate(int deltaTime)
	{
		super.onUpdate(deltaTime);
			
		// The offsets are compared exactly, so the panel moves toward destOffset through
		// MathExt.Lerp, with a factor that scales with deltaTime, on every update until the two
		// are equal.
		float offset = panel.GetCurrentOffsetX();
		if (offset!=destOffset)
		{
			float o = MathExt.Lerp(offset, destOffset, deltaTime*(1.5f));
			panel.SetOffsetX(o);
		}		
	}
	
	public boolean onTouchUpAction(int nID)
	{		
		for (int i=0; i<items; i++) 
		{	
			// Only the buttons of the page at currItem respond; play or help IDs of other pages
			// fall through.
			if (i==currItem && nID == i*10 + ID_BUTTON_PLAY)
			{
				CGSoundSystem.Play(0, false);
				
				// When play is not allowed, a payment attempt starts and the touch counts as
				// handled.
				if (!AppActivity.instance.CanPlay())
				{
					AppActivity.instance.TryPayment();
					
					return true;
				}
				
				// The selected index becomes the engine's current mode before loading begins.
				CGEngine.m_nCurrentMode = i;
				
				SetNextScreen(new LoadingScreen());
				GetNextScreen().setParent(this);
				
				readyForClose = true;
				
				StartTransitionOut();
				StartAnimationOut();
							
				return true;
			}
			else if (i==currItem && nID == i*10 + ID_BUTTON_HELP)
			{
				CGSoundSystem.Play(0, false);
								
				// Help screens open with no parent; the Monte Carlo help screen's back action then
				// builds a new MainMenuScreen, which reads the static currItem.
				setParent(null);				
				switch (currItem) {				
					case 0: SetNextScreen(new Solitaire_HelpScreen()); break;
					case 1: SetNextScreen(new Golf_HelpScreen()); break;
					case 2: SetNextScreen(new FreeCell_HelpScreen()); break;
					case 3: SetNextScreen(new Pyramid_HelpScreen()); break;
					case 4: SetNextScreen(new BlackHole_HelpScreen()); break;
					case 5: SetNextScreen(new MonteCarlo_HelpScreen()); break;
					case 6: SetNextScreen(new Yukon_HelpScreen()); break;
					case 7: SetNextScreen(new Russian_HelpScreen()); break;
					case 8: SetNextScreen(new Bristol_HelpScreen()); break;
					case 9: SetNextScreen(new BakersGame_HelpScreen()); break;
					case 10: SetNextScreen(new AcesUp_HelpScreen()); break;
									}
				
				readyForClose = true; 
				StartTransitionOut();				
				StartAnimationOut();
				
				GetNextScreen().StartAnimationIn();
								
				return true;
			}
		}
		
		if (nID==ID_BUTTON_LOOK)
		{
			CGSoundSystem.Play(0, false);
			
			setParent(null);
			SetNextScreen(new SelectLookScreen());
			
			readyForClose = true; 
			StartTransitionOut();				
			StartAnimationOut();
			
			GetNextScreen().StartAnimationIn();
			
			return true;
		}
		else if (nID == ID_BUTTON_ABOUT)
		{
			CGSoundSystem.Play(0, false);
			
			SetNextScreen(new AboutScreen());
			GetNextScreen().setParent(this);
			
			readyForClose = true;
			
			StartTransitionOut();
			StartAnimationOut();
			GetNextScreen().StartAnimationIn();
			
			return true;
		}
		else if (nID == ID_BUTTON_LEFT)
		{
			if (currItem>0)
			{
				// The old page's buttons are turned off and its dot is reset before currItem
				// moves, so exactly one page stays active.
				findByID(ID_BUTTON_PLAY+currItem*10).setActive(false);
				findByID(ID_BUTTON_HELP+currItem*10).setActive(false);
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
				
				findByID(ID_BUTTON_PLAY+currItem*10).setActive(true);
				findByID(ID_BUTTON_HELP+currItem*10).setActive(true);
			}
			
			// The touch is reported as handled even on page 0, where nothing changes.
			return true;
		}
		else if (nID == ID_BUTTON_RIGHT)
		{
			if (currItem+1 < items)
			{
				findByID(ID_BUTTON_PLAY+currItem*10).setActive(false);
				findByID(ID_BUTTON_HELP+currItem*10).setActive(false);
				((UIImage)findByID(ID_IMAGE_CURR_ITEM+currItem)).setTexture(itemDotTexture[0]);
				currItem++;
				// Moving from page 9 to page 10 gives 10+1 >= 11, so the right arrow is hidden.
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
				
				findByID(ID_BUTTON_PLAY+currItem*10).setActive(true);
				findByID(ID_BUTTON_HELP+currItem*10).setActive(true);
			}
			
			return true;
		}
		else if (nID == ID_BUTTON_EXIT)
		{
			CGSoundSystem.Play(0, false);
			
			onBack();
		
			return true;
		}
        
		return false;
	}
	
	/**
	 * Toggles react on touch down. A checked box switches the option off, matching the
	 * constructor, where checked means off.
	 */
	public boolean onTouchDownAction(int nID)
	{		
		if (nID == ID_CHECK_MUSIC)
		{
			if (((UICheckButton)findByID(ID_CHECK_MUSIC)).getCheck())
			{	
				Options.MusicOnOff = false;
				// Music starts or stops at once, while the sound toggle below only changes the
				// flag.
				CGSoundSystem.StopMusic();
			}
			else
			{	
				Options.MusicOnOff = true;
				ApplicationData.PlayMusicMenu();
			}
			
			return true;
		}
		else if (nID == ID_CHECK_SOUND)
		{
			if (((UICheckButton)findByID(ID_CHECK_SOUND)).getCheck())
			{	
				Options.SoundOnOff = false;
			}
			else
			{	
				Options.SoundOnOff = true;
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Commands 1034 and 1035 are only logged; every other ID is ignored.
	 */
	public void onExternalMethod(int id)
	{
		if (id == 1034)
        {
			System.out.println("OnExternalMethodCommand: " + id);
        }
        else if (id == 1035)
        {
            System.out.println("OnExternalMethodCommand: " + id);
        }
	}
}
