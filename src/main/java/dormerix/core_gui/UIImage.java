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
		readTextures(stream);
		loadAnimations(stream);
		return true;
	}

	/**
	 * Reads the texture names of the record, which stand between the rectangle and the animation
	 * tail, and creates the textures.
	 */
	protected void readTextures(DataInputStream stream) throws IOException
	{
		texture = menuTexture(Utils.importString(stream));
	}

	/**
	 * The texture of a layout name, under /menu/; an empty name gives none.
	 */
	static CGTexture menuTexture(String name)
	{
		return name.length() > 0 ? TextureManager.CreateFilteredTexture("/menu/" + name) : null;
	}
}
