/*
 * Extends MainCanvas with empty pointer and key handlers, so these callbacks do nothing here.
 */
package dormerix.core;

import dormerix.system.MainCanvas;

public class AppCanvas extends MainCanvas
{
	protected void pointerPressed(int x, int y)
	{
	}

	protected void pointerDragged(int x, int y)
	{
	}

	protected void pointerReleased(int x, int y)
	{
	}

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}
}
