/*
 * Draws a textured unit square centred on the origin in the XY plane, spanning -0.5 to 0.5 on both
 * axes, placed by a model-view matrix built from position, scale and an optional Z rotation. Init
 * fills the shared static vertex and texture-coordinate buffers and must run before either Render
 * overload, which read those buffers. Each Render call switches off culling, depth testing and
 * depth writes and enables blending before it draws. Both overloads build their matrix in the
 * shared MatrixF44 scratch objects, so each call overwrites what the last one left there.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Plane2DCenter 
{
	/**
	 * Direct, native-order buffers that glVertexPointer and glTexCoordPointer read from.
	 */
	private static FloatBuffer	m_fVertexBuffer;
	private static FloatBuffer	m_fTexCoordBuffer;
	private static float[] m_UV;
	private static float[] m_Position;
	
	public static void	Init()
	{
		// Arrays and buffers are allocated only on the first call, but every call refills them, so
		// repeated calls reuse the same storage.
		if( m_Position == null )
		{
			m_Position = new float[12];
			ByteBuffer byteBuf = ByteBuffer.allocateDirect( m_Position.length * 4 );
			byteBuf.order( ByteOrder.nativeOrder()	);
			m_fVertexBuffer = byteBuf.asFloatBuffer();
		}
		if( m_UV == null )
		{
			m_UV = new float[8];
			ByteBuffer byteBuf = ByteBuffer.allocateDirect( m_UV.length * 4 );
			byteBuf.order( ByteOrder.nativeOrder()	);
			m_fTexCoordBuffer = byteBuf.asFloatBuffer();
		}
		
		// Vertices go top-left, bottom-left, top-right, bottom-right, so a four-vertex triangle
		// strip gives two triangles covering the whole square.
		m_Position[0] = -0.5f; m_Position[1] = 0.5f; m_Position[2] = 0.0f;
		m_Position[3] = -0.5f; m_Position[4] = -0.5f; m_Position[5] = 0.0f;
		m_Position[6] = 0.5f; m_Position[7] = 0.5f; m_Position[8] = 0.0f;
		m_Position[9] = 0.5f; m_Position[10] = -0.5f; m_Position[11] = 0.0f;
		// put advances the buffer position, so it is rewound to 0 afterwards, or the GL pointer
		// would start reading past the data.
		m_fVertexBuffer.put( m_Position, 0, m_Position.length );
		((Buffer) m_fVertexBuffer).position( 0 );

		// Texture v runs 0 at the top vertices and 1 at the bottom ones, so image rows map top to
		// bottom across the quad.
		m_UV[0] = 0.0f; m_UV[1] = 0.0f;
		m_UV[2] = 0.0f; m_UV[3] = 1.0f;
		m_UV[4] = 1.0f; m_UV[5] = 0.0f;
		m_UV[6] = 1.0f; m_UV[7] = 1.0f;
		m_fTexCoordBuffer.put( m_UV, 0, m_UV.length );
		((Buffer) m_fTexCoordBuffer).position( 0 );
	}
	
	public static void Render(CGTexture pTex, float x, float y, float z, float xscale, float yscale, float zscale, float rotZ )
	{
		OpenGLRenderer.GL.glDisable( GL10.GL_CULL_FACE );
		OpenGLRenderer.GL.glDisable( GL10.GL_DEPTH_TEST );
		OpenGLRenderer.GL.glDepthMask( false );
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for textures whose colours are already
		// multiplied by alpha.
		OpenGLRenderer.GL.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		OpenGLRenderer.GL.glEnable( GL10.GL_BLEND );
		
		OpenGLRenderer.GL.glMatrixMode( GL10.GL_MODELVIEW );
		OpenGLRenderer.GL.glLoadIdentity();
		
		MatrixF44 m1 = MatrixF44.g_Matrix1;
		MatrixF44 m2 = MatrixF44.g_Matrix2;
		MatrixF44 m3 = MatrixF44.g_Matrix3;
		MatrixF44.MatrixF44_Scale( m1, xscale, yscale, zscale );
		MatrixF44.MatrixF44_RotZ( m2, rotZ );
		MatrixF44.MatrixF44_Multiply( m1, m2, m3 );
		// Elements 12 to 14 are the translation slots of the column-major array glLoadMatrixf
		// takes, so writing them places the scaled and rotated quad at x, y, z.
		m3.a[12] = x;
		m3.a[13] = y;
		m3.a[14] = z;

		OpenGLRenderer.GL.glLoadMatrixf( m3.a, 0 );
		
		pTex.Activate();
		
		// Resets the current colour to opaque white so a tint left by earlier drawing does not
		// carry over.
		OpenGLRenderer.GL.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
		
		OpenGLRenderer.GL.glVertexPointer( 3, GL11.GL_FLOAT, 0, m_fVertexBuffer );
		OpenGLRenderer.GL.glEnableClientState( GL11.GL_VERTEX_ARRAY );
		OpenGLRenderer.GL.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer );
		OpenGLRenderer.GL.glEnableClientState( GL11.GL_TEXTURE_COORD_ARRAY );

		OpenGLRenderer.GL.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
	}
	
	/**
	 * Same drawing as the rotating overload, but the matrix is scale plus translation only, so
	 * just g_Matrix1 is used.
	 */
	public static void Render(CGTexture pTex, float x, float y, float z, float xscale, float yscale, float zscale )
	{
		OpenGLRenderer.GL.glDisable( GL10.GL_CULL_FACE );
		OpenGLRenderer.GL.glDisable( GL10.GL_DEPTH_TEST );
		OpenGLRenderer.GL.glDepthMask( false );
		OpenGLRenderer.GL.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
		OpenGLRenderer.GL.glEnable( GL10.GL_BLEND );
		
		OpenGLRenderer.GL.glMatrixMode( GL10.GL_MODELVIEW );
		OpenGLRenderer.GL.glLoadIdentity();
		
		MatrixF44 m1 = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale( m1, xscale, yscale, zscale );
		m1.a[12] = x;
		m1.a[13] = y;
		m1.a[14] = z;

		OpenGLRenderer.GL.glLoadMatrixf( m1.a, 0 );
		
		pTex.Activate();
		
		OpenGLRenderer.GL.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );

		OpenGLRenderer.GL.glVertexPointer( 3, GL11.GL_FLOAT, 0, m_fVertexBuffer );
		OpenGLRenderer.GL.glEnableClientState( GL11.GL_VERTEX_ARRAY );
		OpenGLRenderer.GL.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer );
		OpenGLRenderer.GL.glEnableClientState( GL11.GL_TEXTURE_COORD_ARRAY );

		OpenGLRenderer.GL.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
		
	}	
	
}
