package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

/**
 * Text laid out in a fixed box. The font comes from ApplicationData and may be shared, so each
 * method that changes its size or colour puts the old value back.
 */
public class UIStaticTextField
{
	/** The top. */
	protected float top;
	/** The left. */
	protected float left;
	/** The width. */
	protected float width;
	/** The height. */
	protected float height;
	
	/** The font id. */
	protected int m_nFontID;
	/** The text. */
	protected String m_szText;
	/** The alignment. */
	protected int m_nAlignment;
	
	/** The lines. */
	protected Vector<String> m_szLines;
	/** The lines amount. */
	protected int m_nLines;
	/** The lines height. */
	protected float m_fLinesHeight;
	
	/** The font size. */
	protected float m_fFontSize;
	
	/** The auto size. */
	protected boolean m_bAutoSize;
	
	
	
	/**
	 * Checks if is scrollers needed.
	 * 
	 * @return true, if is scrollers needed
	 */
	public boolean isScrollersNeeded()
	{
		// One line never needs scrolling. The early return also leaves m_fLinesHeight as it was.
		if(m_nLines == 1)
		{
			return false;
		}
		// The shared font is set to this field's size only to measure, then restored on both
		// return paths.
		float fontSize = ApplicationData.getFontByID(m_nFontID).GetSize();
		ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
		m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
		if(m_fLinesHeight > height)
		{
			ApplicationData.getFontByID(m_nFontID).SetSize(fontSize);
			return true;
		}
		ApplicationData.getFontByID(m_nFontID).SetSize(fontSize);
		return false;
	}
	
	/**
	 * Sets the font size.
	 * 
	 * @param fFontSize the new font size
	 */
	public void setFontSize(float fFontSize)
	{
		m_fFontSize = fFontSize;
		// Called for its side effect of updating m_fLinesHeight. The result is ignored.
		isScrollersNeeded();
	}
	
	/**
	 * Sets the auto size.
	 * 
	 * @param bAutoSize the new auto size
	 */
	public void setAutoSize(boolean bAutoSize)
	{
		m_bAutoSize = bAutoSize;
	}
	
	/**
	 * Sets the text.
	 * 
	 * @param szText the new text
	 */
	public void setText(String szText)
	{
		// Clear the lines first so lines from the previous text are not kept.
		m_szLines.removeAllElements();
		
		m_szText = szText;
		m_nLines = Utils.getEncodedTextLines(m_nFontID, szText, m_szLines, m_fFontSize, width);
		// This must run before autoSize, because the autoSize loop reads m_fLinesHeight.
		isScrollersNeeded();
		if(m_bAutoSize)
		{
			autoSize();
		}
	}
	
	/**
	 * Adds the text.
	 * 
	 * @param szText the sz text
	 */
	public void addText(String szText)
	{
		// Adds a line without wrapping it and without changing m_szText. Going from 1 to 2 lines
		// switches draw to the multi-line path.
		m_szLines.addElement(szText);
		++m_nLines;
	}
	
	/**
	 * Auto size: shrinks the font size until the text fits the field.
	 */
	private void autoSize()
	{
		float oldFontSize = ApplicationData.getFontByID(m_nFontID).GetSize();
		// Shrinks the font by one unit and wraps again until all lines fit the height.
		while(m_fLinesHeight > height)
		{
			--m_fFontSize;
			m_szLines.clear();
			m_nLines = Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			m_fLinesHeight = m_szLines.size() * ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
		}
		
		// A single line is never wrapped, so it is also shrunk until it fits the width.
		if(m_nLines == 1)
		{
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			float curWidth = ApplicationData.getFontByID(m_nFontID).GetStringWidth(m_szText);
			while(curWidth > width)
			{
				ApplicationData.getFontByID(m_nFontID).SetSize(--m_fFontSize);
				curWidth = ApplicationData.getFontByID(m_nFontID).GetStringWidth(m_szText);
			}
			
		}
		ApplicationData.getFontByID(m_nFontID).SetSize(oldFontSize);
	}
	
	/**
	 * Sets the text alignment.
	 * 
	 * @param nAlignment the new text alignment
	 */
	public void SetTextAlignment(int nAlignment)
	{
		m_nAlignment = nAlignment;
	}
	
	/**
	 * Sets the alignment.
	 * 
	 * @param nAlignment the new alignment
	 */
	public void SetAlignment(int nAlignment)
	{
		SetTextAlignment(nAlignment);
	}
	
	/**
	 * Sets the font id.
	 * 
	 * @param nFontID the new font id
	 */
	public void SetFontID(int nFontID)
	{
		m_nFontID = nFontID;
	}
	
	/**
	 * Instantiates a new uI static text field.
	 * 
	 * @param fLeft the left
	 * @param fTop the top
	 * @param fWidth the width
	 * @param fHeight the height
	 */
	public UIStaticTextField(float fLeft,float fTop,float fWidth,float fHeight)
	{
		m_szText = new String("");
		// Value 3 sets none of the 4, 8, 0x10 or 0x20 flags, so text is centred both ways.
		m_nAlignment = 3;
		m_szLines = new Vector<String>();
		// With 1 line, draw renders m_szText directly before any setText.
		m_nLines = 1;
		m_fLinesHeight = 0.0f;
		m_bAutoSize = false;
		
		left = fLeft;
		top = fTop;
		width = fWidth;
		height = fHeight;
	}
	
