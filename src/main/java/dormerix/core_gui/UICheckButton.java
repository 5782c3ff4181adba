package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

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
	protected String m_szMarkName = "";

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
	public boolean checkTouch(int id, int state, int x, int y, int total)
	{
		if (state == 1 && isVisible && isActive && contains(x, y))
			isChecked = !isChecked;
		return super.checkTouch(id, state, x, y, total);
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
	public boolean loadFrom(DataInputStream stream) throws IOException
	{
		controllID = stream.readInt();
		left = (int) stream.readFloat();
		top = (int) stream.readFloat();
		width = (int) stream.readFloat();
		height = (int) stream.readFloat();
		m_szTextureName = Utils.importString(stream);
		m_szMarkName = Utils.importString(stream);
		LoadTexture();
		loadAnimations(stream);
		return true;
	}

	@Override
	public void LoadTexture()
	{
		super.LoadTexture();
		if (m_szMarkName.length() > 0)
			m_MarkTexture = TextureManager.CreateFilteredTexture("/menu/" + m_szMarkName);
	}
}
