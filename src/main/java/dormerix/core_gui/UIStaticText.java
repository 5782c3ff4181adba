/*
 * A label control that draws an optional image and a text, either as one line or as wrapped lines
 * that can scroll, with alignment flags, colour, letter-by-letter reveal and per-screen keyframe
 * animation. setText wraps the text into m_szLines through Utils.getEncodedTextLines, and
 * isScrollersNeeded then measures m_fLinesHeight. Scroll, automateScroll, automateScroll2, update
 * and draw all use m_fLinesHeight - height as the scroll limit. The font object from
 * ApplicationData is shared, so every method that changes its size saves the old size first and
 * restores it afterwards. loadFrom reads the layout, image, sprite grid, alignment and text from a
 * binary stream in a fixed order.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.font.CGFont;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.util.Locale;
import java.util.Vector;

/**
 * Klasa reprezentuje statyczn¹ etykietê. Mo¿e byæ multi-line text (przewijalny), mo¿e zawieraæ obraz.
 *
 */
public class UIStaticText extends UIControll
{
	/**
	 * Optional image; when it is null, draw skips the image and renders only text.
	 */
	protected CGTexture texture = null;
	/**
	 * Sprite-sheet settings; an m_nSize above 1 makes draw pick one grid cell per frame instead of
	 * the whole texture.
	 */
	protected AnimationData animData = new AnimationData();
	protected String m_szText = new String("");
	/**
	 * Alignment bitmask as the code reads it: 4 left, 1 horizontal centre, 8 right, 0x10 top, 2
	 * vertical centre, 0x20 bottom. The default 3 is 1|2, centred both ways.
	 */
	protected int m_nAlignment = 3;
	protected int m_nCurrentAnimationFrame = 0;
	/**
	 * Current size used for rendering; autoSize may shrink it, and setText resets it to
	 * m_fDefaultFontSize.
	 */
	protected float m_fFontSize = 30;
	protected float m_fDefaultFontSize = 30;

	/**
	 * Wrapped lines of the encoded text; they are drawn only when m_nLines is not 1.
	 */
	protected Vector<String> m_szLines = new Vector<String>();
	/**
	 * A value of 1 selects the single-line path, which renders m_szText directly and ignores
	 * m_szLines.
	 */
	protected int m_nLines = 1;

	/**
	 * Total pixel height of the wrapped lines, refreshed by isScrollersNeeded and autoSize.
	 */
	protected float m_fLinesHeight = 0;
	/**
	 * Vertical scroll amount subtracted from the first line's y position; 0 shows the top of the
	 * text.
	 */
	protected float m_fMultiLineOffset = 0;
	/**
	 * Pause accumulator for automateScroll2, counted in the same units as its delta.
	 */
	protected float scrollDelay = 0;

	protected int m_nFontID = 0;

	/**
	 * The integer colour picks the render call in draw: full white at full alpha uses the plain
	 * renderer, any other value uses the coloured one.
	 */
	protected int m_nR = 255;
	protected int m_nG = 255;
	protected int m_nB = 255;
	protected int m_nA = 255;

	/**
	 * Normalised copies of m_nR..m_nA, kept in step by SetColor and passed to SetColorRGBA.
	 */
	protected float m_fR = 1.0f;
	protected float m_fG = 1.0f;
	protected float m_fB = 1.0f;
	protected float m_fA = 1.0f;

	protected boolean m_bAutoSize = false;
	protected boolean m_bClipping = false;
	protected boolean m_bInteractive = false;
	/**
	 * Number of letters to reveal; the large default lets every letter through. In multi-line text
	 * each line's length is subtracted before the next line is drawn.
	 */
	protected float m_fLetterToDraw = 1000000;
	/**
	 * Only the idle animation checks this flag; the in and out animations always overwrite
	 * position, scale and angle.
	 */
	public boolean m_bReadAnim = true;

	/**
	 * Rotation in degrees around the pivot, which is held in unscaled layout coordinates.
	 */
	protected float m_fAngle = 0;
	protected float m_fPivotPointX = 0;
	protected float m_fPivotPointY = 0;

