package dormerix.graphic3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The perspective camera: surface size, eye, target and projection. The 2D views replace its
 * viewport and projection every frame; the surface size is what they are sized from.
 */
public class CGCamera
{
	public static int m_nViewDX, m_nViewDY;
	public static int m_nViewRectMaxX, m_nViewRectMaxY;
	public static float m_fCameraX, m_fCameraY, m_fCameraZ;
	public static float m_fTargetX, m_fTargetY, m_fTargetZ;

	static float m_fFOV = 60.0f;
	static float m_fNearPlane = 1.0f;
	static float m_fFarPlane = 500.0f;

	public static void SetFOV(float fov) { m_fFOV = fov; }
	public static void SetNearPlane(float near) { m_fNearPlane = near; }
	public static void SetFarPlane(float far) { m_fFarPlane = far; }

	/**
	 * Viewport over the whole surface, perspective projection, and a view looking from the eye
	 * at the target with Y up.
	 */
	public static void SetupCamera(GL10 gl)
	{
		gl.glViewport(0, 0, m_nViewDX, m_nViewDY);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		float top = m_fNearPlane * (float)Math.tan(Math.toRadians(m_fFOV) / 2);
		float aspect = m_nViewDY > 0 ? (float)m_nViewDX / m_nViewDY : 1.0f;
		gl.glFrustumf(-top * aspect, top * aspect, -top, top, m_fNearPlane, m_fFarPlane);

		VectorF3 f = new VectorF3(m_fTargetX - m_fCameraX, m_fTargetY - m_fCameraY, m_fTargetZ - m_fCameraZ);
		VectorF3.VectorF3_Normalize(f, f);
		// side = f x up, with up = (0, 1, 0); then u = side x f
		VectorF3 s = new VectorF3(-f.z, 0.0f, f.x);
		VectorF3.VectorF3_Normalize(s, s);
		VectorF3 u = new VectorF3(s.y * f.z - s.z * f.y, s.z * f.x - s.x * f.z, s.x * f.y - s.y * f.x);
		MatrixF44 view = new MatrixF44();
		view.a[0] = s.x; view.a[4] = s.y; view.a[8] = s.z;
		view.a[1] = u.x; view.a[5] = u.y; view.a[9] = u.z;
		view.a[2] = -f.x; view.a[6] = -f.y; view.a[10] = -f.z;
		view.a[12] = -(s.x * m_fCameraX + s.y * m_fCameraY + s.z * m_fCameraZ);
		view.a[13] = -(u.x * m_fCameraX + u.y * m_fCameraY + u.z * m_fCameraZ);
		view.a[14] = f.x * m_fCameraX + f.y * m_fCameraY + f.z * m_fCameraZ;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(view.a, 0);
	}
}
