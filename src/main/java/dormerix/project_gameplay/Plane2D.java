package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Shared unit quad for textured 2D drawing. Init must run before any Render call, since those read
 * the static buffers.
 */
public class Plane2D 
{
	private static float m_Position[]=null;
	private static FloatBuffer m_fVertexBuffer=null;
	private static float m_UV[]=null;
	private static FloatBuffer m_fTexCoordBuffer=null;
	
	public static void Init()
	{
        // Buffers are direct and in native byte order because GL reads them outside the Java heap.
        // The 12 position floats take 48 bytes and the 8 UV floats take 32. They are allocated
        // once, and later Init calls only rewrite the values.
        if (m_Position==null)
        {
	        //the vertexes
	        m_Position = new float[12];
			ByteBuffer byteBuf=ByteBuffer.allocateDirect(m_Position.length*4);
			
			byteBuf.order(ByteOrder.nativeOrder());
			m_fVertexBuffer=byteBuf.asFloatBuffer();
        }
        
        if (m_UV==null)
        {
	        //the texture coordinates
	        m_UV = new float[8];
			ByteBuffer byteBuf=ByteBuffer.allocateDirect(m_UV.length*4);
			
			byteBuf.order(ByteOrder.nativeOrder());
			m_fTexCoordBuffer=byteBuf.asFloatBuffer();
        }
        
        //quad corners
        m_Position[0]=0.0f;
        m_Position[1]=0.0f;
        m_Position[2]=0.0f;
        m_Position[3]=0.0f;
        m_Position[4]=-1.0f;
        m_Position[5]=0.0f;
        
        m_Position[6]=1.0f;
        m_Position[7]=0.0f;
        m_Position[8]=0.0f;
        m_Position[9]=1.0f;
        m_Position[10]=-1.0f;
        m_Position[11]=0.0f;
        
        // Corners in triangle-strip order are (0,0), (0,-1), (1,0), (1,-1): a unit square
        // extending toward -y from the origin. The UVs (0,0), (0,1), (1,0), (1,1) map onto them in
        // the same order.
        m_fVertexBuffer.put(m_Position,0,m_Position.length);
        // put advances the position; resetting it to 0 makes GL read from the first float.
        m_fVertexBuffer.position(0);
        
        //texture coordinate set
        m_UV[0]=0.0f;
        m_UV[1]= 0.0f;
        m_UV[2]=0.0f;
        m_UV[3]=1.0f;
  	
        m_UV[4]=1.0f;
        m_UV[5]=0.0f;
        m_UV[6]=1.0f;
        m_UV[7]=1.0f;
        
        m_fTexCoordBuffer.put(m_UV,0,m_UV.length);
        m_fTexCoordBuffer.position(0);
	}
	
	//render textured plane - assume model/projection matrix body multiplied
	//assume no DepthMask
	public static void Render(CGTexture texture, float px, float py, float pz, float sx, float sy, float sz)
	{
		//GL tricky to have both alpha blending and depth support
		//Depth culling
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		
		//disable depth sensitivity
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		//not write depth
		OpenGLRenderer.GL.glDepthMask(false); 
	

		OpenGLRenderer.GL.glBlendFunc (GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA); 
		//enable alpha blend
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);
 
		// Reset the matrix
		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		// The source factor GL_ONE means textures must carry premultiplied alpha. Depth test and
		// depth writes are off, so draw order alone decides overlap.
		OpenGLRenderer.GL.glLoadIdentity();
		
		// Scales, then writes px,py,pz into elements 12-14, the translation in GL's column-major
		// layout. The quad ends up sx wide and sy tall, anchored at (px,py).
		MatrixF44 m1 = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(m1,sx,sy,sz);

		m1.a[12]=px;
		m1.a[13]=py;
		m1.a[14]=pz;
		
		OpenGLRenderer.GL.glLoadMatrixf(m1.a,0);
		
		//setup texture state
		texture.Activate();
		
		float []matAmbientDefault=new float[4];
		matAmbientDefault[0]=1.0f;
		matAmbientDefault[1]=1.0f;
		matAmbientDefault[2]=1.0f;
		matAmbientDefault[3]=1.0f;
		
		//surface parameters - allow colors
		OpenGLRenderer.GL.glColor4f(matAmbientDefault[0],matAmbientDefault[1],matAmbientDefault[2],matAmbientDefault[3]);

