/*
 * Acts as both the GL view and its own renderer. The GL thread calls onSurfaceCreated, then
 * onSurfaceChanged on each size change, then onDrawFrame once per frame. onSurfaceChanged
 * publishes the surface size into CGCamera and ApplicationData; the first time only, it picks
 * texture quality, applies Platform.Set100Percent, initializes the texture, mesh, billboard and
 * shadow managers, and starts the app. Each frame sets render state, clears the color buffer and
 * hands control to ApplicationData.Step. Touches are turned, pointer by pointer, into
 * MsgManager.onTouch calls with 1 for down, 0 for up and 2 for move.
 */
package dormerix.system;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGBillboard;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGMeshManager;
import dormerix.graphic3d.CGShadowPlanar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenGLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, View.OnTouchListener
{
	private long m_nLastRenderTime = 0;
	private long m_nStartRenderTime = 0;
	
	private Context context;
	
	/**
	 * Reassigned on surface creation and at every frame, so other classes reach the current GL11
	 * through this static.
	 */
	public static GL11 GL;
	
	/**
	 * Static, so it is shared by every renderer instance; app startup runs once per process even
	 * if the view is created again.
	 */
	private static boolean firstTimeInit = true;

	/**
	 * The last touch position; -1 after an up means no touch is active, which blocks move events
	 * until the next down.
	 */
	private int nLastTouchX;
	private int nLastTouchY;
	
	public OpenGLRenderer(Context context) 
	{
		super(context);
		
		// Registers this object as its own renderer, so the GL callbacks below come from
		// GLSurfaceView's render thread.
		setRenderer(this);
        requestFocus();
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        
        this.context = context;
        
        m_nStartRenderTime = 0L;
        
        // Stored before any surface exists, so the density is known when the app starts in
        // onSurfaceChanged.
        ApplicationData.screenDPI = context.getResources().getDisplayMetrics().densityDpi;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		GL = (GL11)gl;
		
        gl.glClearColor(0.0f, 0f, 0f, 0);
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glClearDepthf(1.0f);
        // onDrawFrame disables depth testing and depth writes every frame, so this depth setup
        // holds only until the first frame unless other code enables it again.
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glDepthFunc(GL10.GL_LEQUAL);
        gl.glFrontFace(GL10.GL_CW);
        gl.glDisable(GL10.GL_CULL_FACE);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        
        // Platform.m_bFilteredTexture picks linear filtering when true and nearest filtering when
        // false; it is read only when the surface is created.
        if (Platform.m_bFilteredTexture)
        {
            gl.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,  GL10.GL_LINEAR);
            gl.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,  GL10.GL_LINEAR);
        }
        else
        {
            gl.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,  GL10.GL_NEAREST);
            gl.glTexParameterf (GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,  GL10.GL_NEAREST);
        }
	}

	@Override
	public void onDrawFrame(GL10 gl) 
	{
    	long currentTime = System.currentTimeMillis();
    	
        GL = (GL11)gl;
        
        // Set again every frame because code run by Step may change this state; culling with
        // clockwise front faces is on during Step.
        GL.glDisable(GL.GL_DEPTH_TEST);
        GL.glFrontFace(GL10.GL_CW);
        GL.glDepthMask(false);
        GL.glEnable(GL.GL_CULL_FACE);
        
        // Only the color buffer is cleared, since depth testing is off for the frame.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        
        ApplicationData.Step();
        
        // Records this frame's start time, taken before Step ran.
        m_nLastRenderTime = currentTime;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
        // Every size change updates the camera viewport and the app's screen size before anything
        // else reads them.
        CGCamera.m_nViewDX = width;
        CGCamera.m_nViewDY = height;
        CGCamera.m_nViewRectMaxX = width;
        CGCamera.m_nViewRectMaxY = height;
		ApplicationData.screenWidth = width;
		ApplicationData.screenHeight = height;
		
        // The 2D clip covers the whole new surface.
        Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
        
        if (firstTimeInit == true)
        {
            // The longer screen side and the maximum heap together choose texture quality. For
            // example, 1280x720 with a 64 MB heap gives 1280 ≥ 800 and more than 48 MB (50,331,648
            // bytes), so quality is 1.0. 800x480 with a 32 MB heap gives 0.5.
            long maxHeapSize = Runtime.getRuntime().maxMemory();
            
            int screenSize = ApplicationData.screenHeight;
            if (ApplicationData.screenWidth > ApplicationData.screenHeight)
                screenSize = ApplicationData.screenWidth;
            
            if (screenSize >= 800 && maxHeapSize >= (48*1024*1024))
                CGTexture.quality = 1.0f;
            else
                CGTexture.quality = 0.5f;
            // Sets the layout and asset folder values before the managers and the app start.
            Platform.Set100Percent();
            
            TextureManager.Init();
        	CGMeshManager.Init();
        	CGBillboard.Init();
            CGShadowPlanar.Init();

	        // startApp runs after all four managers are initialized.
	        ApplicationData.startApp();
	        firstTimeInit = false;	// startApp is called only once after surface is created
        }
        else
        {
        	// Later surface changes only rerun texture setup; the other managers and the app are
        	// not started again.
        	TextureManager.Init();
        }

        // Runs on every size change, and on the first one only after startApp has run.
        ApplicationData.game.SurfaceChanged();
                
		// The camera is reset on every size change: eye at the origin, target at (10, 0, 10), 60
		// degree field of view, near plane 1 and far plane 500. SetupCamera then applies it to gl.
		CGCamera.m_fCameraX = 0.0f;
		CGCamera.m_fCameraY = 0.0f;
		CGCamera.m_fCameraZ = 0f;
		CGCamera.m_fTargetX = 10.0f;
		CGCamera.m_fTargetY = 0;
		CGCamera.m_fTargetZ = 10.0f;
		CGCamera.SetFOV(60);
		CGCamera.SetNearPlane(1f);
		CGCamera.SetFarPlane(500f);
		
        CGCamera.SetupCamera(gl);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) 
	{
		int pointerCount = event.getPointerCount();
		
		// Each pointer index is tested against the event action. A down or up matches only its own
		// pointer, and a move matches every index.
		for (int index = 0; index < pointerCount; index++)
		{
			int Touch = 0;
			int Touch_Up = 1;
			int Touch_Move = 2;
			int Touch_Down = 5;
			int Touch_Up_2 = 6;
			int Touch_Move_2 = 2;
			// Codes follow MotionEvent: 0 down, 1 up, 2 move, 5 and 6 pointer down and up. The
			// pointer index goes in bits 8 and up, so pointer 1 going down gives 5 + 256 = 261. A move
			// carries no index: one move event holds every pointer.
			if (index != 0)		// use different codes for multiple pointers
			{
				// For example, pointer 1 lifting gives 6 + 256 = 262, the full getAction value for
				// that pointer's up event.
				Touch = Touch_Down + (index<<8);
				Touch_Up = Touch_Up_2 + (index<<8);
				Touch_Move = Touch_Move_2;
			}
			
			// getAction returns the action with the pointer index bits included, which is why the
			// shifted codes are needed here.
			if (event.getAction() == Touch)		//MotionEvent.ACTION_DOWN / ACTION_POINTER_DOWN
			{
				nLastTouchX = (int)event.getX(index);
				nLastTouchY = (int)event.getY(index);
				MsgManager.onTouch((int)event.getX(index), (int)event.getY(index), 1);
			}
			else if (event.getAction() == Touch_Up )		//MotionEvent.ACTION_UP / ACTION_POINTER_UP
			{
				nLastTouchX = -1;
				nLastTouchY = -1;
				MsgManager.onTouch((int)event.getX(index), (int)event.getY(index), 0);
				
			}
			else if (event.getAction() == Touch_Move)		//MotionEvent.ACTION_MOVE
			{
                // Moves are sent only while a touch is active. Each pointer overwrites the shared
                // last position, so later pointers in the same event are checked against the
                // earlier pointer's position.
                if (nLastTouchX >= 0 && nLastTouchY >= 0)
                	MsgManager.onTouch((int)event.getX(index), (int)event.getY(index), 2);
				nLastTouchX = (int)event.getX(index);
				nLastTouchY = (int)event.getY(index);
			}
		}
		// Returning true consumes every touch event, whatever its action.
		return true;
	}
}