	public UIStaticText()
	{
		// Type code 4 identifies this control kind to the base class.
		m_nType = 4;
	}

	public UIStaticText(int left, int top, int width, int height, int controllID)
	{
		m_nType = 4;

		this.controllID = controllID;
		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;
	}

	/** Konstruktor.
	 *
	 * @param left Lewy bok wygenerowanego obiektu
	 * @param top Górny bok
	 * @param width Szerokoœæ
	 * @param height Wysokoœæ
	 * @param texture obraz
	 * @param controllID ID konteolki
	 */
	public UIStaticText(int left, int top, int width, int height, CGTexture texture, int controllID)
	{
		m_nType = 4;

		this.controllID = controllID;
		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;
		this.texture = texture;

		isSelected = false;
		isVisible = true;
		isActive = true;
	}

	/** Konstruktor.
	 *
	 * @param left Lewy bok wygenerowanego obiektu
	 * @param top Górny bok
	 * @param width Szerokoœæ
	 * @param height Wysokoœæ
	 * @param path Œcie¿ka do obrazu
	 * @param controllID ID konteolki
	 */
	public UIStaticText(int left, int top, int width, int height, String path, int controllID)
	{
		m_nType = 4;

		this.texture = TextureManager.CreateFilteredTexture(path);
		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;

		this.controllID = controllID;

		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}
	/**
	 * Drives a typewriter effect. For example, a count of 5 with lines "abc" and "defg" passes 5
	 * to the first line and 2 to the second.
	 */
	public void SetLetterToDraw(float count)
	{
		m_fLetterToDraw = count;
	}
	public float GetLetterToDraw()
	{
		return m_fLetterToDraw;
	}
	public void SetInteractive(boolean state)
	{
		m_bInteractive = state;
	}
	public boolean GetInteractive()
	{
		return m_bInteractive;
	}
	/**
	 * Stores both forms of the colour; for example, 128 becomes about 0.502 in the float copy.
	 */
	public void SetColor(int color_r, int color_g, int color_b, int color_a)
	{
		m_nR = color_r;
		m_nG = color_g;
		m_nB = color_b;
		m_nA = color_a;
		m_fR = (float) color_r / 255.0f;
		m_fG = (float) color_g / 255.0f;
		m_fB = (float) color_b / 255.0f;
		m_fA = (float) color_a / 255.0f;
	}

	public void SetClipping(boolean clip)
	{
		m_bClipping = clip;
	}

	public void SetFontID(int id)
	{
		m_nFontID = id;
	}

	/**
	 * Clamps only in the direction of movement. With m_fLinesHeight 300 and height 200, moving
	 * from 90 by +20 stops at 100, and moving from 5 by -10 stops at 0.
	 */
	public void Scroll(float offset)
	{
		m_fMultiLineOffset = m_fMultiLineOffset + offset;

		if (offset < 0 && m_fMultiLineOffset < 0)
			m_fMultiLineOffset = 0;
		else
			if (offset > 0 && m_fMultiLineOffset > m_fLinesHeight - this.height)
				m_fMultiLineOffset = m_fLinesHeight - this.height;
	}

	public void setMultiLineScrollPos(float offset)
	{
		m_fMultiLineOffset = offset;
	}

	/**
	 * Loops the scroll: once the offset passes the whole text height, it jumps to -height so the
	 * text comes back in from below.
	 */
	public void automateScroll(float delta)
	{
		m_fMultiLineOffset = m_fMultiLineOffset + delta;
		if (m_fMultiLineOffset > m_fLinesHeight)
			m_fMultiLineOffset = -height;
	}

