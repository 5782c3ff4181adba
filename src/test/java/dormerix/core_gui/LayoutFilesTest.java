package dormerix.core_gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GLStandIn;

import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout a screen opens loads from the packed assets with each id the screen looks up, as
 * the type it casts to; the pages of the main menu and the help screens lie side by side in
 * panel 1000, one panel width apart.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutFilesTest
{
	/** Layout, then "Type:id,id ..." for the ids its screens look up or handle. */
	private static final Map<String, String> SCREENS = new LinkedHashMap<String, String>();
	/** Help layouts and their page counts. */
	private static final Map<String, Integer> HELP = new LinkedHashMap<String, Integer>();

	static
	{
		// An empty spec only requires the layout to load; splitting it gives one empty group,
		// which the loop skips.
		SCREENS.put("/logo1_view.lrs", "");
		SCREENS.put("/logo2_view.lrs", "");
		SCREENS.put("/splash_view.lrs", "UIStaticText:200");
		SCREENS.put("/loadinglevel_view.lrs", "UIStaticText:32");
		SCREENS.put("/yesno_view.lrs", "UIStaticText:60 UIButton:61,63");
		SCREENS.put("/credits_view.lrs", "UIStaticText:100 UIButton:60");
		SCREENS.put("/pause_view.lrs", "UIButton:40,50,60,90");
		SCREENS.put("/hud_view.lrs", "UIStaticText:200,201 UIButton:100,101,102,103");
		SCREENS.put("/lvl_win_view.lrs", "UIStaticText:18,19,20,21,22,23 UIButton:40,50");
		SCREENS.put("/look_select_view.lrs", "UIStaticText:49,69 UICheckButton:50,51,52,70,71,72 UIButton:30");
		SCREENS.put("/console_view.lrs", "UIButton:100,101,102,103,104,105,106,107,108,109,120 "
				+ "UIStaticText:200,201,202,203,204,205,206,207,208,209");
		SCREENS.put("/main_menu_view.lrs", "UIPanel:1000 UIButton:3100,3101,3503,3504,3064 UICheckButton:3501,3502");
		HELP.put("/help_klondike_view.lrs", 7);
		HELP.put("/help_golf_view.lrs", 4);
		HELP.put("/help_freecell_view.lrs", 6);
		HELP.put("/help_pyramid_view.lrs", 5);
		HELP.put("/help_blackhole_view.lrs", 3);
		HELP.put("/help_montecarlo_view.lrs", 5);
		HELP.put("/help_yukon_view.lrs", 4);
		HELP.put("/help_russian_view.lrs", 4);
		HELP.put("/help_bristol_view.lrs", 4);
		HELP.put("/help_bakers_view.lrs", 6);
		HELP.put("/help_acesup_view.lrs", 4);
		// All eleven help layouts share one set of ids, put after the twelve others.
		for (String help : HELP.keySet())
			SCREENS.put(help, "UIStaticText:101 UIPanel:1000 UIButton:70,71,64");
	}

	@Test
	public void everyLayoutHoldsTheIdsItsScreensLookUp() throws Exception
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();
		Platform.Set100Percent();
		TextureManager.Init();

		// Twelve screen layouts plus eleven help layouts; a missing or repeated put changes the
		// count.
		assertEquals(23, SCREENS.size());
		for (Map.Entry<String, String> layout : SCREENS.entrySet())
		{
			UIScreen screen = new UIScreen();
			// The layout path doubles as the failure message.
			assertTrue(layout.getKey(), screen.loadFromFile(layout.getKey()));
			for (String group : layout.getValue().split(" "))
			{
				if (group.isEmpty())
					continue;
				// Resolved in this package, so each spec must name a class of dormerix.core_gui by
				// its simple name.
				Class<?> type = Class.forName("dormerix.core_gui." + group.split(":")[0]);
				for (String id : group.split(":")[1].split(","))
					assertTyped(screen, layout.getKey(), Integer.parseInt(id), type);
			}

			Integer pages = HELP.get(layout.getKey());
			if (pages != null)
				assertPages(screen, layout.getKey(), pages, 1108, 3200);
		}

		UIScreen menu = new UIScreen();
		menu.loadFromFile("/main_menu_view.lrs");
		// The menu has eleven pages; its page texts start at 1105, not 1108.
		assertPages(menu, "menu", 11, 1105, 3200);
		for (int i = 0; i < 11; i++)
		{
			// On menu page i the text is 1108 + 10i and the buttons 1101 + 10i and 1109 + 10i;
			// page 1's Play is 1111.
			assertTyped(menu, "menu", 1108 + 10 * i, UIStaticText.class);
			assertTyped(menu, "menu", 1101 + 10 * i, UIButton.class);
			assertTyped(menu, "menu", 1109 + 10 * i, UIButton.class);
			// Each button belongs directly to panel 1000, so scrolling the panel moves it.
			assertSame(menu.findByID(1000), menu.findByID(1101 + 10 * i).m_ParentPanel);
		}
	}

	private static void assertTyped(UIScreen screen, String layout, int id, Class<?> type)
	{
		UIControll controll = screen.findByID(id);
		assertNotNull(layout + " id " + id, controll);
		// isInstance also accepts subclasses of the listed type.
		assertTrue(layout + " id " + id + " is " + type.getSimpleName(), type.isInstance(controll));
	}

	/**
	 * Page text textID + 10i sits in panel 1000 on page i, the step the screens compute from
	 * GetMaxOffsetX is one panel width, and dot dotID + i exists for every page.
	 */
	private static void assertPages(UIScreen screen, String layout, int pages, int textID, int dotID)
	{
		UIPanel panel = (UIPanel) screen.findByID(1000);
		// The span beyond the first page, split over pages - 1 steps, must equal one width: with
		// width 800 and 7 pages, a max offset of 5600 gives 4800 / 6 = 800.
		assertEquals(layout, panel.width, (panel.GetMaxOffsetX() - panel.width) / (pages - 1), 0.0f);
		for (int i = 0; i < pages; i++)
		{
			UIControll text = screen.findByID(textID + 10 * i);
			assertTyped(screen, layout, textID + 10 * i, UIStaticText.class);
			assertSame(layout, panel, text.m_ParentPanel);
			// A page's text starts i widths right of the panel's left edge: on page 2 of a panel
			// 800 wide it sits 1600 in.
			assertEquals(layout + " page " + i, i, (text.left - panel.left) / panel.width);
			assertTyped(screen, layout, dotID + i, UIImage.class);
		}
	}
}
