package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A button with a checked state. A touch-down toggles the state before the screen's
 * onTouchDownAction runs, so the action reads the new state. While checked, the mark texture is
 * drawn over the button.
 */
public class UICheckButton extends UIButton
{
	protected CGTexture m_MarkTexture = null;

	public UICheckButton()
	{
		m_nType = 3;
	}

	public void setCheck(boolean check)
	{
		isChecked = check;
	}

	public boolean getCheck()
	{
		return isChecked;
	}

	@Override
	protected void press()
	{
		isChecked = !isChecked;
		super.press();
	}

	@Override
	public void draw()
	{
		if (!isVisible)
			return;
		super.draw();
		if (isChecked && m_MarkTexture != null)
			drawTexture(m_MarkTexture);
	}

	/**
	 * Record: id, left, top, width, height, texture name, mark texture name, animation tail.
	 */
	@Override
	protected void readTextures(DataInputStream stream) throws IOException
	{
		super.readTextures(stream);
		m_MarkTexture = menuTexture(Utils.importString(stream));
	}
}
