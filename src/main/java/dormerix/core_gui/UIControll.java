package dormerix.core_gui;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of every control of a screen layout. Geometry is in layout units (the 800x480 frame);
 * the screen turns it into pixels with UIScreen.m_fScreenScale and GetOffsetXForLayout.
 */
public class UIControll
{
	protected int controllID;
	/**
	 * Type tag of the layout record: 1 image, 2 button, 3 check button, 4 static text, 5 panel.
	 */
	protected int m_nType;

	protected int left;
	protected int top;
	public int width;
	public int height;

	/** Pressed: set on touch-down over a button, cleared on the release. */
	protected boolean isSelected = false;
	protected boolean isChecked = false;
	/** An invisible control is neither drawn, updated nor touched. */
	protected boolean isVisible = true;
	/** An inactive control is still drawn but ignores touches. */
	protected boolean isActive = true;

	protected UIScreen ownScreen;
	/** Which GetOffsetXForLayout/GetOffsetYForLayout anchor places the control. */
	protected int m_nLayout = 0;
	/** The panel that scrolls and clips this control, or null. */
	protected UIPanel m_ParentPanel = null;

	/**
	 * Key tracks indexed by UIScreen.eAnimation_In, eAnimation_Idle and eAnimation_Out. The
	 * translate keys are absolute left/top positions in layout units, the scale keys factors and
	 * the rotation keys degrees.
	 */
	protected AnimationTrack[] m_AnimationTranslateX = new AnimationTrack[3];
	protected AnimationTrack[] m_AnimationTranslateY = new AnimationTrack[3];
	protected AnimationTrack[] m_AnimationScaleX = new AnimationTrack[3];
	protected AnimationTrack[] m_AnimationScaleY = new AnimationTrack[3];
	protected AnimationTrack[] m_AnimationRotation = new AnimationTrack[3];
	/** Number of idle keys; the idle animation wraps on it, so it is at least 1. */
	protected int m_nIdleMaxKeyIndex = 1;

	/** Milliseconds this control has been updated; advanced by the controls that use it. */
	protected int m_nLifeTime = 0;

	protected float m_fTouchDY = 0;
	/** Negative while no touch is held. */
	protected int m_nLastTouchY = -1;
	protected float m_fTouchWidthPercent = 0;

	/** Factor the control is drawn at while pressed; 1 means no change. */
	protected float m_fSizeOnSelect = 1.0f;

	/** Scale and angle (degrees) of the key applyAnimation picked last. */
	protected float m_fKeyScaleX = 1.0f;
	protected float m_fKeyScaleY = 1.0f;
	protected float m_fKeyAngle = 0;

	public UIControll()
	{
	}

	public void draw()
	{
	}

	public void update(int delta)
	{
	}

	/**
	 * Receives a touch in layout units. state is 1 down, 2 move, 0 up.
	 *
	 * @return true if the control used the touch
	 */
	public boolean checkTouch(int id, int state, int x, int y, int total)
	{
		return false;
	}

	/**
	 * Reads the id and the rectangle, the start every record shares.
	 */
	public boolean loadFrom(DataInputStream stream) throws IOException
	{
		controllID = stream.readInt();
		left = (int) stream.readFloat();
		top = (int) stream.readFloat();
		width = (int) stream.readFloat();
		height = (int) stream.readFloat();
		return true;
	}

	/**
	 * Reads the animation tail of a record: for In, Idle and Out in turn a key count n (at least
	 * 1), then n values for each track: translate x, translate y, scale x, scale y, rotation.
	 */
	protected void loadAnimations(DataInputStream stream) throws IOException
	{
		for (int anim = 0; anim < 3; anim++)
		{
			int keys = stream.readInt();
			m_AnimationTranslateX[anim] = readTrack(stream, keys);
			m_AnimationTranslateY[anim] = readTrack(stream, keys);
			m_AnimationScaleX[anim] = readTrack(stream, keys);
			m_AnimationScaleY[anim] = readTrack(stream, keys);
			m_AnimationRotation[anim] = readTrack(stream, keys);
		}
		m_nIdleMaxKeyIndex = m_AnimationTranslateX[UIScreen.eAnimation_Idle].m_arrValues.length;
	}

	private static AnimationTrack readTrack(DataInputStream stream, int keys) throws IOException
	{
		float[] values = new float[keys];
		for (int i = 0; i < keys; i++)
			values[i] = stream.readFloat();
		return new AnimationTrack(values);
	}

	/**
	 * Number of keys the control holds for one animation.
	 */
	int getKeyCount(int anim)
	{
		return m_AnimationTranslateX[anim].m_arrValues.length;
	}

	/**
	 * Takes position, scale and angle from the key of the screen's current animation, sampled
	 * as UIStaticText.draw does: one key per 33.33 ms, the idle keys wrapping.
	 */
	protected void applyAnimation()
	{
		int anim = ownScreen.m_nCurrentAnimation;
		int index = ownScreen.keyIndex();
		if (anim == UIScreen.eAnimation_Idle)
			index = index % m_nIdleMaxKeyIndex;
		left = (int) m_AnimationTranslateX[anim].m_arrValues[index];
		top = (int) m_AnimationTranslateY[anim].m_arrValues[index];
		m_fKeyScaleX = m_AnimationScaleX[anim].m_arrValues[index];
		m_fKeyScaleY = m_AnimationScaleY[anim].m_arrValues[index];
		m_fKeyAngle = m_AnimationRotation[anim].m_arrValues[index];
	}

	/**
	 * Draws a texture over the control's rectangle at its animated place. A control of a panel is
	 * shifted by the panel's offset and cut to the panel; it is drawn without scale or rotation.
	 */
	protected void drawTexture(CGTexture texture)
	{
		float scale = UIScreen.m_fScreenScale;
		float x = ownScreen.GetOffsetXForLayout(m_nLayout) + left * scale;
		float y = ownScreen.GetOffsetYForLayout(m_nLayout) + top * scale;

		if (m_ParentPanel != null)
		{
			m_ParentPanel.Clip();
			x -= m_ParentPanel.GetCurrentOffsetX() * scale;
			y -= m_ParentPanel.GetCurrentOffsetY() * scale;
			if (Graphic2D.CreateClippedGood(x, y, 0, 0, x + width * scale, y + height * scale, texture.GetU(1.0f),
					texture.GetV(1.0f)) > 0)
				Graphic2D.Render(texture);
			return;
		}

		float scalex = m_fKeyScaleX;
		float scaley = m_fKeyScaleY;
		if (isSelected)
		{
			scalex *= m_fSizeOnSelect;
			scaley *= m_fSizeOnSelect;
		}
		// degrees to radians
		Graphic2D.DrawRegionScaleRotate(texture, x, y, 0, 0, x + width * scale, y + height * scale, 1.0f, 1.0f,
				m_fKeyAngle * 0.017452778f, scalex, scaley);
	}

	protected boolean contains(int x, int y)
	{
		return x >= left && x <= left + width && y >= top && y <= top + height;
	}

	public void setActive(boolean active)
	{
		isActive = active;
	}

	public void setVisible(boolean visible)
	{
		isVisible = visible;
	}

	/**
	 * While pressed, the control is drawn scaled by factor (1.2 makes it a fifth larger).
	 */
	public void SetChangeSizeOnSelect(float factor)
	{
		m_fSizeOnSelect = factor;
	}

	public int getHeight()
	{
		return height;
	}

	/**
	 * Called by TextureManager.LoadDynamicTexture for a queued control. The layout's controls
	 * create their textures as they load them, so there is nothing to load here.
	 */
	public void LoadTexture()
	{
	}
}
