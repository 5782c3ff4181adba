/*
 * Holds four directional-press flags as public fields, with accessor methods that read them back.
 * It reports the screen size from CGCamera's view dimensions, which
 * OpenGLRenderer.onSurfaceChanged sets from the surface width and height.
 */
package dormerix.system;

import android.graphics.Canvas;

import dormerix.graphic3d.CGCamera;

public class MainCanvas
{
    //************************************************************
    //Variables 
    //************************************************************
	
    private boolean NokiaUIAvailable = false;
    public boolean isForeground = true;
    /**
     * The flags are public, so other code sets them directly; the Is*Pressed methods only read
     * them.
     */
    public boolean isLeftPressed = false;
    public boolean isRightPressed = false;
    public boolean isUpPressed = false;
    public boolean isDownPressed = false;
    
    //************************************************************
    //Public functions 
    //************************************************************
    
    public MainCanvas() 
    {
    }

    /**
     * Follows the surface height that onSurfaceChanged stores in CGCamera.m_nViewDY.
     */
    public int getHeight() 
    {
        return CGCamera.m_nViewDY;
    }

    /**
     * Follows the surface width that onSurfaceChanged stores in CGCamera.m_nViewDX.
     */
    public int getWidth() 
    {
        return CGCamera.m_nViewDX;
    }

    public boolean IsLeftPressed()
    {
        return isLeftPressed;
    }
    
    public boolean IsRightPressed()
    {
        return isRightPressed; 
    }
    
    public boolean IsUpPressed()
    {
        return isUpPressed;
    }

    public boolean IsDownPressed()
    {
        return isDownPressed;
    }
    
    public int getGameAction(int key)
    {
        return 0;
    }
    
    public boolean isShown()
    {
        return false;
    }

    public void Repaint() 
    {
    }

	public void FlushGraphics() 
	{
	}
	
	public Canvas GetGraphics()
	{
		return null;
	}
	
    public void CheckNokia()
    {
    }
}
