package dormerix.graphic3d;

public class VectorF3
{
	public float x, y, z;

	public VectorF3() { x = 0.0f; y = 0.0f; z = 0.0f; }
	public VectorF3(float nx, float ny, float nz) { x = nx; y = ny; z = nz; }

	/**
	 * Shared scratch vectors. Their contents last only until the next user writes them.
	 */
	public static VectorF3 g_Vector7 = new VectorF3();
	public static VectorF3 g_Vector8 = new VectorF3();

	/**
	 * Writes the unit vector of A into B; A and B may be the same object. A zero vector stays zero.
	 */
	public static void VectorF3_Normalize(VectorF3 A, VectorF3 B)
	{
		float l = (float)Math.sqrt(A.x * A.x + A.y * A.y + A.z * A.z);
		if (l > 0.0f) { B.x = A.x / l; B.y = A.y / l; B.z = A.z / l; }
		else { B.x = 0.0f; B.y = 0.0f; B.z = 0.0f; }
	}
}
