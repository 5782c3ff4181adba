package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.FileManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Base of every screen: the controls of one layout file, the static screen stack that
 * ApplicationData.Step swaps, the In/Idle/Out animations of the controls and a fade transition.
 *
 * Layouts are laid out in an 800x480 frame that is scaled to fit the surface
 * (m_fScreenScale) and placed by the anchor of each control (GetOffsetXForLayout).
 */
public class UIScreen
{
	public static final int eAnimation_In = 0;
	public static final int eAnimation_Idle = 1;
	public static final int eAnimation_Out = 2;

	public static final int eTransitionType_None = 0;
	public static final int eTransitionType_Black = 1;

	/** Size of the layout frame. */
	private static final int LAYOUT_WIDTH = 800;
	private static final int LAYOUT_HEIGHT = 480;

	private static final int TRANSITION_NONE = 0;
	private static final int TRANSITION_IN = 1;
	private static final int TRANSITION_OUT = 2;

	/** Pixels per layout unit: the frame fits the surface by the smaller ratio. */
	public static float m_fScreenScale = 1.0f;

	/** Set by ApplicationData.backPressed; Step then calls onBack of the current screen. */
	public static boolean m_bOnBackFlag = false;

	private static UIScreen m_CurrentScreen = null;
	private static UIScreen m_NextScreen = null;

	/** The screen asks to be closed; Step swaps it once its transition and Out animation end. */
	protected boolean readyForClose = false;
	/** Paint the parent screen underneath this one. */
	protected boolean bDrawParent = false;
	/**
	 * 0: input this screen leaves goes on to the game. 1: no input reaches the game, which still
	 * runs underneath. 2: the game neither runs nor draws.
	 */
	protected int m_nModalScreen = 1;
	/** Milliseconds of onUpdate since the screen was made. */
	protected float lifeTime = 0;

	protected int m_nCurrentAnimation = eAnimation_Idle;
	/** Milliseconds into the current animation. */
	protected int m_nCurrentAnimationTime = 0;

	/** Controls in drawing order; a panel comes before its controls. */
	Vector<UIControll> m_arrControlls = new Vector<UIControll>();

	private UIScreen m_Parent = null;

	/** Shortest In and Out tracks over the controls, in keys. */
	private int m_nInKeys = 1;
	private int m_nOutKeys = 1;

	private int m_nTransitionInType = eTransitionType_None;
	private int m_nTransitionOutType = eTransitionType_None;
	private int m_nTransitionTime = 0;
	private int m_nTransitionState = TRANSITION_NONE;
	private int m_nTransitionClock = 0;

	public UIScreen()
	{
	}

