package dormerix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import dormerix.font.CGFont;
import dormerix.system.FileManager;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fonts and the generated gameTexts.EEE from the app's assets, loaded as
 * ApplicationData.initFontAndLanguage loads them.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguagePackTest
{
	private CGFont font;

	@Before
	public void load()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		Platform.Set100Percent();
		// The last slot (Brazilian Portuguese), so every slot before it is read past.
		Options.languageID = 6;
		ApplicationData.initFontAndLanguage();
		font = ApplicationData.defaultFont;
	}

	@Test
	public void keysComeBackAsGlyphsOfTheLanguage()
	{
		assertEquals(7, ApplicationData.lp.getNumLanguages());
		String name = ApplicationData.lp.getTranslatedString(6, "TID_CLASSIC");
		assertEquals(font.encodeDynamicString("Klondike"), name);
		assertNotEquals("Klondike", name);
		assertEquals("Klondike", font.decodeDynamicString(name));
		assertEquals("NO_STRING_FOUND", ApplicationData.lp.getTranslatedString(6, "TID_NO_SUCH_KEY"));
	}

	@Test
	public void crLfInTheSourceBecomesOneLineBreak()
	{
		String text = ApplicationData.lp.getTranslatedString(6, "TID_TRYAGAIN");
		assertEquals(font.encodeDynamicString("No moves left.") + '\u00ff' + font.encodeDynamicString("Try again!"),
				text);
		assertEquals("No moves left.\nTry again!", font.decodeDynamicString(text));
	}

	@Test
	public void longHelpTextWrapsAtTheGivenWidth()
	{
		String help = ApplicationData.lp.getTranslatedString(6, "TID_HELP_KLONDIKE_7");
		Vector<String> lines = new Vector<String>();
		int count = Utils.getEncodedTextLines(0, help, lines, 30, 400);

		assertTrue(count > 2);
		font.SetSize(30);
		StringBuilder joined = new StringBuilder();
		for (String line : lines)
		{
			assertTrue(font.GetStringWidth(line) < 400);
			joined.append(line);
		}
		// No room is left for the next word on any line but the last.
		for (int i = 0; i + 1 < count; i++)
		{
			String next = lines.elementAt(i + 1);
			int word = next.indexOf(font.encodeDynamicString(" "));
			String firstWord = word < 0 ? next : next.substring(0, word + 1);
			assertTrue(font.GetStringWidth(lines.elementAt(i) + firstWord) >= 400);
		}
		assertEquals(font.decodeDynamicString(help), font.decodeDynamicString(joined.toString()));
	}

	@Test
	public void encodeDecodeRoundTripKeepsTextAndLineBreaks()
	{
		String plain = "Best time\n02:05 - Aces Up!";
		String encoded = font.encodeDynamicString(plain);
		assertEquals('\u00ff', encoded.charAt(9));
		assertEquals(plain, font.decodeDynamicString(encoded));

		// As UIStaticText.setText(text, true) does it: decode, upper-case, encode.
		String upper = font.encodeDynamicString(font.decodeDynamicString(encoded).toUpperCase());
		assertEquals("BEST TIME\n02:05 - ACES UP!", font.decodeDynamicString(upper));

		// Both fonts share one glyph order; a character the font lacks shows as '?'.
		assertEquals(encoded, ApplicationData.hudFont.encodeDynamicString(plain));
		assertEquals("caf?", font.decodeDynamicString(font.encodeDynamicString("caf\u00e9")));
	}
}
