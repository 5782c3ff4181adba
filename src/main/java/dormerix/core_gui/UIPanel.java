package dormerix.core_gui;

import dormerix.core.MathExt;
import dormerix.graphic2d.Graphic2D;

/**
 * A window onto controls laid out side by side to its right, in absolute layout coordinates.
 * The controls are drawn shifted left by the panel's offset and cut to the panel's rectangle.
 * An active panel follows a sideways drag; an inactive one moves only by SetOffsetX.
 */
public class UIPanel extends UIImage
{
	private float m_fOffsetX = 0;
	/** Layout x of the last touch of a drag, negative while none is held. */
	private int m_nDragX = -1;

	public UIPanel()
	{
		m_nType = 5;
	}

	public void SetOffsetX(float offset)
	{
		m_fOffsetX = offset;
	}

	public float GetCurrentOffsetX()
	{
		return m_fOffsetX;
	}

	/**
	 * Panels scroll sideways only.
	 */
	public float GetCurrentOffsetY()
	{
		return 0;
	}

	/**
	 * The right end of the content, measured from the panel's left edge: the farthest right edge
	 * of its controls plus the margin the leftmost one keeps from the left edge, so a row of equal
	 * pages ends with the margin it starts with. The last page shows at GetMaxOffsetX() - width.
	 */
	public float GetMaxOffsetX()
	{
		int minLeft = Integer.MAX_VALUE;
		int maxRight = Integer.MIN_VALUE;
		for (int i = 0; i < ownScreen.m_arrControlls.size(); i++)
		{
			UIControll c = ownScreen.m_arrControlls.elementAt(i);
			if (c.m_ParentPanel != this)
				continue;
			minLeft = Math.min(minLeft, c.left);
			maxRight = Math.max(maxRight, c.left + c.width);
		}
		if (minLeft == Integer.MAX_VALUE)
			return width;
		return (maxRight - left) + (minLeft - left);
	}

	/**
	 * Sets the clip to the panel's rectangle on the surface.
	 */
	public void Clip()
	{
		float scale = UIScreen.m_fScreenScale;
		Graphic2D.SetClip((int) (ownScreen.GetOffsetXForLayout(m_nLayout) + left * scale),
				(int) (ownScreen.GetOffsetYForLayout(m_nLayout) + top * scale), (int) (width * scale),
				(int) (height * scale));
	}

	@Override
	public boolean checkTouch(int id, int state, int x, int y, int total)
	{
		if (!isVisible || !isActive)
			return false;

		if (state == 1)
		{
			if (!contains(x, y))
				return false;
			m_nDragX = x;
			return true;
		}
		if (m_nDragX < 0)
			return false;

		// Dragging left shows what lies to the right; the offset stays within the content.
		float offset = m_fOffsetX - (x - m_nDragX);
		m_fOffsetX = MathExt.Clamp(offset, 0, GetMaxOffsetX() - width);
		m_nDragX = state == 0 ? -1 : x;
		return true;
	}
}
