/*
 * Draws one textured, colored quad as a four-vertex triangle strip using world-space X, Y and Z,
 * with depth testing against the scene. Callers set corners, texture coordinates and color, then
 * call PrepareToDisplay for texture, depth and blend state, Display to upload and draw, and
 * RestoreAfterDisplay to re-enable depth writes and reset blending. Static scratch arrays and
 * direct buffers are created by the first constructor and shared by every instance. Its own static
 * m_nActive flag turns the three draw steps into no-ops when it is zero.
 */
package dormerix.particles;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.VectorF3;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGParticlePlanarObject3D
{
	/**
	 * Separate from the 2D class's switch; each class checks only its own.
	 */
	public static int			m_nActive			= 1;

	protected CGTexture			m_pTexture;							// texture

	protected float[]			m_arrX				= new float[4];	// X table
	protected float[]			m_arrY				= new float[4];	// Y
	protected float[]			m_arrZ				= new float[4];	// Z 
	protected float[]			m_arrU				= new float[4];	// U-texcoords
	protected float[]			m_arrV				= new float[4];	// V-texcoords

	protected float[]			m_RGBAColor			= new float[4];	// RGBA Color buffer for Open GL ES mode
	protected int				m_nBillboard		= 0;
	protected int				m_nAdditive			= 0;

	/**
	 * Shared by every instance, with three floats per vertex: 12 in all.
	 */
	private static float[]		m_Position;								// triangle strip (X0Y0Z0)	(X1Y1Z1)	(X2Y2Z2)	...
	private static FloatBuffer	m_fVertexBuffer;						// position coords [X0 Y0 Z0 X1 Y1 Z1 X2 Y2 Z2 X3 Y3 Z3]

	private static float[]		m_UV;									// triangle strip (U0V0)	(U1V1)	(U2V2)	...
	private static FloatBuffer	m_fTexCoordBuffer;						// texure coords [U0 V0 U1 V1 U2 V2 U3 V3]

	private static float[]		m_Color;								// {R G B A} x 4
	private static FloatBuffer	m_fColorBuffer;							// Color [R1 G1 B1 A1 ... ]

	public CGParticlePlanarObject3D()
	{
		if (m_Position == null)
		{
			m_Position = new float[3 * 4];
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

	public void SetPos(int n, float x, float y, float z)
	{
		m_arrX[n] = x;
		m_arrY[n] = y;
		m_arrZ[n] = z;
	}

	public void SetUV(int n, float u, float v)
	{
		m_arrU[n] = u;
		// V is stored as given, unlike the 2D class, which flips it.
		m_arrV[n] = v;
	}

	public void SetColor(float r, float g, float b, float a)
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

	void SetTexture(CGTexture pTexture)
	{
		m_pTexture = pTexture;
	}

	public CGTexture LoadTexture(String strFilename)
	{
		for (int i = strFilename.length() - 1; i >= 0; i--)
		{
			if ((strFilename.charAt(i) == '/') || (strFilename.charAt(i) == '\\'))
			{
				// Same lookup as the 2D class: "fx/spark.png" loads "/Particles/spark.png", and a
				// bare name returns null.
				return TextureManager.CreateFilteredTexture("/Particles/" + strFilename.substring(i + 1));
			}
		}

		return null;
	}

	/**
	 * MODULATE multiplies each texel by the glColor sent in Display. Depth test is on with depth
	 * writes off, so quads hide behind geometry already drawn but never hide one another. With
	 * alpha test off, transparency comes from blending alone.
	 */
	public void PrepareToDisplay(CGTexture pTexture, int nAdditive)
	{
		if (m_nActive == 0)
		{
			return;
		}

		OpenGLRenderer.GL.glActiveTexture(GL10.GL_TEXTURE0);

		OpenGLRenderer.GL.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);

		OpenGLRenderer.GL.glEnable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		OpenGLRenderer.GL.glDisable(GL10.GL_ALPHA_TEST);
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		m_pTexture = pTexture;
		if (m_pTexture != null)
		{
			// Nothing catches an exception here, so it leaves PrepareToDisplay with the depth and
			// texture state above already changed.
			pTexture.Activate();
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

		// Additive mode: r = 1, a = 0.5 becomes r = 0.5 with alpha 1, so faded particles add less
		// light.
		if (m_nAdditive > 0)
		{
			fR *= fA;
			fG *= fA;
			fB *= fA;
			fA = 1.0f;
		}

		if (m_nBillboard > 0)
		{
			// Midpoint of opposite corners 0 and 3: (0,0,0) and (2,2,0) give (1,1,0).
			float fX = (m_arrX[0] + m_arrX[3]) * 0.5f;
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
				m_arrZ[i] = v2.z + fZ;
			}
		}

		// Coordinates go out unchanged, with no camera or screen scaling, so the projection alone
		// places them.
		m_Position[0] = m_arrX[0];
		m_Position[1] = m_arrY[0];
		m_Position[2] = m_arrZ[0];
		m_Position[3] = m_arrX[1];
		m_Position[4] = m_arrY[1];
		m_Position[5] = m_arrZ[1];
		m_Position[6] = m_arrX[2];
		m_Position[7] = m_arrY[2];
		m_Position[8] = m_arrZ[2];
		m_Position[9] = m_arrX[3];
		m_Position[10] = m_arrY[3];
		m_Position[11] = m_arrZ[3];

		// Rewinding lets GL read from the first float and lets the next put start over at index 0.
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);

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

		// The premultiplied color pairs with the ONE,ONE_MINUS_SRC_ALPHA blend. In additive mode
		// fA is already 1.
		OpenGLRenderer.GL.glColor4f(fR * fA, fG * fA, fB * fA, fA);

		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4); // 4 vertices of the quad
	}

	/**
	 * Re-enables depth writes for later opaque drawing and resets the blend. Depth test and face
	 * culling stay as PrepareToDisplay left them, and the vertex color array client state is
	 * switched off.
	 */
	public void RestoreAfterDisplay()
	{
		if (m_nActive == 0)
		{
			return;
		}

		OpenGLRenderer.GL.glDepthMask(true);
		OpenGLRenderer.GL.glDisable(GL10.GL_ALPHA_TEST);
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

		OpenGLRenderer.GL.glDisableClientState(GL10.GL_COLOR_ARRAY);

	}

	public void SetBillboard(int nBillboard)
	{
		m_nBillboard = nBillboard;
	}

	public int GetBillboard()
	{
		return m_nBillboard;
	}
}
