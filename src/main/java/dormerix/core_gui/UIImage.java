package dormerix.core_gui;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A texture drawn over the control's rectangle. It takes no touches.
 */
public class UIImage extends UIControll
{
	protected CGTexture texture = null;
	/** Texture name from the layout, under /menu/; empty for none. */
	protected String m_szTextureName = "";

	public UIImage()
	{
		m_nType = 1;
	}

	public void setTexture(CGTexture texture)
	{
		this.texture = texture;
	}

	@Override
	public void draw()
	{
		if (!isVisible)
			return;
		applyAnimation();
		if (texture != null)
			drawTexture(texture);
	}

	/**
	 * Record: id, left, top, width, height, texture name, animation tail.
	 */
	@Override
	public boolean loadFrom(DataInputStream stream) throws IOException
	{
		super.loadFrom(stream);
		readTextureNames(stream);
		LoadTexture();
		loadAnimations(stream);
		return true;
	}

	/**
	 * Reads the texture names of the record, which stand between the rectangle and the animation
	 * tail.
	 */
	protected void readTextureNames(DataInputStream stream) throws IOException
	{
		m_szTextureName = Utils.importString(stream);
	}

	/**
	 * Creates the layout's texture; an empty name leaves the texture as it is.
	 */
	@Override
	public void LoadTexture()
	{
		if (m_szTextureName.length() > 0)
			texture = TextureManager.CreateFilteredTexture("/menu/" + m_szTextureName);
	}
}