	/**
	 * Draw debug clip.
	 */
	public void DrawDebugClip()
	{
		Graphic2D.SetColor(0xFF0000);
		// Fills the same screen rectangle that draw uses as its clip, then resets the colour to
		// black.
		Graphic2D.FillRect((int)(Game.m_fScreenOffsetX + left * UIScreen.m_fScreenScale), (int)(Game.m_fScreenOffsetY + top * UIScreen.m_fScreenScale), (int)(width * UIScreen.m_fScreenScale), (int)(height * UIScreen.m_fScreenScale));
		Graphic2D.SetColor(0x000000);
	}
	
	/**
	 * Draw.
	 * 
	 * @param fontR the red component of the text color
	 * @param fontG the green component of the text color
	 * @param fontB the blue component of the text color
	 * @param fontA the alpha component of the text color
	 */
	public void draw(int fontR, int fontG, int fontB, int fontA)
	{
		float yOffset = 0.0f;
		// Measured at this field's size, as the lines are drawn; the shared font's size is put back.
		float oldFontSize = ApplicationData.getFontByID(m_nFontID).GetSize();
		ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
		float curLineHeight = ApplicationData.getFontByID(m_nFontID).GetHeight() * ApplicationData.getFontByID(m_nFontID).GetLineHeightPercent();
		ApplicationData.getFontByID(m_nFontID).SetSize(oldFontSize);
		float linesHeight = m_szLines.size() * curLineHeight;
		if(linesHeight < height)
		{
			// 0x10: align top
			if((m_nAlignment & 0x10) != 0)
			{
				yOffset = 0.0f;
			}
			else
			{
				// 0x20: align bottom
				if((m_nAlignment & 0x20) != 0)
				{
					yOffset = height - linesHeight;
				}
				else
				{
					yOffset = (height - linesHeight) / 2.0f;
				}
			}
		}
		
		CGFont font = ApplicationData.getFontByID(m_nFontID);
		if(m_nLines != 1)
		{
			int clipX = Graphic2D.GetClipX();
			int clipY = Graphic2D.GetClipY();
			int clipW = Graphic2D.GetClipWidth();
			int clipH = Graphic2D.GetClipHeight();
			// The clip is the field rectangle in screen pixels, offset then scaled. The old clip
			// is restored after the loop.
			Graphic2D.SetClip((int)(Game.m_fScreenOffsetX + left * UIScreen.m_fScreenScale), (int)(Game.m_fScreenOffsetY + top * UIScreen.m_fScreenScale), (int)(width * UIScreen.m_fScreenScale), (int)(height * UIScreen.m_fScreenScale));
			
			float fontSize = ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			
			int r = ApplicationData.getFontByID(m_nFontID).GetR();
			int g = ApplicationData.getFontByID(m_nFontID).GetG();
			int b = ApplicationData.getFontByID(m_nFontID).GetB();
			int a = ApplicationData.getFontByID(m_nFontID).GetA();
			ApplicationData.getFontByID(m_nFontID).SetColor(fontR, fontG, fontB, fontA);
			for(int i = 0; i < m_szLines.size(); ++i)
			{
				String curString = m_szLines.elementAt(i);
				float xOffset = 0.0f;
				float lineWidth = font.GetStringWidth(curString);
				// 4: align left, 8: align right
				if(lineWidth < width && (m_nAlignment & 4) == 0)
				{
					if((m_nAlignment & 8) != 0)
					{
						xOffset = width - lineWidth;
					}
					else
					{
						xOffset = (width - lineWidth) / 2.0f;
					}
				}
				ApplicationData.getFontByID(m_nFontID).RenderString(curString, left + xOffset, top + yOffset + i * curLineHeight);
			}
			ApplicationData.getFontByID(m_nFontID).SetColor(r, g, b, a);
			ApplicationData.getFontByID(m_nFontID).SetSize(fontSize);
			Graphic2D.SetClip(clipX, clipY, clipW, clipH);
		}
		else
		{
			float fontSize = ApplicationData.getFontByID(m_nFontID).GetSize();
			ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
			
			int r = ApplicationData.getFontByID(m_nFontID).GetR();
			int g = ApplicationData.getFontByID(m_nFontID).GetG();
			int b = ApplicationData.getFontByID(m_nFontID).GetB();
			int a = ApplicationData.getFontByID(m_nFontID).GetA();
			ApplicationData.getFontByID(m_nFontID).SetColor(fontR, fontG, fontB, fontA);
			
			// Draws the unwrapped text with no clip.
			String curString = m_szText;
			float xOffset = 0.0f;
			float lineWidth = font.GetStringWidth(curString);
			if(lineWidth < width && (m_nAlignment & 4) == 0)
			{
				if((m_nAlignment & 8) != 0)
				{
					xOffset = width - lineWidth;
				}
				else
				{
					xOffset = (width - lineWidth) / 2.0f;
				}
			}
			ApplicationData.getFontByID(m_nFontID).RenderString(curString, left + xOffset, top + yOffset);
			
			ApplicationData.getFontByID(m_nFontID).SetColor(r, g, b, a);
			ApplicationData.getFontByID(m_nFontID).SetSize(fontSize);
		}
	}
};
