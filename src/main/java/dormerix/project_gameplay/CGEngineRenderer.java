/*
 * Draws textures given in layout coordinates, scaled by Game.m_fScreenScale and shifted by the
 * screen offsets and the camera.
 */
package dormerix.project_gameplay;

import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

public class CGEngineRenderer
{
	public static float m_fScreenOffsetX, m_fScreenOffsetY;
	       
	public static void Init( )
	{
	}
	
	public static void RenderTexture( CGTexture Texture, float fX, float fY, float fWidth, float fHeight, float fRotationAngle, float fScale )
	{
        // Example: with offset 40, scale 1.5, camera 0 and fX 100, the centre lands at 190; a
        // width of 72 gives a half width fW of 54, so the texture spans 136 to 244.
        float fScreenRealX = m_fScreenOffsetX + (fX - Game.m_fCameraX) * Game.m_fScreenScale;
        float fScreenRealY = m_fScreenOffsetY + (fY - Game.m_fCameraY) * Game.m_fScreenScale;
        float fW = fWidth * 0.5f * fScale * Game.m_fScreenScale;
        float fH = fHeight * 0.5f * fScale * Game.m_fScreenScale;
		
        float fScreenTLX = fScreenRealX + fW;
        float fScreenTLY = fScreenRealY + fH;
        // The BR values are the smaller corner and the TL values the larger one, so fX, fY is the
        // centre of the drawn region.
        float fScreenBRX = fScreenRealX - fW;
        float fScreenBRY = fScreenRealY - fH;
	    
        Graphic2D.DrawRegion( Texture, fScreenBRX, fScreenBRY, 0, 0, fScreenTLX, fScreenTLY, 1, 1, fRotationAngle);
		    
	}
	
    public static void RenderTexture( CGTexture Texture, float fX, float fY, float fWidth, float fHeight )
    {
    	RenderTexture(Texture, fX, fY, fWidth, fHeight, 0.0f, 1);
    }
	
	
}