	public static UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}

	/**
	 * Replaces the current screen at once; the old one is told nothing.
	 */
	public static void SetCurrentScreen(UIScreen screen)
	{
		m_CurrentScreen = screen;
	}

	public static UIScreen GetNextScreen()
	{
		return m_NextScreen;
	}

	/**
	 * Queues the screen that replaces the current one when that one is ready to close.
	 */
	public static void SetNextScreen(UIScreen screen)
	{
		m_NextScreen = screen;
	}

	public UIScreen getParent()
	{
		return m_Parent;
	}

	public void setParent(UIScreen parent)
	{
		m_Parent = parent;
	}

	public int GetModalScreen()
	{
		return m_nModalScreen;
	}

	public boolean isReadyForClose()
	{
		return readyForClose;
	}

	/**
	 * Fits the layout frame to the surface by the smaller ratio: 1280x720 gives 1.5.
	 */
	private static void fitLayout()
	{
		if (ApplicationData.screenWidth <= 0 || ApplicationData.screenHeight <= 0)
			return;
		m_fScreenScale = Math.min(ApplicationData.screenWidth / (float) LAYOUT_WIDTH, ApplicationData.screenHeight
				/ (float) LAYOUT_HEIGHT);
	}

	/**
	 * Pixel x of the layout frame's left edge for a control anchor. The anchor's horizontal part
	 * (layout % 3) is 0 centred, 1 at the surface's left edge, 2 at its right edge; at 1280x720
	 * the centred frame starts at 40.
	 */
	public float GetOffsetXForLayout(int layout)
	{
		return spare(layout % 3, ApplicationData.screenWidth - LAYOUT_WIDTH * m_fScreenScale);
	}

	/**
	 * Pixel y of the frame's top edge; the anchor's vertical part (layout / 3) is 0 centred,
	 * 1 top, 2 bottom.
	 */
	public float GetOffsetYForLayout(int layout)
	{
		return spare(layout / 3, ApplicationData.screenHeight - LAYOUT_HEIGHT * m_fScreenScale);
	}

	private static float spare(int anchor, float space)
	{
		if (anchor == 1)
			return 0;
		if (anchor == 2)
			return space;
		return space / 2.0f;
	}

	/**
	 * Returns the control with this id, panels' controls included, or null.
	 */
	public UIControll findByID(int id)
	{
		for (int i = 0; i < m_arrControlls.size(); i++)
		{
			if (m_arrControlls.elementAt(i).controllID == id)
				return m_arrControlls.elementAt(i);
		}
		return null;
	}

	/**
	 * Reads a layout (*.lrs, see tools/BuildAssets.java): an int count of controls, then per
	 * control its type tag (1 image, 2 button, 3 check button, 4 static text, 5 panel), its
	 * anchor, the id of its panel (-1 for none, the panel coming earlier in the file) and the
	 * record the control reads itself with loadFrom.
	 */
	protected boolean loadFromFile(String path)
	{
		InputStream in = FileManager.OpenFile(path);
		if (in == null)
		{
			Log.DEBUG_LOG(Log.LOG_INFOS, "Layout not found: " + path);
			return false;
		}

		boolean loaded = true;
		DataInputStream stream = new DataInputStream(new BufferedInputStream(in));
		try
		{
			int count = stream.readInt();
			for (int i = 0; i < count && loaded; i++)
			{
				UIControll controll = newControll(stream.readInt());
				controll.ownScreen = this;
				controll.m_nLayout = stream.readInt();
				int panelID = stream.readInt();
				if (panelID >= 0)
					controll.m_ParentPanel = (UIPanel) findByID(panelID);
				loaded = controll.loadFrom(stream);
				if (loaded)
					m_arrControlls.addElement(controll);
			}
			stream.close();
		}
		catch (Exception e)
		{
			loaded = false;
		}
		if (!loaded)
			Log.DEBUG_LOG(Log.LOG_INFOS, "Layout loading error: " + path);

		// The In and Out animations last as long as the shortest track, so every control has
		// a key for every moment of them.
		for (int i = 0; i < m_arrControlls.size(); i++)
		{
			UIControll controll = m_arrControlls.elementAt(i);
			if (i == 0 || controll.getKeyCount(eAnimation_In) < m_nInKeys)
				m_nInKeys = controll.getKeyCount(eAnimation_In);
			if (i == 0 || controll.getKeyCount(eAnimation_Out) < m_nOutKeys)
				m_nOutKeys = controll.getKeyCount(eAnimation_Out);
		}
		return loaded;
	}

	private static UIControll newControll(int type) throws IOException
	{
		switch (type)
		{
			case 1:	return new UIImage();
			case 2:	return new UIButton();
			case 3:	return new UICheckButton();
			case 4:	return new UIStaticText();
			case 5:	return new UIPanel();
		}
		throw new IOException("Unknown control type " + type);
	}

	public void SetTransition(int inType, int outType, int timeMs)
	{
		m_nTransitionInType = inType;
		m_nTransitionOutType = outType;
		m_nTransitionTime = timeMs;
		StartTransitionIn();
	}

	public void StartTransitionIn()
	{
		m_nTransitionState = TRANSITION_IN;
		m_nTransitionClock = 0;
	}

	public void StartTransitionOut()
	{
		m_nTransitionState = TRANSITION_OUT;
		m_nTransitionClock = 0;
	}

	/**
	 * False only while an out-transition of a visible type is still running.
	 */
	public boolean IsTransitionOver()
	{
		return m_nTransitionState != TRANSITION_OUT || m_nTransitionOutType == eTransitionType_None
				|| m_nTransitionClock >= m_nTransitionTime;
	}

	public void StartAnimationIn()
	{
		m_nCurrentAnimation = eAnimation_In;
		m_nCurrentAnimationTime = 0;
	}

	public void StartAnimationOut()
	{
		m_nCurrentAnimation = eAnimation_Out;
		m_nCurrentAnimationTime = 0;
	}

	/**
	 * True unless the Out animation runs and has not reached its last key.
	 */
	public boolean IsAnimationOutOver()
	{
		return m_nCurrentAnimation != eAnimation_Out || keyIndex() >= m_nOutKeys - 1;
	}

	/**
	 * The key of the current animation: one per 33.33 ms, as UIStaticText.draw samples them.
	 */
	int keyIndex()
	{
		return (int) (m_nCurrentAnimationTime / 33.33f);
	}

	/**
	 * Advances the animation and transition clocks. In turns into Idle at its last key, and Out
	 * stays on its last key, so no control is asked for a key it does not have.
	 */
	private void advanceClocks(int deltaTime)
	{
		m_nTransitionClock += deltaTime;
		if (m_nTransitionState == TRANSITION_IN && m_nTransitionClock >= m_nTransitionTime)
			m_nTransitionState = TRANSITION_NONE;

		m_nCurrentAnimationTime += deltaTime;
		if (m_nCurrentAnimation == eAnimation_In && keyIndex() >= m_nInKeys - 1)
		{
			m_nCurrentAnimation = eAnimation_Idle;
			m_nCurrentAnimationTime = 0;
		}
		else
			if (m_nCurrentAnimation == eAnimation_Out && keyIndex() > m_nOutKeys - 1)
			{
				// the time of the last key: 3 keys end at 67 ms
				m_nCurrentAnimationTime = (int) ((m_nOutKeys - 1) * 33.33f) + 1;
			}
	}

	/**
	 * Advances the clocks and updates every visible control. A parent painted underneath keeps
	 * animating with this screen.
	 */
	public void onUpdate(int deltaTime)
	{
		lifeTime += deltaTime;
		advanceClocks(deltaTime);
		if (bDrawParent && m_Parent != null)
			m_Parent.advanceClocks(deltaTime);

		for (int i = 0; i < m_arrControlls.size(); i++)
		{
			UIControll controll = m_arrControlls.elementAt(i);
			if (controll.isVisible)
				controll.update(deltaTime);
		}
	}

	/**
	 * The parent (if painted underneath), the background, the controls, then the transition
	 * over all of them.
	 */
	public void paint()
	{
		if (bDrawParent && m_Parent != null)
			m_Parent.paint();
		drawBackground();
		drawControlls();
		drawTransition();
	}

	/**
	 * Paints nothing, so a screen over the game (the HUD) leaves the game visible.
	 */
	public void drawBackground()
	{
	}

	/**
	 * Draws the controls in layout order. The clip is reset to the surface before each control,
	 * since a panel's control leaves the panel's clip set.
	 */
	protected void drawControlls()
	{
		fitLayout();
		for (int i = 0; i < m_arrControlls.size(); i++)
		{
			Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
			m_arrControlls.elementAt(i).draw();
		}
		Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
	}

	/**
	 * A black transition fades from black as the screen comes in and to black as it goes; a
	 * finished out-fade stays black until the screen is swapped.
	 */
	protected void drawTransition()
	{
		float alpha = 0;
		float done = m_nTransitionTime > 0 ? Math.min(1.0f, m_nTransitionClock / (float) m_nTransitionTime) : 1.0f;
		if (m_nTransitionState == TRANSITION_IN && m_nTransitionInType == eTransitionType_Black)
			alpha = 1.0f - done;
		else
			if (m_nTransitionState == TRANSITION_OUT && m_nTransitionOutType == eTransitionType_Black)
				alpha = done;

		if (alpha > 0)
			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight,
					((long) (alpha * 255)) << 24);
	}

	/**
	 * Hands a touch to the controls, topmost first, in layout units: pixels less the anchor's
	 * offset, divided by the scale, plus the panel's offset for a panel's control (which is
	 * touched only inside the panel). Buttons then call onTouchDownAction/onTouchUpAction.
	 *
	 * @return true if a control used the touch
	 */
	public boolean keyTouchEvent(TouchCommand command)
	{
		fitLayout();
		boolean consumed = false;
		for (int i = m_arrControlls.size() - 1; i >= 0 && !consumed; i--)
		{
			UIControll controll = m_arrControlls.elementAt(i);
			float x = (command.areaX - GetOffsetXForLayout(controll.m_nLayout)) / m_fScreenScale;
			float y = (command.areaY - GetOffsetYForLayout(controll.m_nLayout)) / m_fScreenScale;
			UIPanel panel = controll.m_ParentPanel;
			if (panel != null)
			{
				if (!panel.contains((int) x, (int) y))
					continue;
				x += panel.GetCurrentOffsetX();
				y += panel.GetCurrentOffsetY();
			}
			consumed = controll.checkTouch(0, command.onPressed, (int) x, (int) y, 1);
		}

		// A release ends every press and drag.
		if (command.onPressed == 0)
		{
			for (int i = 0; i < m_arrControlls.size(); i++)
			{
				UIControll controll = m_arrControlls.elementAt(i);
				controll.isSelected = false;
				controll.m_fTouchDY = 0;
				controll.m_nLastTouchY = -1;
			}
		}
		return consumed;
	}

	public boolean keyEvent(KeyCommand command)
	{
		return false;
	}

	public boolean onTouchDownAction(int controllID)
	{
		return false;
	}

	public boolean onTouchUpAction(int controllID)
	{
		return false;
	}

	public void onExternalMethod(int id)
	{
	}

	public void onBack()
	{
	}

	/**
	 * Called by Step when this screen becomes current again after a child closed: it stays open
	 * and comes back in if it had started going out.
	 */
	public void onFocusBack()
	{
		readyForClose = false;
		if (m_nTransitionState == TRANSITION_OUT)
			m_nTransitionState = TRANSITION_NONE;
		if (m_nCurrentAnimation == eAnimation_Out)
			StartAnimationIn();
	}

	/**
	 * Called by Step just before the screen is swapped out.
	 */
	public void onDestroy()
	{
	}
}