	/** Funkcja pozwala na przewijanie animowane przewijanie textu
	 * */
	public void automateScroll2(float delta)
	{
		// Works in three phases: it holds at offset 0 until scrollDelay passes half the width,
		// then scrolls, then holds at the bottom until scrollDelay passes the full width, then
		// restarts. With width 200, the waits end at 100 and 200 units of delta.
		float threshold = width * 0.5f;
		if (this.scrollDelay > threshold)
		{
			m_fMultiLineOffset = m_fMultiLineOffset + delta;
			if (m_fMultiLineOffset >= m_fLinesHeight - this.height)
			{
				m_fMultiLineOffset = m_fLinesHeight - this.height;
				// scrollDelay grows again only while the text is held at the bottom, because the
				// scrolling phase leaves it unchanged.
				scrollDelay = scrollDelay + delta;

				if (scrollDelay > threshold * 2.0f)
				{
					scrollDelay = 0;
					m_fMultiLineOffset = 0;
				}
			}
		}
		else
		{
			scrollDelay = scrollDelay + delta;
			m_fMultiLineOffset = 0;
		}

	}
	/** W przypadku textu wielolinijkowego informuje o tym czy text mo¿e byæ jeszcze przrewijany w gór,
	 */
	public boolean isScrollMin()
	{
		// Returns true at the top of the text, including when an offset has gone negative.
		if (m_fMultiLineOffset <= 0)
			return true;
		return false;
	}

	/** W przypadku textu wielolinijkowego informuje o tym czy text mo¿e byæ jeszcze przrewijany w dó³,
	 */
	public boolean isScrollMax()
	{
		// Compared with the same limit that Scroll and update clamp to.
		if (m_fMultiLineOffset >= m_fLinesHeight - this.height)
			return true;
		return false;
	}

	public void setFontSize(float size)
	{
		// The existing m_szLines are not rewrapped here; only m_fLinesHeight is remeasured at the
		// new size.
		m_fFontSize = size;
		m_fDefaultFontSize = size;
		isScrollersNeeded();
	}

	/** Metoda pozwala na ustawienie czy rozmiar textu ma byæ zmieniany dynamicznie wg wielkoœci kontrolki
	 *
	 * @param autoSize - true/false
	 */
	public void setAutoSize(boolean autoSize)
	{
		this.m_bAutoSize = autoSize;
	}

	/** Metoda ustawia takie wielkoœci fontu aby text mieœci³ siê w kontrolce.
	 */
	private void autoSize()
	{
		// First drops the size by 1 each step, rewrapping every time, until the lines fit the
		// height. Then, if one line is left, it keeps shrinking until that line fits the width.
		// The shared font size is put back at the end.
		CGFont font = ApplicationData.getFontByID(m_nFontID);
		float storedSize = font.GetSize();
		while (m_fLinesHeight > height)
		{
			m_fFontSize--;
			m_szLines.clear();
			m_nLines = Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
			font.SetSize(m_fFontSize);
			m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight()
					* ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
		}

		// Uses the line count from the last rewrap, so text that still wraps into several lines
		// skips the width check.
		if (m_nLines == 1)
		{
			font.SetSize(m_fFontSize);
			float textWidth = font.GetStringWidth(m_szText);
			while (textWidth > width)
			{
				m_fFontSize--;
				font.SetSize(m_fFontSize);
				textWidth = font.GetStringWidth(m_szText);
			}
		}
		// Restores the shared font's size so other controls that use the same font ID keep their
		// size.
		font.SetSize(storedSize);
	}

	public boolean isScrollersNeeded()
	{
		// For single-line text, m_fLinesHeight is left unchanged.
		if (m_nLines == 1)
			return false;

		// The shared font is resized only for this measurement and restored before either return.
		float fontSize = ApplicationData.getFontByID(m_nFontID).GetSize();

		ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);

		m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight()
				* ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();