		//send the triangles
    	OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
    	OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
    	

    	//texture[0] -------
    	OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
    	OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

    	// Draw the elements
    	OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);

	}
	
	//render textured plane - assume model/projection matrix body multiplied
	//assume no DepthMask
	public static void Render(CGTexture texture, float px, float py, float pz, float sx, float sy, float sz, float fAngleDegZ)
	{
		//GL tricky to have both alpha blending and depth support
		//Depth culling
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		
		//disable depth sensitivity
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		//not write depth
		OpenGLRenderer.GL.glDepthMask(false); 
		

		OpenGLRenderer.GL.glBlendFunc (GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA); 
		//enable alpha blend
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);
       
		// Reset the matrix
		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();
		
		//M1 = Scale
		MatrixF44 m1 = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(m1,sx,sy,sz);
		//M2= RotZ
		MatrixF44 m2 = MatrixF44.g_Matrix2;
		MatrixF44.MatrixF44_RotZ(m2,fAngleDegZ);
		//M1*M2=M3   m1=Scale   m2=RotZ
		MatrixF44 m3 = MatrixF44.g_Matrix3;
		// Scale and rotation both leave the origin fixed, so the quad turns about its corner at
		// (px,py).
		MatrixF44.MatrixF44_Multiply(m1, m2, m3);
		//M3= M3*Translation
		m3.a[12]=px;
		m3.a[13]=py;
		m3.a[14]=pz;
		
		OpenGLRenderer.GL.glLoadMatrixf(m3.a,0);

		//--Setup texture state
		texture.Activate();
		
		float []matAmbientDefault=new float[4];
		matAmbientDefault[0]=1.0f;
		matAmbientDefault[1]=1.0f;
		matAmbientDefault[2]=1.0f;
		matAmbientDefault[3]=1.0f;
		
		OpenGLRenderer.GL.glColor4f(matAmbientDefault[0],matAmbientDefault[1],matAmbientDefault[2],matAmbientDefault[3]);

		//send the triangles
    	OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
    	OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
    	
    	//--send the uvw coordinates
    	OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
    	OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

    	// Draw the elements
    	OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);

	}
	
	
	//render textured plane - assume model/projection matrix body multiplied
	//assume no DepthMask
	public static void RenderAlpha(CGTexture texture, float px, float py, float pz, float sx, float sy, float sz, float fAlpha)
	{
		//GL tricky to have both alpha blending and depth support
		//Depth culling
		OpenGLRenderer.GL.glDisable(GL11.GL_CULL_FACE);
		
		//disable depth sensitivity
		OpenGLRenderer.GL.glDisable(GL11.GL_DEPTH_TEST);
		//not write depth
		OpenGLRenderer.GL.glDepthMask(false); 
		

		OpenGLRenderer.GL.glBlendFunc (GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA); 
		//enable alpha blend
		OpenGLRenderer.GL.glEnable(GL11.GL_BLEND);
       
		// Reset the matrix
		OpenGLRenderer.GL.glMatrixMode(GL11.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();
		
		// Unlike Render, the colour is fAlpha on all four channels. With premultiplied blending
		// this fades colour and coverage together, so 0.5 draws the texture at half strength.
		MatrixF44 m1 = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Scale(m1,sx,sy,sz);

		m1.a[12]=px;
		m1.a[13]=py;
		m1.a[14]=pz;
		OpenGLRenderer.GL.glLoadMatrixf(m1.a,0);

		//--Setup texture state
		texture.Activate();
		
		//send the triangles
    	OpenGLRenderer.GL.glVertexPointer(3, GL11.GL_FLOAT, 0, m_fVertexBuffer);
    	OpenGLRenderer.GL.glEnableClientState(GL11.GL_VERTEX_ARRAY);
    	
    	//--send the uvw coordinates
    	OpenGLRenderer.GL.glTexCoordPointer(2, GL11.GL_FLOAT, 0, m_fTexCoordBuffer);
    	OpenGLRenderer.GL.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

    	//fixed color
    	OpenGLRenderer.GL.glColor4f(fAlpha, fAlpha, fAlpha, fAlpha);
    	
    	// Draw the elements
    	OpenGLRenderer.GL.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);

	}
}
