/*
 * Tests the language pack lookups, the font's encoding of text into glyph strings, the wrapping of
 * encoded text into rows, and the pack's low-level string readers. The load method runs before
 * each test and sets shared static state (asset context, platform scale, language 6) before fonts
 * and texts load. Expected strings are built with the same default font, so the tests compare
 * encoded forms and decode only to check plain text.
 */
package dormerix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import dormerix.font.CGFont;
import dormerix.system.FileManager;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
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
		// Asset reads need this context, so it is set before initFontAndLanguage.
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		Platform.Set100Percent();
		// The last slot (Brazilian Portuguese), so every slot before it is read past.
		Options.languageID = 6;
		ApplicationData.initFontAndLanguage();
		// Every expected string in these tests is encoded with this font.
		font = ApplicationData.defaultFont;
	}

	@Test
	public void keysComeBackAsGlyphsOfTheLanguage()
	{
		// Seven slots, indices 0 to 6.
		assertEquals(7, ApplicationData.lp.getNumLanguages());
		String name = ApplicationData.lp.getTranslatedString(6, "TID_CLASSIC");
		assertEquals(font.encodeDynamicString("Klondike"), name);
		// Translations come back as the font's glyph string, not as plain text.
		assertNotEquals("Klondike", name);
		assertEquals("Klondike", font.decodeDynamicString(name));
		// An unknown key yields the marker text instead of null.
		assertEquals("NO_STRING_FOUND", ApplicationData.lp.getTranslatedString(6, "TID_NO_SUCH_KEY"));

		// A language the pack lacks gets the first one's text.
		assertEquals(name, LanguagePack.create("/gameTexts.EEE", 7).getTranslatedString(7, "TID_CLASSIC"));
	}

	@Test
	public void fieldsStayInLineWhenTheStreamReadsAndSkipsOneByteAtATime() throws IOException
	{
		// Writes the two forms the pack reads: an int length then that many bytes, and an int
		// length then that many two-byte chars. For example "TID_OK" takes 4 + 6 bytes and "de"
		// takes 4 + 4.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(6);
		out.writeBytes("TID_OK");
		out.writeInt(2);
		out.writeChars("de");
		out.writeInt(3);
		out.writeBytes("abc");
		out.writeInt(2);
		out.writeChars("ab");
		out.writeInt(5);
		out.writeBytes("TID_X");
		// Each read and skip is capped at one byte, so the pack's readers must keep looping until
		// the full count is consumed or every later field is misread.
		DataInputStream in = new DataInputStream(new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray()))
		{
			@Override
			public int read(byte[] b, int off, int len) throws IOException
			{
				return super.read(b, off, Math.min(len, 1));
			}

			@Override
			public long skip(long n) throws IOException
			{
				return super.skip(Math.min(n, 1));
			}
		});
		assertEquals("TID_OK", LanguagePack.deSerializeString(in));
		assertEquals("de", LanguagePack.deSerializeString2(in));
		LanguagePack.skipString(in);
		LanguagePack.skipShortsString(in);
		// Reading this key correctly proves the skips consumed exactly 4 + 3 and 4 + 4 bytes.
		assertEquals("TID_X", LanguagePack.deSerializeString(in));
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
		// The size 30 and width 400 are the same values used below to measure each row.
		int count = Utils.getEncodedTextLines(0, help, lines, 30, 400);

		assertTrue(count > 2);
		// Measures at the size the wrap used, so the widths match the wrapper's.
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
		// Joining the rows gives back the whole text, so wrapping neither drops nor adds
		// characters.
		assertEquals(font.decodeDynamicString(help), font.decodeDynamicString(joined.toString()));

		// Words wider than the limit get a row each, with no blank row before the first one.
		lines.clear();
		String twoLines = ApplicationData.lp.getTranslatedString(6, "TID_TRYAGAIN");
		// At width 1 every word is too wide: "No moves left." gives three rows and "Try again!"
		// two, five in all.
		assertEquals(5, Utils.getEncodedTextLines(0, twoLines, lines, 30, 1));
		assertFalse(lines.contains(""));
	}

	@Test
	public void encodeDecodeRoundTripKeepsTextAndLineBreaks()
	{
		String plain = "Best time\n02:05 - Aces Up!";
		String encoded = font.encodeDynamicString(plain);
		// "Best time" has nine chars, so index 9 is the encoded line break.
		assertEquals('\u00ff', encoded.charAt(9));
		assertEquals(plain, font.decodeDynamicString(encoded));

		// As UIStaticText.setText(text, true) does it: decode, upper-case, encode.
		String upper = font.encodeDynamicString(font.decodeDynamicString(encoded).toUpperCase());
		assertEquals("BEST TIME\n02:05 - ACES UP!", font.decodeDynamicString(upper));

		// Both fonts share one glyph order; a character the font lacks shows as '?'.
		assertEquals(encoded, ApplicationData.hudFont.encodeDynamicString(plain));
		// 'é' is not in the font, so it comes back as '?'.
		assertEquals("caf?", font.decodeDynamicString(font.encodeDynamicString("caf\u00e9")));
	}
}
