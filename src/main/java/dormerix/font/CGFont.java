package dormerix.font;

import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Bitmap font drawn from one glyph atlas. Text handed to the font is not Unicode: each char is a
 * glyph index (its char line's place in the description file), and 0xFF marks a line break. So
 * both fonts must list the same characters in the same order, because the language pack is
 * encoded with the default font and may be drawn with either.
 *
 * Sizes and metrics are in layout units: at size S a glyph is S/info-size times its atlas pixels,
 * and drawing multiplies layout units by UIScreen.m_fScreenScale and adds the layout offset.
 */
public class CGFont
{
	/**
	 * Line marker inside encoded text. No glyph has this index, and it decodes to '\n' (not to
	 * U+00FF, which upper-cases to U+0178 and would lose the break).
	 */
	private static final char LINE_MARKER = 0xFF;

	/** Unicode of each glyph, by glyph index. */
	private char[] m_arrCode;
	/** Atlas rectangle, placement from the pen and line top, and advance, in atlas pixels. */
	private int[] m_arrX, m_arrY, m_arrW, m_arrH, m_arrOffsX, m_arrOffsY, m_arrAdvance;
	private int m_nGlyphs = 0;
	/** Glyph drawn for a character the font lacks: '?' if it has one, else glyph 0. */
	private char m_cFallback = 0;

	/** The em size the atlas was made at, its line height and size, all in atlas pixels. */
	private float m_fNativeSize = 1;
	private float m_fLineHeight = 0;
	private float m_fAtlasW = 1;
	private float m_fAtlasH = 1;
	private float m_fLinePercent = 1.0f;

	private String m_szTexture = null;
	/**
	 * Made on the first draw, so the description can be read without a GL context. TextureManager
	 * keeps it registered and restores it after a context loss.
	 */
	private CGTexture m_Texture = null;

	private float m_fSize = 1;

	/** The current colour; GetR and the others give it in 0..255. */
	private float m_fR = 1.0f, m_fG = 1.0f, m_fB = 1.0f, m_fA = 1.0f;

	/**
	 * Reads a description in the AngelCode BMFont text layout (info size, common lineHeight
	 * scaleW scaleH, page file, chars count, one char line per glyph) plus common linePercent.
	 * The path already holds Platform.mainFolder; the atlas named by page sits beside it.
	 * Returns false when the file is missing or broken.
	 */
	public boolean Load(String szFileName)
	{
		InputStream stream = FileManager.OpenFile(szFileName);
		if (stream == null)
			return false;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String line;
			int glyph = 0;
			while ((line = reader.readLine()) != null)
			{
				Vector<String> keys = new Vector<String>();
				Vector<String> values = new Vector<String>();
				String tag = split(line, keys, values);
				if (tag.equals("info"))
				{
					m_fNativeSize = Float.parseFloat(value(keys, values, "size"));
				}
				else if (tag.equals("common"))
				{
					m_fLineHeight = Float.parseFloat(value(keys, values, "lineHeight"));
					m_fAtlasW = Float.parseFloat(value(keys, values, "scaleW"));
					m_fAtlasH = Float.parseFloat(value(keys, values, "scaleH"));
					m_fLinePercent = Float.parseFloat(value(keys, values, "linePercent"));
				}
				else if (tag.equals("page"))
				{
					m_szTexture = "/" + value(keys, values, "file");
				}
				else if (tag.equals("chars"))
				{
					int count = Integer.parseInt(value(keys, values, "count"));
					m_arrCode = new char[count];
					m_arrX = new int[count];
					m_arrY = new int[count];
					m_arrW = new int[count];
					m_arrH = new int[count];
					m_arrOffsX = new int[count];
					m_arrOffsY = new int[count];
					m_arrAdvance = new int[count];
				}
				else if (tag.equals("char"))
				{
					m_arrCode[glyph] = (char) Integer.parseInt(value(keys, values, "id"));
					m_arrX[glyph] = Integer.parseInt(value(keys, values, "x"));
					m_arrY[glyph] = Integer.parseInt(value(keys, values, "y"));
					m_arrW[glyph] = Integer.parseInt(value(keys, values, "width"));
					m_arrH[glyph] = Integer.parseInt(value(keys, values, "height"));
					m_arrOffsX[glyph] = Integer.parseInt(value(keys, values, "xoffset"));
					m_arrOffsY[glyph] = Integer.parseInt(value(keys, values, "yoffset"));
					m_arrAdvance[glyph] = Integer.parseInt(value(keys, values, "xadvance"));
					glyph++;
				}
			}
			reader.close();
			m_nGlyphs = glyph;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			m_nGlyphs = 0;
			return false;
		}
		// getDecodedCharIndex answers the current fallback when '?' is missing, so glyph 0 stays.
		m_cFallback = 0;
		m_cFallback = getDecodedCharIndex('?');
		m_fSize = m_fNativeSize;
		return true;
	}

	/**
	 * Splits 'tag key=value key="quoted value" ...' and returns the tag; '#' lines and blank
	 * lines give "".
	 */
	private static String split(String line, Vector<String> keys, Vector<String> values)
	{
		line = line.trim();
		if (line.length() == 0 || line.charAt(0) == '#')
			return "";
		int i = line.indexOf(' ');
		if (i < 0)
			return line;
		String tag = line.substring(0, i);
		while (i < line.length())
		{
			while (i < line.length() && line.charAt(i) == ' ')
				i++;
			int eq = line.indexOf('=', i);
			if (eq < 0)
				break;
			keys.addElement(line.substring(i, eq));
			int end;
			if (eq + 1 < line.length() && line.charAt(eq + 1) == '"')
			{
				end = line.indexOf('"', eq + 2);
				values.addElement(line.substring(eq + 2, end));
				end++;
			}
			else
			{
				end = line.indexOf(' ', eq);
				if (end < 0)
					end = line.length();
				values.addElement(line.substring(eq + 1, end));
			}
			i = end;
		}
		return tag;
	}

	private static String value(Vector<String> keys, Vector<String> values, String key)
	{
		return values.elementAt(keys.indexOf(key));
	}

	/**
	 * Glyph index of a Unicode character, or the fallback glyph when the font lacks it.
	 */
	public char getDecodedCharIndex(int nUnicode)
	{
		for (int i = 0; i < m_nGlyphs; i++)
		{
			if (m_arrCode[i] == nUnicode)
				return (char) i;
		}
		return m_cFallback;
	}

	/**
	 * Plain text to glyph indices, one char each; '\n' becomes the line marker.
	 */
	public String encodeDynamicString(String szText)
	{
		char[] out = new char[szText.length()];
		for (int i = 0; i < out.length; i++)
		{
			char c = szText.charAt(i);
			out[i] = (c == '\n') ? LINE_MARKER : getDecodedCharIndex(c);
		}
		return new String(out);
	}

	/**
	 * Glyph indices back to plain text; the line marker becomes '\n'.
	 */
	public String decodeDynamicString(String szText)
	{
		char[] out = new char[szText.length()];
		for (int i = 0; i < out.length; i++)
		{
			char c = szText.charAt(i);
			out[i] = (c == LINE_MARKER) ? '\n' : m_arrCode[glyph(c)];
		}
		return new String(out);
	}

	/**
	 * An index past the glyph table draws as the fallback glyph.
	 */
	private int glyph(char c)
	{
		return (c < m_nGlyphs) ? c : m_cFallback;
	}

	public void SetSize(float fSize)
	{
		m_fSize = fSize;
	}

	public float GetSize()
	{
		return m_fSize;
	}

	/**
	 * Height of one line of text at the current size.
	 */
	public float GetHeight()
	{
		return m_fLineHeight * m_fSize / m_fNativeSize;
	}

	/**
	 * Line pitch as a share of GetHeight.
	 */
	public float GetLineHeightPercent()
	{
		return m_fLinePercent;
	}

	/**
	 * Width of encoded text at the current size; line markers take no room.
	 */
	public float GetStringWidth(String szText)
	{
		int width = 0;
		for (int i = 0; i < szText.length(); i++)
		{
			char c = szText.charAt(i);
			if (c != LINE_MARKER)
				width += m_arrAdvance[glyph(c)];
		}
		return width * m_fSize / m_fNativeSize;
	}

	public void SetColor(int r, int g, int b, int a)
	{
		m_fR = r / 255.0f;
		m_fG = g / 255.0f;
		m_fB = b / 255.0f;
		m_fA = a / 255.0f;
	}

	public void SetColorRGBA(float r, float g, float b, float a)
	{
		m_fR = r;
		m_fG = g;
		m_fB = b;
		m_fA = a;
	}

	public int GetR()
	{
		return Math.round(m_fR * 255.0f);
	}

	public int GetG()
	{
		return Math.round(m_fG * 255.0f);
	}

	public int GetB()
	{
		return Math.round(m_fB * 255.0f);
	}

	public int GetA()
	{
		return Math.round(m_fA * 255.0f);
	}

	/**
	 * Draws in the current colour with (x, y) at the text's top left, in layout units placed by
	 * the game's screen offset.
	 */
	public void RenderString(String szText, float x, float y)
	{
		RenderString(szText, x, y, Graphic2D.LEFT | Graphic2D.TOP);
	}

	/**
	 * As above with Graphic2D anchor bits; 3 centres the text on (x, y).
	 */
	public void RenderString(String szText, float x, float y, int nAnchor)
	{
		Render(szText, x, y, nAnchor, Game.m_fScreenOffsetX, Game.m_fScreenOffsetY, szText.length(), m_fR, m_fG,
				m_fB, m_fA);
	}

	/**
	 * Draws in opaque white at most nLetters glyphs, placed by the layout's offsets.
	 */
	public void RenderString_gui(String szText, float x, float y, int nAlignment, float fLayoutOffsX,
			float fLayoutOffsY, int nLetters)
	{
		Render(szText, x, y, nAlignment, fLayoutOffsX, fLayoutOffsY, nLetters, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * As RenderString_gui in the current colour.
	 */
	public void RenderStringColor_gui(String szText, float x, float y, int nAlignment, float fLayoutOffsX,
			float fLayoutOffsY, int nLetters)
	{
		Render(szText, x, y, nAlignment, fLayoutOffsX, fLayoutOffsY, nLetters, m_fR, m_fG, m_fB, m_fA);
	}

	/**
	 * The anchor bits are read in UIStaticText's order: LEFT puts x at the left edge, else RIGHT
	 * at the right edge, else x is the centre; TOP puts y at the top, else BOTTOM at the bottom,
	 * else y is the middle. The anchor uses the whole text, so a partial letter count reveals it
	 * in place. Each glyph goes through Graphic2D's coloured DrawRegion, so FontTransforms apply.
	 */
	private void Render(String szText, float x, float y, int nAnchor, float fOffsX, float fOffsY, int nLetters,
			float r, float g, float b, float a)
	{
		if ((nAnchor & Graphic2D.LEFT) == 0)
		{
			if ((nAnchor & Graphic2D.RIGHT) != 0)
				x -= GetStringWidth(szText);
			else
				x -= GetStringWidth(szText) / 2.0f;
		}
		if ((nAnchor & Graphic2D.TOP) == 0)
		{
			if ((nAnchor & Graphic2D.BOTTOM) != 0)
				y -= GetHeight();
			else
				y -= GetHeight() / 2.0f;
		}

		if (m_Texture == null)
			m_Texture = TextureManager.CreateFilteredTexture(m_szTexture);

		float k = m_fSize / m_fNativeSize;
		float scale = UIScreen.m_fScreenScale;
		int count = Math.min(nLetters, szText.length());
		for (int i = 0; i < count; i++)
		{
			char c = szText.charAt(i);
			if (c == LINE_MARKER)
				continue;
			int n = glyph(c);
			if (m_arrW[n] > 0)
			{
				float x1 = x + m_arrOffsX[n] * k;
				float y1 = y + m_arrOffsY[n] * k;
				Graphic2D.DrawRegion(m_Texture,
						fOffsX + x1 * scale, fOffsY + y1 * scale,
						m_arrX[n] / m_fAtlasW, m_arrY[n] / m_fAtlasH,
						fOffsX + (x1 + m_arrW[n] * k) * scale, fOffsY + (y1 + m_arrH[n] * k) * scale,
						(m_arrX[n] + m_arrW[n]) / m_fAtlasW, (m_arrY[n] + m_arrH[n]) / m_fAtlasH,
						r, g, b, a);
			}
			x += m_arrAdvance[n] * k;
		}
	}
}
