/*
 * Draws one textured, colored quad as a four-vertex triangle strip in 2D screen space. Callers
 * fill per-instance corners, texture coordinates and color, then call PrepareToDisplay to bind the
 * texture and set the blend mode, Display to transform and draw, and RestoreAfterDisplay to put
 * the default blend back. Every instance shares static scratch arrays and direct buffers that the
 * first constructor allocates. The static m_nActive flag turns all three draw steps into no-ops
 * when it is zero.
 */
package dormerix.particles;

import dormerix.gameplay.Game;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.VectorF3;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGParticlePlanarObject
{
	/**
	 * Global switch shared by every instance: when 0, PrepareToDisplay, Display and
	 * RestoreAfterDisplay all return at once.
	 */
	public static int			m_nActive			= 1;
	
	protected CGTexture			m_pTexture;							// texture

	protected float[]			m_arrX				= new float[4];	// X table
	protected float[]			m_arrY				= new float[4];	// Y
	protected float[]			m_arrZ				= new float[4];	// Z 
	protected float[]			m_arrU				= new float[4];	// U-texcoords
	protected float[]			m_arrV				= new float[4];	// V-texcoords

	protected float[]			m_RGBAColor			= new float[4];	// RGBA Color buffer 

	/**
	 * Subtracted from each vertex in Display before the screen scale is applied.
	 */
	float						m_fCameraX			= 0;			// top level screen offsets
	float						m_fCameraY			= 0;

	/**
	 * Each flag counts as on only when greater than zero.
	 */
	protected int				m_nBillboard		= 0;
	protected int				m_nAdditive			= 0;

	/**
	 * Static scratch storage reused by every instance, so Display calls from different instances
	 * must not overlap.
	 */
	private static float[]		m_Position;								// TRIANGLE_STRIP(X0Y0)	TRIANGLE_STRIP(X1Y1)	TRIANGLE_STRIP(X2Y2)	...
	private static FloatBuffer	m_fVertexBuffer;						// position coords [X0 Y0 X1 Y1 X2 Y2 X3 Y3]

	private static float[]		m_UV;									// TRIANGLE_STRIP(U0V0)	TRIANGLE_STRIP(U1V1)	TRIANGLE_STRIP(U2V2)	...
	private static FloatBuffer	m_fTexCoordBuffer;						// texure coords [U0 V0 U1 V1 U2 V2 U3 V3]

	private static float[]		m_Color;								// {R G B A} x 4
	private static FloatBuffer	m_fColorBuffer;							// Color [R1 G1 B1 A1 ... ]

	public CGParticlePlanarObject()
	{
		if (m_Position == null)
		{
			m_Position = new float[2 * 4];
			// Direct, native-order storage as the GL pointer calls need, at 4 bytes per float: 8
			// floats take 32 bytes.
			ByteBuffer byteBuf = ByteBuffer.allocateDirect(m_Position.length * 4);
			byteBuf.order(ByteOrder.nativeOrder());
			m_fVertexBuffer = byteBuf.asFloatBuffer();
		}

		if (m_UV == null)
		{
			m_UV = new float[2 * 4];
			ByteBuffer byteBuf = ByteBuffer.allocateDirect(m_UV.length * 4);
			byteBuf.order(ByteOrder.nativeOrder());
			m_fTexCoordBuffer = byteBuf.asFloatBuffer();
		}

		if (m_Color == null)
		{
			m_Color = new float[4 * 4];
			ByteBuffer byteBuf = ByteBuffer.allocateDirect(m_Color.length * 4);
			byteBuf.order(ByteOrder.nativeOrder());
			m_fColorBuffer = byteBuf.asFloatBuffer();
		}
	}

	public void SetPos(int n, float x, float y, float z) // ustawienie współrzêdnych n-tego wierzcho³ka
	{
		m_arrX[n] = x;
		m_arrY[n] = y;
		m_arrZ[n] = z;
	}

	public void SetUV(int n, float u, float v) // ustawienie wspó³rzêdnych tekstury n-tego wierzcho³ka
	{
		m_arrU[n] = u;
		// V is stored flipped, so v = 0.25 is kept as 0.75.
		m_arrV[n] = 1 - v;
	}

	public void SetColor(float r, float g, float b, float a) // ustawienie koloru quada
	{
		m_RGBAColor[0] = r;
		m_RGBAColor[1] = g;
		m_RGBAColor[2] = b;
		m_RGBAColor[3] = a;
	}

	public void SetAdditive(int nAdditive)
	{
		m_nAdditive = nAdditive;
	}

	public void SetCameraXY(float fCameraX, float fCameraY) // dodatkowa translacja sceny
	{
		m_fCameraX = fCameraX;
		m_fCameraY = fCameraY;
	}

	void SetTexture(CGTexture pTexture)
	{
		m_pTexture = pTexture;
	}

	/**
	 * Keeps only the text after the last slash or backslash and loads it from /Particles/:
	 * "fx\\spark.png" becomes "/Particles/spark.png". A name with no separator returns null.
	 */
	public CGTexture LoadTexture(String strFilename)
	{
		for (int i = strFilename.length() - 1; i >= 0; i--)
		{
			if ((strFilename.charAt(i) == '/') || (strFilename.charAt(i) == '\\'))
			{
				return TextureManager.CreateFilteredTexture("/Particles/" + strFilename.substring(i + 1), true);
			}
		}

		return null;
	}

	/**
	 * Call before Display. The identity modelview sends vertex coordinates straight to the
	 * projection. nAdditive > 0 selects ONE,ONE so colors add up. Otherwise
	 * ONE,ONE_MINUS_SRC_ALPHA expects the premultiplied color that Display sends.
	 */
	public void PrepareToDisplay(CGTexture pTexture, int nAdditive)
	{
		if (m_nActive == 0)
		{
			return;
		}

		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		m_pTexture = pTexture;
		if (m_pTexture != null)
		{
			// A failed activation is printed and ignored, so the quad still draws with the texture
			// that was bound before.
			try
			{
				pTexture.Activate();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		m_nAdditive = nAdditive;
		if (nAdditive > 0)
		{
			OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
			OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		}
		else
		{
			OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		}
	}

	/**
	 * Overwrites the stored corners with screen coordinates, so SetPos must be called again before
	 * each Display.
	 */
	public void Display()
	{
		if (m_nActive == 0)
		{
			return;
		}

		float fR = m_RGBAColor[0];
		float fG = m_RGBAColor[1];
		float fB = m_RGBAColor[2];
		float fA = m_RGBAColor[3];

		// Additive mode folds alpha into brightness: r = 1, a = 0.5 gives r = 0.5 with alpha 1,
		// and blending then adds 0.5.
		if (m_nAdditive > 0)
		{
			fR *= fA;
			fG *= fA;
			fB *= fA;
			fA = 1.0f;
		}

		// The center comes from corners 0 and 3, which are opposite in the strip. Z is zeroed
		// because only X and Y reach the buffer.
		if (m_nBillboard > 0) // jeœli billboard, to przekszta³æ wspó³rzêdne itd
		{
			float fX = (m_arrX[0] + m_arrX[3]) * 0.5f; // œrodek quada
			float fY = (m_arrY[0] + m_arrY[3]) * 0.5f;
			float fZ = (m_arrZ[0] + m_arrZ[3]) * 0.5f;

			VectorF3 v1 = VectorF3.g_Vector7;
			VectorF3 v2 = VectorF3.g_Vector8;

			for (int i = 0; i < 4; i++)
			{
				v1.x = m_arrX[i] - fX;
				v1.y = m_arrY[i] - fY;
				v1.z = m_arrZ[i] - fZ;

				v2.x = v1.x;
				v2.y = v1.y;
				v2.z = v1.z;

				m_arrX[i] = v2.x + fX;
				m_arrY[i] = v2.y + fY;
				m_arrZ[i] = 0.0f;
				m_arrX[i] -= m_fCameraX;
				m_arrY[i] -= m_fCameraY;

				// Example: x = 150, camera 100, offset 20, scale 2 gives 20 + 50 * 2 = 120.
				m_arrX[i] = Game.m_fScreenOffsetX + m_arrX[i] * Game.m_fScreenScale; // screen offset
				m_arrY[i] = Game.m_fScreenOffsetY + m_arrY[i] * Game.m_fScreenScale; // screen offset
			}
		}
		else // jeœli nie billboard, to translacja i zmiana wysokoœci
		{
			for (int i = 0; i < 4; i++)
			{
				m_arrX[i] -= m_fCameraX;
				m_arrY[i] -= m_fCameraY;

				m_arrX[i] = Game.m_fScreenOffsetX + m_arrX[i] * Game.m_fScreenScale; // screen offset
				m_arrY[i] = Game.m_fScreenOffsetY + m_arrY[i] * Game.m_fScreenScale; // screen offset
			}
		}

		m_Position[0] = m_arrX[0];
		m_Position[1] = m_arrY[0];
		m_Position[2] = m_arrX[1];
		m_Position[3] = m_arrY[1];
		m_Position[4] = m_arrX[2];
		m_Position[5] = m_arrY[2];
		m_Position[6] = m_arrX[3];
		m_Position[7] = m_arrY[3];

		// put advances the position to 8. Rewinding lets GL read from the first float and lets the
		// next put overwrite the buffer from the start.
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);

		m_UV[0] = m_arrU[0];
		m_UV[1] = m_arrV[0];
		m_UV[2] = m_arrU[1];
		m_UV[3] = m_arrV[1];
		m_UV[4] = m_arrU[2];
		m_UV[5] = m_arrV[2];
		m_UV[6] = m_arrU[3];
		m_UV[7] = m_arrV[3];

		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);

		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

		// This premultiplies for the non-additive blend: r = 1, a = 0.5 sends 0.5, 0.5. In
		// additive mode fA is already 1, so the color passes unchanged.
		OpenGLRenderer.GL.glColor4f(fR * fA, fG * fA, fB * fA, fA);

		// The strip forms triangles 0-1-2 and 1-2-3. Face culling is off, so either winding shows.
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); // 4 vertices of the quad
	}

	/**
	 * Puts back the premultiplied blend even after additive drawing. Face culling stays disabled.
	 */
	public void RestoreAfterDisplay()
	{
		if (m_nActive == 0)
		{
			return;
		}

		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
	}

	public void SetBillboard(int nBillboardIn)
	{
		m_nBillboard = nBillboardIn;
	}

	public int GetBillboard()
	{
		return m_nBillboard;
	}
}