		if (m_fLinesHeight > this.height)
		{
			// Adds half a line of height to the scroll range. For example, 10 lines of height 30
			// at 100% gives 300, which is more than 200, so the range becomes 315.
			m_fLinesHeight = m_fLinesHeight + (ApplicationData.getFontByID(m_nFontID).GetHeight()) / 2.0f;
			ApplicationData.getFontByID(m_nFontID).SetSize(fontSize);
			return true;
		}
		else
		{
			ApplicationData.getFontByID(m_nFontID).SetSize(fontSize);
			return false;
		}

	}

	/** Zwraca text szablonu.
	 *
	 * @return text w szablonie
	 */
	public String getText()
	{
		return this.m_szText;
	}

	/** Ustawia text szablonu
	 *
	 * @param text
	 */
	public void setText(String text)
	{
		// Resets scrolling and the font size before rewrapping, so a new text does not keep an old
		// offset or an autoSize-shrunk size.
		m_fMultiLineOffset = 0;
		scrollDelay = 0;

		m_fFontSize = m_fDefaultFontSize;
		m_szLines.clear();
		m_szText = text;
		m_nLines = Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
		// Must run before autoSize, because autoSize loops on the m_fLinesHeight this call
		// computes.
		isScrollersNeeded();

		if (m_bAutoSize)
		{
			autoSize();
		}

	}

	/** Ustawia text szablonu
	 *
	 * @param text text
	 * @param caps czy text ma byæ uppercase
	 */
	public void setText(String text, boolean caps)
	{
		if (caps)
		{
			// Text is stored in the font's encoded form, so it is decoded, converted to upper case
			// with the default locale and encoded again.
			String txt = ApplicationData.getFontByID(m_nFontID).decodeDynamicString(text);
			txt = txt.toUpperCase(Locale.getDefault());
			text = ApplicationData.getFontByID(m_nFontID).encodeDynamicString(txt);
			setText(text);
		}
		else
		{
			setText(text);
		}

	}

	public void addText(String text)
	{
		// Appends one line as is, without wrapping and without changing m_szText. A control that
		// had 1 line now has 2, so draw switches to the wrapped-line path.
		m_szLines.addElement(text);
		m_nLines++;
		isScrollersNeeded();
	}

	/** Ustawia obraz wygenerowanego obiektu.
	 *
	 * @param texture obraz
	 */
	public void setTexture(CGTexture texture)
	{
		this.texture = texture;
	}

	/** Ustawia obraz wygenerowanego obiektu.
	 *
	 * @param tex_name Œcie¿ka do obrazu
	 */
	public void setTexture(String tex_name)
	{
		this.texture = TextureManager.CreateFilteredTexture(tex_name);
	}

	/** Zwraca klasê z animacj¹.
	 *
	 * @return animacja
	 */
	public AnimationData getAnimationData()
	{
		return animData;
	}

	public void setAngle(float mangle)
	{
		// Pivots around the centre of the control's rectangle.
		setAngle(mangle, (float) left + width / 2.0f, (float) top + height / 2.0f);
	}

	public void setAngle(float angle, float pivotPointX, float pivotPointY)
	{
		m_fAngle = angle;
		m_fPivotPointX = pivotPointX;
		m_fPivotPointY = pivotPointY;

	}

	@Override
	public void draw()
	{
		if (!isVisible)
			return;

		float storedSize = 0;
		float cof = 0;
		// Sets the font colour on every draw, because the font object is shared.
		ApplicationData.getFontByID(m_nFontID).SetColorRGBA(m_fR, m_fG, m_fB, m_fA);
		// Layout offsets are added to every position after it is multiplied by the screen scale.
		float layoffsx = ownScreen.GetOffsetXForLayout(m_nLayout);
		float layoffsy = ownScreen.GetOffsetYForLayout(m_nLayout);
		float clipx = 0;
		float clipy = 0;
		// The parent panel's clip and scroll offsets are subtracted from the text positions only;
		// the image is drawn without them.
		if (m_ParentPanel != null)
		{
			m_ParentPanel.Clip();
			clipx = m_ParentPanel.GetCurrentOffsetX();
			clipy = m_ParentPanel.GetCurrentOffsetY();
		}

		float scalex = 1.0f;
		float scaley = 1.0f;
		if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_In)
		{
			// Keyframe index from the screen's animation time, for example a time of 100 gives
			// index 3. The in animation overwrites left, top, scale and angle, and moves the pivot
			// to the new centre.
			int index = (int) (ownScreen.m_nCurrentAnimationTime / 33.33f);
			left = (int) m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			top = (int) m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[index];

			scalex = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			scaley = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			m_fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[index];

			m_fPivotPointX = (float) left + width / 2.0f;
			m_fPivotPointY = (float) top + height / 2.0f;
		}
		else
			if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Idle)
			{
				int index = m_nIdleMaxKeyIndex;
				// The idle track loops; a time of 500 with m_nIdleMaxKeyIndex 10 gives frame 15,
				// and 15 % 10 = 5.
				index = (int) (ownScreen.m_nCurrentAnimationTime / 33.33f) % index;
				if (m_bReadAnim)
				{
					left = (int) m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
					top = (int) m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[index];
					scalex = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
					scaley = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[index];
					m_fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[index];
					m_fPivotPointX = (float) left + width / 2.0f;
					m_fPivotPointY = (float) top + height / 2.0f;
				}
			}

		// Checked with its own if rather than in the else chain above; it uses the same indexing
		// as the in animation.
		if (ownScreen.m_nCurrentAnimation == UIScreen.eAnimation_Out)
		{
			int index = (int) (ownScreen.m_nCurrentAnimationTime / 33.33f);
			left = (int) m_AnimationTranslateX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			top = (int) m_AnimationTranslateY[ownScreen.m_nCurrentAnimation].m_arrValues[index];

			scalex = m_AnimationScaleX[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			scaley = m_AnimationScaleY[ownScreen.m_nCurrentAnimation].m_arrValues[index];
			m_fAngle = m_AnimationRotation[ownScreen.m_nCurrentAnimation].m_arrValues[index];

			m_fPivotPointX = (float) left + width / 2.0f;
			m_fPivotPointY = (float) top + height / 2.0f;
		}

		float angle = m_fAngle;
		// The font transform is applied only when rotation or scale differ from the identity, and
		// it is always reset at the end of draw.
		if (angle != 0 || scalex != 1.0f || scaley != 1.0f)
		{
			float x = layoffsx + m_fPivotPointX * UIScreen.m_fScreenScale;
			float y = layoffsy + m_fPivotPointY * UIScreen.m_fScreenScale;
			// degrees to radians
			Graphic2D.FontTransforms(angle * 0.017452778f, scalex, scaley, x, y);
		}

		if (texture != null)
		{
			if (animData.m_nSize > 1)
			{
				// Frames run across the grid row by row. With a 4x2 grid, frame 5 is column 1, row
				// 1, so u runs 0.25 to 0.5 and v runs 0.5 to 1.0.
				int framex = m_nCurrentAnimationFrame % animData.m_nGridSizeX;
				int framey = m_nCurrentAnimationFrame / animData.m_nGridSizeX;
				float texx1 = (float) framex / ((float) animData.m_nGridSizeX);
				float texy1 = (float) framey / ((float) animData.m_nGridSizeY);
				float texx2 = texx1 + 1.0f / (float) animData.m_nGridSizeX;
				float texy2 = texy1 + 1.0f / (float) animData.m_nGridSizeY;
				Graphic2D.DrawRegion(texture, layoffsx + left * UIScreen.m_fScreenScale, layoffsy + top
						* UIScreen.m_fScreenScale, texx1, texy1, layoffsx + (left + width) * UIScreen.m_fScreenScale,
						layoffsy + (top + height) * UIScreen.m_fScreenScale, texx2, texy2);
			}
			else
			{
				Graphic2D.DrawRegion(texture, layoffsx + left * UIScreen.m_fScreenScale, layoffsy + top
						* UIScreen.m_fScreenScale, 0, 0, layoffsx + (left + width) * UIScreen.m_fScreenScale,
						layoffsy + (top + height) * UIScreen.m_fScreenScale, 1.0f, 1.0f);
			}
		}

		// Single line: an anchor point is picked from the alignment bits, and the same bits are
		// passed to the renderer to place the text around that point.
		if (m_nLines == 1)
		{
			float yPos = top + height / 2.0f;
			float xPos = left + width / 2.0f;

			if ((m_nAlignment & 4) > 0)
			{
				xPos = left;
			}
			else
				if ((m_nAlignment & 8) > 0)
				{
					xPos = left + width;
				}

			if ((m_nAlignment & 0x10) > 0)
			{

				yPos = top;
			}
			else
				if ((m_nAlignment & 0x20) > 0)
				{
					yPos = top + height;
				}

			// Renders at this control's own size and then restores the shared font.
			storedSize = ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);

			if (m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
			{

				ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szText, xPos - clipx, yPos - clipy,
						m_nAlignment, layoffsx, layoffsy, (int) m_fLetterToDraw);
			}
			else
			{
				ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
				ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szText, xPos - clipx, yPos - clipy,
						m_nAlignment, layoffsx, layoffsy, (int) m_fLetterToDraw);
			}
			ApplicationData.getFontByID(m_nFontID).SetSize(storedSize);
		}
		else
		{
			// This wrapped path runs when the lines are taller than the control, and it applies
			// the scroll offset.
			if (isScrollersNeeded())
			{
				// Saves the current clip rectangle so it can be restored after the optional clip
				// below.
				int cx = Graphic2D.GetClipX();
				int cy = Graphic2D.GetClipY();
				int cw = Graphic2D.GetClipWidth();
				int ch = Graphic2D.GetClipHeight();

				if (m_bClipping)
					Graphic2D.SetClip((int) (layoffsx + left * UIScreen.m_fScreenScale), (int) (layoffsy + top
							* UIScreen.m_fScreenScale), (int) (width * UIScreen.m_fScreenScale), (int) (height
							* UIScreen.m_fScreenScale));

				storedSize = ApplicationData.getFontByID(m_nFontID).GetSize();
				ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
				float startYpos = top;
				int alignment;
				// When clipping, the alignment is remapped to top-anchored 0x10 while keeping one
				// horizontal bit: 20 = 0x10|4, 17 = 0x10|1, 24 = 0x10|8, and plain 16 when none is
				// set.
				if (m_bClipping)
				{
					if ((m_nAlignment & 4) != 0)
					{
						alignment = 20;
					}
					else
						if ((m_nAlignment & 1) != 0)
						{
							alignment = 17;
						}
						else
							if ((m_nAlignment & 8) != 0)
							{
								alignment = 24;
							}
							else
							{
								alignment = 16;
							}
				}
				else
					alignment = m_nAlignment;
				float allTextHeight = (ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData
						.getFontByID(m_nFontID).GetLineHeightPercent());
				cof = 0;

				// Vertical centre by default. With bit 2, the block is raised by half of (lines-1)
				// line heights; with bit 0x20, it is raised by (lines+1) half-lines from the
				// bottom edge.
				startYpos = (float) top + height / 2.0f;

				if ((m_nAlignment & 0x10) > 0)
				{
					cof = 0;
					startYpos = top;
				}
				else
					if ((m_nAlignment & 0x20) > 0)
					{
						cof = m_nLines + 1;
						startYpos = (float) (top + height);
						startYpos = startYpos - cof * allTextHeight / 2.0f;
					}
					else
						if ((m_nAlignment & 2) > 0)
						{
							cof = m_nLines - 1;
							startYpos = startYpos - cof * allTextHeight / 2.0f;
						}

				// Keeps the first line from starting above the control. For example, 5 lines of 30
				// centred in a height of 100 give 50 - 60 = -10, which is clamped to top; the
				// extra text is reached by scrolling.
				if (startYpos < top)
					startYpos = top;

				float xpos = left;
				if ((alignment & 1) != 0)
				{
					xpos = left + width / 2.0f;
				}
				else
					if ((alignment & 8) != 0)
					{
						xpos = left + width;
					}

				startYpos = startYpos - m_fMultiLineOffset;
				// A single letter budget runs across all lines in order, so the reveal continues
				// from one line into the next.
				int letterCount = (int) m_fLetterToDraw;
				if (m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
				{
					for (int lcntr = 0; lcntr < m_szLines.size(); lcntr++)
					{
						ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(lcntr), xpos - clipx,
								startYpos + lcntr * allTextHeight - clipy, alignment, layoffsx, layoffsy, letterCount);
						letterCount -= m_szLines.elementAt(lcntr).length();
					}
				}
				else
				{
					ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
					for (int lcntr = 0; lcntr < m_szLines.size(); lcntr++)
					{
						ApplicationData.getFontByID(m_nFontID).RenderStringColor_gui(m_szLines.elementAt(lcntr),
								xpos - clipx, startYpos + lcntr * allTextHeight - clipy, alignment, layoffsx, layoffsy,
								letterCount);
						letterCount -= m_szLines.elementAt(lcntr).length();
					}
				}
				ApplicationData.getFontByID(m_nFontID).SetSize(storedSize);
				Graphic2D.SetClip(cx, cy, cw, ch);
			}
			else
			{
				// Wrapped path for text that fits: no scrolling, and the original alignment is
				// passed to the renderer.
				int cx = Graphic2D.GetClipX();
				int cy = Graphic2D.GetClipY();
				int cw = Graphic2D.GetClipWidth();
				int ch = Graphic2D.GetClipHeight();

				if (m_bClipping)
					Graphic2D.SetClip((int) (layoffsx + left * UIScreen.m_fScreenScale), (int) (layoffsy + top
							* UIScreen.m_fScreenScale), (int) (width * UIScreen.m_fScreenScale), (int) (height
							* UIScreen.m_fScreenScale));

				storedSize = ApplicationData.getFontByID(m_nFontID).GetSize();
				ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);

				float yPos = top + height / 2.0f;

				if ((m_nAlignment & 0x10) > 0)
				{
					yPos = top;
				}
				else
					if ((m_nAlignment & 0x20) > 0)
					{
						yPos = top + height;
					}

				float lineHeight = ((ApplicationData.getFontByID(m_nFontID).GetHeight()) * (ApplicationData
						.getFontByID(m_nFontID).GetLineHeightPercent()));
				// The block is shifted up by half its height for every vertical mode. For top
				// alignment this goes above top, and the clamp below pulls it back.
				yPos = yPos - (m_nLines - 1) * lineHeight / 2.0f;

				if (yPos < top)
					yPos = top;

				float xPos = left;
				if ((m_nAlignment & 1) != 0)
				{
					xPos = left + width / 2.0f;
				}
				else
					if ((m_nAlignment & 8) != 0)
					{
						xPos = left + width;
					}

				int letterCount = (int) m_fLetterToDraw;
				if (m_nR == 255 && m_nG == 255 && m_nB == 255 && m_nA == 255)
				{
					for (int lcntr = 0; lcntr < m_szLines.size(); lcntr++)
					{
						ApplicationData.getFontByID(m_nFontID).RenderString_gui(m_szLines.elementAt(lcntr), xPos
								- clipx, yPos + lcntr
								* ((ApplicationData.getFontByID(m_nFontID).GetHeight()) * (ApplicationData
										.getFontByID(m_nFontID).GetLineHeightPercent())) - clipy, m_nAlignment,
								layoffsx, layoffsy, letterCount);
						letterCount -= m_szLines.elementAt(lcntr).length();
					}
				}
				else
				{
					ApplicationData.getFontByID(m_nFontID).SetColor(m_nR, m_nG, m_nB, m_nA);
					for (int lcntr = 0; lcntr < m_szLines.size(); lcntr++)
					{
						ApplicationData.getFontByID(
								m_nFontID).RenderStringColor_gui(m_szLines.elementAt(lcntr), xPos - clipx, yPos + lcntr
								* ((ApplicationData.getFontByID(m_nFontID).GetHeight()) * (ApplicationData
										.getFontByID(m_nFontID).GetLineHeightPercent())) - clipy, m_nAlignment,
								layoffsx, layoffsy, letterCount);
						letterCount -= m_szLines.elementAt(lcntr).length();
					}
				}
				ApplicationData.getFontByID(m_nFontID).SetSize(storedSize);
				Graphic2D.SetClip(cx, cy, cw, ch);
			}
		}
		// Undoes any FontTransforms call made above, so later drawing is not rotated or scaled.
		Graphic2D.ResetFontTransforms();
	}

	@Override
	public void update(int delta)
	{
		super.update(delta);

		if (isVisible)
		{

			// The frame is recomputed from the accumulated lifetime each time. For example, 250
			// with a frame time of 100 and a size of 4 gives frame 2.
			m_nCurrentAnimationFrame = 0;

			m_nLifeTime = m_nLifeTime + delta;
			m_nCurrentAnimationFrame = m_nLifeTime / animData.m_nFrameTime;
			m_nCurrentAnimationFrame = m_nCurrentAnimationFrame % animData.m_nSize;

			if (m_bInteractive)
			{
				// Dragging down (positive m_fTouchDY) lowers the offset and shows earlier lines;
				// the result is clamped to 0..m_fLinesHeight - height.
				m_fMultiLineOffset = m_fMultiLineOffset - m_fTouchDY;

				if (m_fMultiLineOffset < 0)
					m_fMultiLineOffset = 0;
				else
					if (m_fMultiLineOffset >= m_fLinesHeight - this.height)
						m_fMultiLineOffset = m_fLinesHeight - this.height;

			}
		}
	}

	/** Funkcja odbiera dotkniecia
	 *
	 * @param id
	 * @param state
	 * @param x
	 * @param y
	 * @return true, jesli kontrolka zareagowala na dotkniecie
	 */
	@Override
	public boolean checkTouch(int id, int state, int x, int y, int total)
	{
		// Controls that are not interactive never take touches, so touches reach other controls.
		if (!m_bInteractive)
			return false;

		if (isVisible && isActive)
			if (x >= left && x <= left + width && y >= top && y <= top + height)
			{
				// Horizontal touch position as a fraction of the width, for example x = left +
				// width/2 gives 0.5.
				m_fTouchWidthPercent = (((float) x) - left) / width;
				// A negative m_nLastTouchY means there is no earlier sample, so the first touch
				// only records y and leaves m_fTouchDY unchanged.
				if (m_nLastTouchY >= 0)
				{
					m_fTouchDY = y - m_nLastTouchY;
				}

				m_nLastTouchY = y;

				return true;
			}

		return false;
	}

	public void setAlignment(int alignment)
	{
		this.m_nAlignment = alignment;
	}

	/** Metoda wczytuje ustawienia z pliku.
	 *
	 * @param stream strumieñ
	 */
	@Override
	public boolean loadFrom(DataInputStream stream)
	{
		try
		{
			// Fields must be read in exactly this order and with these types; position and size
			// are stored as floats and truncated to int.
			controllID = stream.readInt();
			left = (int) stream.readFloat();
			top = (int) stream.readFloat();
			width = (int) stream.readFloat();
			height = (int) stream.readFloat();
			String texturename = Utils.importString(stream);
			// An empty name keeps the current texture; otherwise the path is looked up under
			// "/menu/".
			if (texturename.length() > 0)
			{
				texturename = "/menu/" + texturename;
				texture = TextureManager.CreateFilteredTexture(texturename);
			}

			animData.m_nSize = stream.readInt();

			animData.m_nGridSizeX = stream.readInt();
			animData.m_nGridSizeY = stream.readInt();

			animData.m_nFrameTime = stream.readInt();

			int halign = stream.readInt();
			int valign = stream.readInt();

			// Horizontal code 1 becomes left (4), 2 becomes centre (1), and any other value
			// becomes right (8). Vertical codes map the same way to 0x10, 2 and 0x20.
			m_nAlignment = 0;
			if (halign == 1)
			{
				m_nAlignment = m_nAlignment | 4;
			}
			else
				if (halign == 2)
				{
					m_nAlignment = m_nAlignment | 1;
				}
				else
				{
					m_nAlignment = m_nAlignment | 8;
				}

			if (valign == 1)
			{
				m_nAlignment = m_nAlignment | 0x10;
			}
			else
				if (valign == 2)
				{
					m_nAlignment = m_nAlignment | 2;
				}
				else
				{
					m_nAlignment = m_nAlignment | 0x20;
				}

			// The text is assigned directly rather than through setText, so m_szLines, m_nLines
			// and the font size are not recomputed here.
			m_szText = Utils.importString(stream);

			loadAnimations(stream);
		}
		catch (Exception ex)
		{
			// Any read failure returns false; fields read before the failure keep their new
			// values.
			Log.DEBUG_LOG(Log.LOG_INFOS, "UIImage loading error!!!");
			return false;
		}

		return true;
	}

}
