/*
 * Draws 2D sprites, filled rectangles, lines and triangles through OpenGL ES 1.x fixed-function
 * calls, with all state held in static fields. Prepare2DView must run first: it sets a pixel-space
 * orthographic projection and premultiplied-alpha blending, and it allocates the shared vertex and
 * UV arrays and their direct buffers, which every quad builder writes without a null check. Each
 * draw first packs its geometry into those shared buffers (Create, CreateClipped, CreateTriangle
 * or inline code) and then issues it through a Render variant or its own GL calls. Colours reach
 * glColor4f already multiplied by alpha to match the GL_ONE source blend factor.
 */
package dormerix.graphic2d;

import android.graphics.Canvas;

import dormerix.graphic3d.MatrixF44;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Graphic2D {
	/**
	 * Scratch array of eight floats reused by every draw: four 2D quad corners, three triangle
	 * corners, two line end points or two xyz points. It stays null until Prepare2DView, and each
	 * use copies it whole into m_fVertexBuffer.
	 */
	private static float m_Position[];
	private static float m_UV[];

	/**
	 * Anchor bits tested by DrawImage and DrawRegion. LEFT, RIGHT, TOP and BOTTOM also serve as
	 * the region bits in computeOutCode.
	 */
	public final static int HCENTER = 1;
	public final static int VCENTER = 2;
	public final static int LEFT = 4;
	public final static int RIGHT = 8;
	public final static int TOP = 16;
	public final static int BOTTOM = 32;
	
	/**
	 * Mirror bits read from the Transform argument of the pixel-based DrawRegion. HMIRROR swaps
	 * the u range and VMIRROR swaps the v range.
	 */
	public final static int VMIRROR = 1;
	public final static int HMIRROR = 2;
	
	/**
	 * Evaluates to 1 ^ 1 = 0, so no mirror bit is set.
	 */
	public final static int TRANS_NONE       = VMIRROR ^ VMIRROR;
	public final static int TRANS_MIRROR_ROT270 = 4;
	/**
	 * Evaluates to 1 ^ 2 = 3, setting both mirror bits, so DrawRegion swaps u and v together. That
	 * flip of both axes matches a half turn.
	 */
	public final static int TRANS_ROT180     = VMIRROR ^ HMIRROR;
	public final static int TRANS_ROT270     = 6;
	public final static int TRANS_MIRROR_ROT90  = 7;

	/**
	 * Clip rectangle edges in pixels, defaulting to a 320 by 480 area. When left equals right or
	 * top equals bottom, most draw methods return before drawing.
	 */
	private static int m_nClipTop = 0;
	private static int m_nClipLeft = 0;
	private static int m_nClipBottom = 480;
	private static int m_nClipRight = 320;

	/**
	 * Packed colour from SetColor plus its 0..255 channels. DrawLine and the short FillRect scale
	 * those channels to 0..1.
	 */
	private static int m_nActiveColor;
	private static int m_nActiveColorR, m_nActiveColorG, m_nActiveColorB;

	/**
	 * Direct, native-order buffers that glVertexPointer and glTexCoordPointer read. After every
	 * put the position is reset to 0, so the next put overwrites from the start and GL reads from
	 * the first float.
	 */
	private static FloatBuffer m_fVertexBuffer;
	private static FloatBuffer m_fTexCoordBuffer;
	
	/**
	 * Text transform state, set by FontTransforms and cleared by ResetFontTransforms; only
	 * RenderColor reads it.
	 */
	private static boolean textTransforms = false;
	private static float textAngle;
	private static float textScaleX = 1;
	private static float textScaleY = 1;
	private static float textPivotPointX;
	private static float textPivotPointY;

	
	/**
	 * Splits a 0xRRGGBB value into channels and ignores the top byte. For example, 0x00FF8000
	 * gives R 255, G 128, B 0.
	 */
	public static void SetColor(int color)
	{
		m_nActiveColor = color;
		m_nActiveColorR = (color >>16) & 0xff;
		m_nActiveColorG = (color >>8) & 0xff;
		m_nActiveColorB = color & 0xff;
	}
	
	public static void DrawLine(int x1, int y1, int x2, int y2)
	{
		// Draws an opaque line in the active colour; Line2D clips it to the clip rectangle.
		Line2D(x1,y1,x2,y2, m_nActiveColorR/255.0f, m_nActiveColorG/255.0f, m_nActiveColorB/255.0f);
	}
	
	public static void FillRect(int x, int y, int width, int height)
	{
		// Converts width and height to a far corner. For example, x 10 with width 30 fills 10..40.
		// The fill uses the active colour at full alpha.
		FillRect(x, y, x+width, y+height, m_nActiveColorR/255.0f, m_nActiveColorG/255.0f, m_nActiveColorB/255.0f, 1);
	}
	
	public static void ClearScreen(int x, int y, int w, int h, long color)
	{
		// Reads color as 0xAARRGGBB. The alpha mask is a long, so an int argument such as
		// 0x80000000 (sign-extended when widened) still gives alpha 128/255. An alpha below 0xFF
		// blends over what is already drawn rather than replacing it.
		FillRect(x, y, x+w, y+h, ((color&0x00ff0000)>>16)/255.0f, ((color&0x0000ff00)>>8)/255.0f, (color&0x000000ff)/255.0f, ((color&0xff000000L)>>24)/255.0f);		
	}

	
	public static void Prepare2DView(int width, int height)
	{

		// The viewport covers the whole surface, and glOrthof maps x from 0 to width and y from 0
		// at the top to height at the bottom, so vertices are in pixels with y pointing down.
		OpenGLRenderer.GL.glViewport(0, 0, width, height);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_PROJECTION);
		OpenGLRenderer.GL.glLoadIdentity();
		OpenGLRenderer.GL.glOrthof(0.0f, width, height, 0.0f, -10.0f, 10.0f);

		// Source factor GL_ONE expects colours premultiplied by alpha, which is why every
		// glColor4f call in this class multiplies R, G and B by alpha.
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		
		OpenGLRenderer.GL.glDisable(GL10.GL_LIGHTING);

        // Vertex and texture-coordinate arrays stay enabled by default; the untextured draws
        // disable the texture array and re-enable it before returning.
        OpenGLRenderer.GL.glEnableClientState (GL10.GL_VERTEX_ARRAY);
        OpenGLRenderer.GL.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);

        OpenGLRenderer.GL.glDisableClientState(GL10.GL_COLOR_ARRAY);
        OpenGLRenderer.GL.glDisableClientState(GL10.GL_NORMAL_ARRAY);

		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);

		// With depth testing and depth writes off, later draws simply cover earlier ones in call
		// order.
		OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
		OpenGLRenderer.GL.glDepthMask(false);

		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);

		// Allocate memory for our vertices.
		if (m_Position == null)
		{
			// One allocation serves all later draws: 8 floats × 4 bytes = 32 bytes. Native byte
			// order is needed for GL to read the floats correctly.
			m_Position = new float[8];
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
	}

	public static void Create(float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1)
	{
		// Corners go in triangle-strip order (x0,y0), (x0,y1), (x1,y0), (x1,y1), so four vertices
		// make two triangles covering the rectangle. For example, 10,20 to 30,40 yields 10,20 /
		// 10,40 / 30,20 / 30,40.
		m_Position[0] = x0;
		m_Position[1] = y0;
		m_Position[2] = x0;
		m_Position[3] = y1;
		m_Position[4] = x1;
		m_Position[5] = y0;
		m_Position[6] = x1;
		m_Position[7] = y1;
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		// UVs follow the same corner order, so (u0,v0) lands on (x0,y0) and (u1,v1) on (x1,y1).
		m_UV[0] = u0;
		m_UV[1] = v0;
		m_UV[2] = u0;
		m_UV[3] = v1;
		m_UV[4] = u1;
		m_UV[5] = v0;
		m_UV[6] = u1;
		m_UV[7] = v1;
		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
	}

	public static int CreateClipped(float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1)
	{
		// Passes the corners straight to Create without testing the clip rectangle. It returns 1,
		// so the callers' > 0 checks always go on to render.
		Create(x0, y0, u0, v0, x1, y1, u1, v1);
		return 1;
	}

	private static CGTexture lastTexture = null;

	public static int CreateClippedGood(float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1)
	{
		// Returns 0 when the rectangle lies wholly outside the clip area. These tests assume x0 <=
		// x1 and y0 <= y1.
		if (x0>m_nClipRight) return 0;
		if (x1<m_nClipLeft) return 0;
		if (y0>m_nClipBottom) return 0;
		if (y1<m_nClipTop) return 0;
	
		// The trimmed left and top values go into separate variables so that the right and bottom
		// interpolation below still uses the original x0, y0, u0 and v0.
		float clippedX0 = x0;
		float clippedU0 = u0;
		if (x0<=m_nClipLeft)
		{
			// UV is interpolated linearly along the cut. For example, x0 -10, x1 10, u0 0, u1 1
			// with clip left 0 gives u 0 + (10/20) × 1 = 0.5 at x 0. An edge exactly on the
			// boundary gives a ratio of 0 and stays unchanged.
			clippedU0 = u0+((m_nClipLeft-x0)/(x1-x0))*(u1-u0);
			clippedX0 = m_nClipLeft;
		}
	
		float clippedY0 = y0;
		float clippedV0 = v0;
		if (y0<=m_nClipTop)
		{
			clippedV0 = v0+((m_nClipTop-y0)/(y1-y0))*(v1-v0);
			clippedY0 = m_nClipTop;
		}
	
		if (x1>=m_nClipRight)
		{
			u1 = u0+((m_nClipRight-x0)/(x1-x0))*(u1-u0);
			x1 = m_nClipRight;
		}
	
		if (y1>=m_nClipBottom)
		{
			v1 = v0+((m_nClipBottom-y0)/(y1-y0))*(v1-v0);
			y1 = m_nClipBottom;
		}
	
		// Writes the same strip order as Create, using the trimmed corners.
		m_Position[0] = clippedX0;
		m_Position[1] = clippedY0;
		m_Position[2] = clippedX0;
		m_Position[3] = y1;
		m_Position[4] = x1;
		m_Position[5] = clippedY0;
		m_Position[6] = x1;
		m_Position[7] = y1;
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);
	
		m_UV[0] = clippedU0;
		m_UV[1] = clippedV0;
		m_UV[2] = clippedU0;
		m_UV[3] = v1;
		m_UV[4] = u1;
		m_UV[5] = clippedV0;
		m_UV[6] = u1;
		m_UV[7] = v1;
		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
	
		return 1;
	}	
	
	public static void Render(CGTexture texture)
	{
		// An identity model-view means the buffered corners are drawn as screen pixels. This
		// overload needs a Create-style call first to fill the buffers.
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		OpenGLRenderer.GL.glLoadIdentity();
		texture.Activate();	
		// White keeps the texture colours unchanged under the premultiplied blend.
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
        OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * alpha goes into all four channels, which under premultiplied blending fades the whole quad;
	 * 0.5 gives half visible.
	 */
	public static void Render(CGTexture texture, float alpha)
	{
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		OpenGLRenderer.GL.glLoadIdentity();
		texture.Activate();	
		OpenGLRenderer.GL.glColor4f(alpha, alpha, alpha, alpha);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}	
	
	public static void Render(CGTexture texture, float posx, float posy, float angle)
	{
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		
		OpenGLRenderer.GL.glLoadIdentity();

		// RotZ fills the shared g_Matrix1, and elements 12 and 13 are the x and y translation in
		// the column-major layout glLoadMatrixf reads. The quad therefore turns about its own
		// local origin and then moves to (posx, posy). Callers that want rotation about the centre
		// build the quad around 0,0.
		MatrixF44.MatrixF44_RotZ(MatrixF44.g_Matrix1, angle);
		MatrixF44.g_Matrix1.a[12] = posx;
		MatrixF44.g_Matrix1.a[13] = posy;

		OpenGLRenderer.GL.glLoadMatrixf(MatrixF44.g_Matrix1.a, 0);
		
		texture.Activate();	
		OpenGLRenderer.GL.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public static void RenderAlpha(CGTexture texture, float posx, float posy, float angle, float alpha)
	{
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		
		OpenGLRenderer.GL.glLoadIdentity();

		// Same transform as the three-argument Render; only the colour step differs.
		MatrixF44.MatrixF44_RotZ(MatrixF44.g_Matrix1, angle);
		MatrixF44.g_Matrix1.a[12] = posx;
		MatrixF44.g_Matrix1.a[13] = posy;

		OpenGLRenderer.GL.glLoadMatrixf(MatrixF44.g_Matrix1.a, 0);
		

		texture.Activate();
		// Premultiplied fade: alpha 0.5 gives colour (0.5, 0.5, 0.5, 0.5).
		OpenGLRenderer.GL.glColor4f(alpha*1.0f, alpha*1.0f, alpha*1.0f, alpha);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public static void RenderColorAlpha(CGTexture texture, float posx, float posy, float angle, float R, float G, float B, float alpha)
	{
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		
		OpenGLRenderer.GL.glLoadIdentity();

		MatrixF44.MatrixF44_RotZ(MatrixF44.g_Matrix1, angle);
		MatrixF44.g_Matrix1.a[12] = posx;
		MatrixF44.g_Matrix1.a[13] = posy;

		OpenGLRenderer.GL.glLoadMatrixf(MatrixF44.g_Matrix1.a, 0);
		
		texture.Activate();
		// Tint is premultiplied. For example, R 1, G 0.5, B 0 at alpha 0.5 sends (0.5, 0.25, 0,
		// 0.5).
		OpenGLRenderer.GL.glColor4f(alpha*R, alpha*G, alpha*B, alpha);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}	
	
	/**
	 * The values persist and apply to every later RenderColor call, which DrawImageColor and the
	 * colour DrawRegion also use, until ResetFontTransforms runs.
	 */
	public static void FontTransforms(float angle, float scaleX, float scaleY, float pivotX, float pivotY) {
		textTransforms = true;
		textAngle = angle;
		textScaleX = scaleX;
		textScaleY = scaleY; 
		textPivotPointX = pivotX;
		textPivotPointY = pivotY;
		
	}
	
	/**
	 * Restores the neutral values (angle 0, scale 1, pivot 0) and turns the transform branch in
	 * RenderColor off.
	 */
	public static void ResetFontTransforms() {
		textTransforms = false;
		textAngle = 0;
		textScaleX = 1;
		textScaleY = 1; 
		textPivotPointX = 0;
		textPivotPointY = 0;
		
	}
	
	public static void RenderColor(CGTexture texture, float R, float G, float B, float alpha)
	{		
		// Without text transforms the model-view stays identity, so the quad draws at its buffered
		// pixel coordinates.
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		OpenGLRenderer.GL.glLoadIdentity();
		
		if (textTransforms) {
						
			// These are the shared global matrices also written by the rotate-and-translate Render
			// variants, so their contents do not survive between calls.
			MatrixF44 mTranslate = MatrixF44.g_Matrix1;
			MatrixF44 mFinal = MatrixF44.g_Matrix2;
			MatrixF44 mRotZ = MatrixF44.g_Matrix3;
			MatrixF44 mScale = MatrixF44.g_Matrix4;
			
			MatrixF44.IdentityMatrix(mTranslate.a);
			MatrixF44.IdentityMatrix(mFinal.a);
			MatrixF44.IdentityMatrix(mRotZ.a);
			MatrixF44.IdentityMatrix(mScale.a);
			
			// untranslate the pivot point
			mTranslate.a[12] = -textPivotPointX;
			mTranslate.a[13] = -textPivotPointY;
			
			
			// Picks among rotate plus scale, rotate only, or scale only. The last branch also runs
			// when the angle is 0 and both scales are 1, giving an identity scale.
			if ((textAngle != 0) && (textScaleX != 1 || textScaleY != 1)) {
				MatrixF44.MatrixF44_RotZ(mRotZ, textAngle);
				MatrixF44.MatrixF44_Scale(mScale, textScaleX, textScaleY, 1);
				
				MatrixF44.MatrixF44_MultiplyQ(mRotZ, mScale, mFinal);				
				MatrixF44.MatrixF44_MultiplyQ(mTranslate, mFinal, mFinal);
			}
			else if (textAngle != 0) {
				MatrixF44.MatrixF44_RotZ(mRotZ, textAngle);
				MatrixF44.MatrixF44_MultiplyQ(mTranslate, mRotZ, mFinal);				
			}
			else { // scale
				MatrixF44.MatrixF44_Scale(mScale, textScaleX, textScaleY, 1);
				MatrixF44.MatrixF44_MultiplyQ(mTranslate, mScale, mFinal);				
			}

			// translate back to the pivot point
			mTranslate.a[12] = textPivotPointX;
			mTranslate.a[13] = textPivotPointY;
			MatrixF44.MatrixF44_MultiplyQ(mFinal, mTranslate, mFinal);			
			
			OpenGLRenderer.GL.glLoadMatrixf(mFinal.a, 0);
		}
		
		texture.Activate();	
		OpenGLRenderer.GL.glColor4f(alpha*R, alpha*G, alpha*B, alpha);
		
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);		
	}
	
	public static void FillRect(int x0, int y0, int x1, int y1, float R, float G, float B, float alpha)
	{
		// The 0..1 UVs are written, but the texture-coordinate array is disabled below, so they
		// are not read.
		Create(x0, y0, 0, 0, x1, y1, 1, 1);
		
		// Texturing is switched off so the quad takes the flat colour alone. It is switched back
		// on at the end to restore the state textured draws expect.
		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
        OpenGLRenderer.GL.glDisableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
		
        // Resets premultiplied blending in case a caller left another blend function set.
        OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);

        OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);
        
        OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
        OpenGLRenderer.GL.glDepthMask(false);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		OpenGLRenderer.GL.glLoadIdentity();
		
		OpenGLRenderer.GL.glColor4f(alpha*R, alpha*G, alpha*B, alpha);
        OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);	
        OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        OpenGLRenderer.GL.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
        OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void Line2D(int x0, int y0, int x1, int y1, float R, float G, float B)
	{
		// An empty clip rectangle, or a line whose bounding box lies wholly outside the clip
		// rectangle, draws nothing.
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		if (Math.min(x0, x1)>m_nClipRight) return;
		if (Math.max(x0, x1)<m_nClipLeft) return;
		if (Math.min(y0, y1)>m_nClipBottom) return;
		if (Math.max(y0, y1)<m_nClipTop) return;	
		
		// clip the line (Cohen-Sutherland)
		{		
			int outcode0 = computeOutCode(x0, y0, m_nClipLeft, m_nClipTop, m_nClipRight, m_nClipBottom);
			int outcode1 = computeOutCode(x1, y1, m_nClipLeft, m_nClipTop, m_nClipRight, m_nClipBottom);
			
			// The loop ends when both end points are inside (accept) or both share an outside bit
			// (reject). The safety count stops it after 5000 passes, leaving accept false so
			// nothing is drawn.
			boolean accept = false;
			int safety = 0;
		      		
			while (true) {
				if (safety++>=5000) break;
				
				if ((outcode0 | outcode1) == 0) {
					accept = true;
					break;
				} 
				else if ((outcode0 & outcode1) > 0) {
					break;
				} else {
					int x = 0;
					int y = 0;
		 
					// Moves whichever end point is outside, preferring the first, onto one clip
					// edge per pass.
					int outcodeOut = outcode0 != 0 ? outcode0 : outcode1;
		 
					// The TOP bit marks y beyond m_nClipBottom (see computeOutCode), so this
					// branch cuts at the bottom edge and BOTTOM cuts at the top edge; the pairs
					// match. Integer math multiplies before dividing and truncates. For example,
					// (-10,5)→(10,5) with left 0 moves the first point to (0, 5 + 0 × 10 / 20) =
					// (0,5).
					if ((outcodeOut & TOP) > 0) { 
						x = x0 + (x1 - x0) * (m_nClipBottom - y0) / (y1 - y0);
						y = m_nClipBottom;

					} else if ((outcodeOut & BOTTOM) > 0) { 
					    x = x0 + (x1 - x0) * (m_nClipTop - y0) / (y1 - y0);
					    y = m_nClipTop;
					    
					} else if ((outcodeOut & RIGHT) > 0) {
						y = y0 + (y1 - y0) * (m_nClipRight - x0) / (x1 - x0);
						x = m_nClipRight;
						
					} else if ((outcodeOut & LEFT) > 0) {
						y = y0 + (y1 - y0) * (m_nClipLeft - x0) / (x1 - x0);
						x = m_nClipLeft;
						
					}
				
				
					if (outcodeOut == outcode0) {
						x0 = x;
						y0 = y;
						outcode0 = computeOutCode(x0, y0, m_nClipLeft, m_nClipTop, m_nClipRight, m_nClipBottom);
					} else {
						x1 = x;
						y1 = y;
						outcode1 = computeOutCode(x1, y1, m_nClipLeft, m_nClipTop, m_nClipRight, m_nClipBottom);
					}
				}
			}

			if (!accept) {
				return;
			}
		}

		// Only the first two points are drawn. The zeroed slots stay in the buffer but fall
		// outside the vertex count of 2.
		m_Position[0] = x0;
		m_Position[1] = y0;
		m_Position[2] = x1;
		m_Position[3] = y1;
		m_Position[4] = 0;
		m_Position[5] = 0;
		m_Position[6] = 0;
		m_Position[7] = 0;
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);
		
		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
        OpenGLRenderer.GL.glDisableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
		
        OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
        OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
        OpenGLRenderer.GL.glDepthMask(false);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		OpenGLRenderer.GL.glLoadIdentity();
		
		// Lines are always opaque; alpha is fixed at 1.
		OpenGLRenderer.GL.glColor4f(R, G, B, 1.0f);
        OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);	
        OpenGLRenderer.GL.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);

        // Leaves front face CW, with depth test and depth writes off as Prepare2DView sets them
        // for the 2D draws that follow.
        OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);	
        OpenGLRenderer.GL.glDisable(GL10.GL_DEPTH_TEST);
        OpenGLRenderer.GL.glDepthMask(false);

        OpenGLRenderer.GL.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
        OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
	}
	
	// region code of a point relative to the clip rectangle
	public static int computeOutCode(int x, int y, int nClipLeft,
			int nClipTop, int nClipRight, int nClipBottom) {
		// Returns 0 when the point lies inside or on the edges. Up to one vertical and one
		// horizontal bit can combine. For example, x beyond the right edge and y above the top
		// gives RIGHT | BOTTOM = 40.
		int code = 0;
		if (y > nClipBottom) {
			code = TOP;
		} else if (y < nClipTop) {
			code = BOTTOM;
		}
		if (x > nClipRight) {
			code |= RIGHT;
		} else if (x < nClipLeft) {
			code |= LEFT;
		}
		return code;
	}

	public static void Line3D(float x0, float y0, float z0, float x1, float y1, float z1, float R, float G, float B)
	{
		// This is the one builder that tolerates being called before Prepare2DView; it returns
		// without drawing.
		if (m_Position==null) return;
		// Two xyz points fill six slots, read with a vertex size of 3. Under the Prepare2DView
		// projection, z outside -10..10 falls outside the view volume.
		m_Position[0] = x0;
		m_Position[1] = y0;
		m_Position[2] = z0;
		m_Position[3] = x1;
		m_Position[4] = y1;
		m_Position[5] = z1;
		m_Position[6] = 0;
		m_Position[7] = 0;
		
		
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);
		
		OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
        OpenGLRenderer.GL.glDisableClientState (GL10.GL_TEXTURE_COORD_ARRAY);		
		
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		OpenGLRenderer.GL.glLoadIdentity();
		
		OpenGLRenderer.GL.glColor4f(R, G, B, 1.0f);
        OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);	
        OpenGLRenderer.GL.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);

        OpenGLRenderer.GL.glEnableClientState (GL10.GL_TEXTURE_COORD_ARRAY);
        OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void DrawImage(CGTexture texture, int x, int y, int anchor)
    {
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		int w = texture.GetWidth();
		int h = texture.GetHeight();

		// HCENTER takes precedence over RIGHT, and VCENTER over BOTTOM. LEFT and TOP need no
		// shift. For example, a 64-wide image at x 100 with HCENTER starts at 68; odd sizes lose
		// half a pixel to integer division.
		if ((anchor&HCENTER)==HCENTER) x -= w/2;
		else
		if ((anchor&RIGHT)==RIGHT) x -= w;

		if ((anchor&VCENTER)==VCENTER) y -= h/2;
		else
		if ((anchor&BOTTOM)==BOTTOM) y -= h;

		// UVs run from 0 to the texture's own mapping of 1.0 through GetU and GetV, so the whole
		// image is shown.
		if (CreateClipped(x, y, 0, 0, x+w, y+h, texture.GetU(1.0f), texture.GetV(1.0f))>0)
        {
        	Render(texture);
        }
    }

	public static void DrawImageColor(CGTexture texture, int x, int y, int anchor, float R, float G, float B, float alpha)
	{
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		int w = texture.GetWidth();
		int h = texture.GetHeight();

		if ((anchor&HCENTER)==HCENTER) x -= w/2;
		else
			if ((anchor&RIGHT)==RIGHT) x -= w;
		
		if ((anchor&VCENTER)==VCENTER) y -= h/2;
		else
			if ((anchor&BOTTOM)==BOTTOM) y -= h;
		
		if (CreateClipped(x, y, 0, 0, x+w, y+h, texture.GetU(1.0f), texture.GetV(1.0f))>0)
		{
			// Routed through RenderColor, so any active font transforms also apply to this image.
			RenderColor(texture, R, G, B, alpha);
		}
	}
	
	
	
	public static void CreateTriangle(float x0, float y0, float u0, float v0, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		// Three strip vertices make exactly one triangle. Slots 6 and 7 are zeroed and never drawn
		// because the vertex count is 3.
		m_Position[0] = x0;
		m_Position[1] = y0;
		m_Position[2] = x1;
		m_Position[3] = y1;
		m_Position[4] = x2;
		m_Position[5] = y2;
		m_Position[6] = 0;
		m_Position[7] = 0;
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		m_fVertexBuffer.position(0);

		m_UV[0] = u0;
		m_UV[1] = v0;
		m_UV[2] = u1;
		m_UV[3] = v1;
		m_UV[4] = u2;
		m_UV[5] = v2;
		m_UV[6] = 0;
		m_UV[7] = 0;
		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);
	}

	public static void RenderTriangleColor(CGTexture texture, float X0, float Y0, float U0, float V0, float X1, float Y1, float U1, float V1, float X2, float Y2, float U2, float V2, float R, float G, float B, float alpha, float posx, float posy, float angle)
	{
		CreateTriangle(X0, Y0, U0, V0, X1, Y1, U1, V1, X2, Y2, U2, V2);

		// A null texture draws a flat-coloured triangle. The texture-coordinate pointer is still
		// set, but with texturing off it has no visible effect.
		if (texture==null)
		{
			OpenGLRenderer.GL.glDisable(GL10.GL_TEXTURE_2D);
        }
		// Culling is disabled, so the triangle is drawn whichever way its corners wind.
		OpenGLRenderer.GL.glFrontFace(GL10.GL_CW);
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);	
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);	
		
		OpenGLRenderer.GL.glLoadIdentity();
		
		MatrixF44.MatrixF44_RotZ(MatrixF44.g_Matrix1, angle);
		MatrixF44.g_Matrix1.a[12] = posx;
		MatrixF44.g_Matrix1.a[13] = posy;

		OpenGLRenderer.GL.glLoadMatrixf(MatrixF44.g_Matrix1.a, 0);		
	
		if (texture!=null)
		{
			texture.Activate();
		}
		OpenGLRenderer.GL.glColor4f(alpha*R, alpha*G, alpha*B, alpha);
		OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);	
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 3);
 		
		// Re-enables texturing only when this call turned it off.
		if (texture==null)
		{
			OpenGLRenderer.GL.glEnable(GL10.GL_TEXTURE_2D);
		}	
	}	
	
	public static void DrawImageAdd(CGTexture texture, int x, int y, int anchor)
    {
		// Additive blend for this one image. Afterwards it restores the premultiplied mode, not
		// whatever mode was set before the call.
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);		
		DrawImage(texture, x, y, anchor);
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);		
    }
	
	public static void DrawImage(CGTexture texture, int x, int y, int w, int h)
    {
		// w and h are passed as the far corner coordinates, not as sizes. For example, x 10 with w
		// 50 covers 10..50.
		if (CreateClipped(x, y, 0, 0, w, h, texture.GetU(1.0f), texture.GetV(1.0f))>0)
        {
        	Render(texture);
        }
    }
	
	public static void DrawRegion(CGTexture texture, int src_x, int src_y,
            int width, int height, int Transform, int x_dest, int y_dest, int Anchor)
    {
		int texture_w = texture.GetWidth();
		int texture_h = texture.GetHeight();
		if ((Anchor&HCENTER)==HCENTER)
        {
            x_dest -= width/2;
        } else	if ((Anchor&RIGHT)==RIGHT)
        {
        	x_dest -= width;
        }
		
		if ((Anchor&VCENTER)==VCENTER)
        {
            y_dest -= height/2;
        } else	if ((Anchor&BOTTOM)==BOTTOM)
        {
        	y_dest -= height;
        }
				
		// Converts the source pixel rectangle to 0..1 texture coordinates. For example, with a
		// 256-wide texture, src_x 64 and width 32 give u1 0.25 and u2 0.375. GetU and GetV then
		// apply the texture's own mapping.
		float u1 = (float)src_x/(float)texture_w;
		float v1 = (float)src_y/(float)texture_h;
		float u2 = (float)(src_x+width)/(float)texture_w;
		float v2 = (float)(src_y+height)/(float)texture_h;
		
		// Swapping the ends of a UV range draws that axis mirrored, with no change to the screen
		// rectangle.
		if ((Transform&HMIRROR)==HMIRROR)
		{
			float tmp = u2;
			u2 = u1;
			u1 = tmp; 
		}
		
		if ((Transform&VMIRROR)==VMIRROR)
		{
			float tmp = v2;
			v2 = v1;
			v1 = tmp; 
		}
		
		if (CreateClipped(x_dest, y_dest, texture.GetU(u1), texture.GetV(v1), x_dest+width, y_dest+height, texture.GetU(u2), texture.GetV(v2))>0)
        {
        	Render(texture);
        }
		  
    }	
	
	public static void DrawRegion(CGTexture texture, float src_x1, float src_y1, float src_u1, float src_v1, float src_x2, float src_y2, float src_u2, float src_v2)
	{
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		// Screen corners and per-corner UVs are given directly, and the quad is drawn at those
		// pixel positions.
		if (CreateClipped(src_x1, src_y1, texture.GetU(src_u1), texture.GetV(src_v1), src_x2, src_y2, texture.GetU(src_u2), texture.GetV(src_v2))>0)
        {
        	Render(texture);
        }
	}

	public static void DrawRegion(CGTexture texture, float src_x1, float src_y1, float src_u1, float src_v1, float src_x2, float src_y2, float src_u2, float src_v2, float r, float g, float b, float alpha)
	{	
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		if (CreateClipped(src_x1, src_y1, texture.GetU(src_u1), texture.GetV(src_v1), src_x2, src_y2, texture.GetU(src_u2), texture.GetV(src_v2))>0)
		{
	    	// Like the eight-value overload, but tinted and faded through RenderColor.
	    	RenderColor(texture, r, g, b, alpha);
		}	
	}	
	
	public static void DrawRegion(CGTexture texture, float src_x1, float src_y1, float src_u1, float src_v1, float src_x2, float src_y2, float src_u2, float src_v2, float posx, float posy, float angle)
	{
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		// The corners are relative to (posx, posy), and the rotation turns about that point.
		Create(src_x1, src_y1, texture.GetU(src_u1), texture.GetV(src_v1), src_x2, src_y2, texture.GetU(src_u2), texture.GetV(src_v2));
		Render(texture, posx, posy, angle);
	}

	
	public static void DrawRegionAlpha(CGTexture texture, float X1, float Y1, float src_u1, float src_v1, float X2, float Y2, float src_u2, float src_v2, float angle, int alpha)
	{
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		
		// Half extents centre the quad on 0,0 so the rotation turns about its middle. For example,
		// 0,0 to 100,50 gives a quad from -50,-25 to 50,25 drawn at centre (50,25).
		float x_s = (X2-X1)/2.0f;
		float y_s = (Y2-Y1)/2.0f;
	
		Create(-x_s, -y_s, texture.GetU(src_u1), texture.GetV(src_v1), x_s, y_s, texture.GetU(src_u2), texture.GetV(src_v2));
		
		// Alpha here is an int in 0..255; 255 maps to 1.0.
		RenderColorAlpha(texture, (X1+X2)/2.0f, (Y1+Y2)/2.0f, angle, 1.0f, 1.0f, 1.0f, alpha/255.0f);
	}	
	
	
	
	public static void DrawRegion(CGTexture texture, float X1, float Y1, float src_u1, float src_v1, float X2, float Y2, float src_u2, float src_v2, float angle)
	{
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
		
		float x_s = (X2-X1)/2.0f;
		float y_s = (Y2-Y1)/2.0f;
	
		Create(-x_s, -y_s, texture.GetU(src_u1), texture.GetV(src_v1), x_s, y_s, texture.GetU(src_u2), texture.GetV(src_v2));
		
		Render(texture, (X1+X2)/2.0f, (Y1+Y2)/2.0f, angle);
	}	

	public static void DrawRegionScaleRotate(CGTexture texture, float X1, float Y1, float src_u1, float src_v1, float X2, float Y2, float src_u2, float src_v2, float angle, float scaleX, float scaleY)
	{
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
				
		// Scaling the half extents grows the quad about its centre. For example, width 100 with
		// scaleX 2 becomes 200 while still centred on the same point.
		float x_s = (X2-X1)*scaleX/2.0f;
		float y_s = (Y2-Y1)*scaleY/2.0f;
	
		Create(-x_s, -y_s, texture.GetU(src_u1), texture.GetV(src_v1), x_s, y_s, texture.GetU(src_u2), texture.GetV(src_v2));
	
		Render(texture, (X1+X2)/2.0f, (Y1+Y2)/2.0f, angle);
	}	
	
	public static void DrawRegionScaleRotateAlpha(CGTexture texture, float X1, float Y1, float src_u1, float src_v1, float X2, float Y2, float src_u2, float src_v2, float angle, float scaleX, float scaleY, float alpha)
	{
		if (m_nClipLeft  == m_nClipRight  ) return;
		if (m_nClipTop   == m_nClipBottom ) return;
				
		float x_s = (X2-X1)*scaleX/2.0f;
		float y_s = (Y2-Y1)*scaleY/2.0f;
	
		Create(-x_s, -y_s, texture.GetU(src_u1), texture.GetV(src_v1), x_s, y_s, texture.GetU(src_u2), texture.GetV(src_v2));
	
		// Unlike DrawRegionAlpha, alpha here is already a float in 0..1.
		RenderAlpha(texture, (X1+X2)/2.0f, (Y1+Y2)/2.0f, angle, alpha);	
	}	
	

	
	/**
	 * Stores edges rather than sizes. A width or height of 0 makes opposite edges equal, which the
	 * draw methods treat as an empty clip.
	 */
	public static void SetClip(int x, int y, int width, int height)
	{
		m_nClipLeft = x;
		m_nClipTop = y;
		m_nClipRight = x+width;
		m_nClipBottom = y+height;
	}
	public static int GetClipX()
	{
		return m_nClipLeft;
	}
	public static int GetClipY()
	{
		return m_nClipTop;
	}
	public static int GetClipWidth()
	{
		// Recovers the width from the stored edges, giving back the value passed to SetClip.
		return m_nClipRight-m_nClipLeft;
	}
	public static int GetClipHeight()
	{
		return m_nClipBottom-m_nClipTop;
	}

	public static void SetDrawContext(Canvas canvas)
	{

	}

	public static void DrawDebugString(String str, int x, int y, int anchor)
	{
	}

	public static void FlushGraphics()
	{
	}
	
	

	
}
