/*
 * Draws textured 2D quads with OpenGL ES 1.1 from one shared unit square held in static direct
 * buffers. Init must run first to fill the vertex and texture-coordinate buffers, which every draw
 * method hands to GL as client arrays. Prepare sets blend, depth and array state once, so the
 * RenderQuick overloads can then draw many quads while setting only the model-view matrix. Render
 * and RenderAlpha set all of that state themselves on each call. Each draw builds its matrix in
 * the shared MatrixF44 scratch matrices and emits a four-vertex triangle strip.
 */
package dormerix.graphic2d;

import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public class Plane2D
{
	/**
	 * Corner data for the unit square, four xyz positions and four uv pairs, kept as arrays so
	 * Init can refill the buffers from them.
	 */
	private static float[] m_Position = null;
	private static float[] m_UV = null;

	/**
	 * Direct buffers in native byte order, as GL client arrays require; they stay null until the
	 * first Init.
	 */
	private static FloatBuffer m_fVertexBuffer = null;
	private static FloatBuffer m_fTexCoordBuffer = null;

	public static void Init()
	{
		// Allocation happens only once; later Init calls rewrite the same buffers.
		if (m_Position == null)
		{
			m_Position = new float[12];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fVertexBuffer = vbb.asFloatBuffer();
		}

		if (m_UV == null)
		{
			m_UV = new float[8];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_UV.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fTexCoordBuffer = vbb.asFloatBuffer();
		}

		// Corners in triangle-strip order (0,0), (0,1), (1,0), (1,1) at z 0; the two triangles
		// share the middle edge and together cover the square.
		m_Position[0] = 0.0f;
		m_Position[1] = 0.0f;
		m_Position[2] = 0;

		m_Position[3] = 0.0f;
		m_Position[4] = 1.0f;
		m_Position[5] = 0;

		m_Position[6] = 1.0f;
		m_Position[7] = 0.0f;
		m_Position[8] = 0;

		m_Position[9] = 1.0f;
		m_Position[10] = 1.0f;
		m_Position[11] = 0;
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		// put advances the buffer position, so it is reset to 0, or GL would start reading past
		// the data.
		m_fVertexBuffer.position(0);

		// Each corner's texture coordinate equals its x and y, so the whole texture maps once
		// across the quad.
		m_UV[0] = 0.0f;
		m_UV[1] = 0.0f;

		m_UV[2] = 0.0f;
		m_UV[3] = 1.0f;

		m_UV[4] = 1.0f;
		m_UV[5] = 0.0f;

		m_UV[6] = 1.0f;
		m_UV[7] = 1.0f;

		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
	}

	public static void Prepare()
	{
		// Culling is off so a quad draws whatever its winding, for example under a negative width;
		// depth test and depth writes are off, so quads simply overlay in call order.
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		// Source-over blending for colours already multiplied by alpha.
		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);
		
		// The colour is white here; RenderAlpha changes it, and the RenderQuick calls that follow
		// do not reset it.
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);

		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
	}

	/**
	 * Depends on the arrays and blend state left by Prepare or a Render call, since it sets none
	 * of them itself.
	 */
	public static void RenderQuick(CGTexture texture, float X, float Y, float Z, float width, float height, float depth)
	{
		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		// The matrix is built in a shared static scratch matrix, so its contents hold only until
		// the next draw call.
		MatrixF44 mScale = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(mScale, width, height, depth);
		// Elements 12 to 14 are the translation column of the column-major matrix GL loads, so
		// corner (0,0) lands at (X, Y, Z) and corner (1,1) at (X+width, Y+height); for example, X
		// 10 and width 64 span x from 10 to 74.
		mScale.a[12] = X;
		mScale.a[13] = Y;
		mScale.a[14] = Z;

		OpenGLRenderer.GL.glLoadMatrixf(mScale.a, 0);
		texture.Activate();
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Draws with whatever texture is currently bound.
	 */
	public static void RenderQuick(float X, float Y, float Z, float width, float height, float depth)
	{
		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 mScale = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(mScale, width, height, depth);
		mScale.a[12] = X;
		mScale.a[13] = Y;
		mScale.a[14] = Z;

		OpenGLRenderer.GL.glLoadMatrixf(mScale.a, 0);
		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * Sets all state itself, so it works without Prepare, at the cost of repeating these GL calls
	 * for every quad.
	 */
	public static void Render(CGTexture texture, float X, float Y, float Z, float width, float height, float depth)
	{
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);

		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 mScale = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(mScale, width, height, depth);
		mScale.a[12] = X;
		mScale.a[13] = Y;
		mScale.a[14] = Z;

		OpenGLRenderer.GL.glLoadMatrixf(mScale.a, 0);
		texture.Activate();
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);

		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	/**
	 * The rotation is combined with the scale before the translation is written, so the quad turns
	 * about its (0,0) corner, which stays at (X, Y, Z).
	 */
	public static void Render(CGTexture texture, float X, float Y, float Z, float width, float height, float depth, float angle)
	{
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);

		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 mScale = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(mScale, width, height, depth);
		MatrixF44 mRotZ = MatrixF44.g_Matrix2;
		MatrixF44.MatrixF44_RotZ(mRotZ, angle);
		MatrixF44 mFinal = MatrixF44.g_Matrix3;
		MatrixF44.MatrixF44_Multiply(mScale, mRotZ, mFinal);
		mFinal.a[12] = X;
		mFinal.a[13] = Y;
		mFinal.a[14] = Z;

		OpenGLRenderer.GL.glLoadMatrixf(mFinal.a, 0);
		texture.Activate();
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);

		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
	
	public static void RenderAlpha(CGTexture texture, float X, float Y, float Z, float width, float height, float depth, float alpha)
	{
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);
		OpenGLRenderer.GL.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);

		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44 mScale = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(mScale, width, height, depth);
		mScale.a[12] = X;
		mScale.a[13] = Y;
		mScale.a[14] = Z;

		OpenGLRenderer.GL.glLoadMatrixf(mScale.a, 0);
		texture.Activate();
		OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);

		OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		// With premultiplied blending, scaling all four channels by alpha fades the quad evenly
		// when the texture is modulated by this colour; alpha 0.5 halves the quad's contribution
		// and lets half of the background through.
		OpenGLRenderer.GL.glColor4f(alpha, alpha, alpha, alpha);

		OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
	}
}
