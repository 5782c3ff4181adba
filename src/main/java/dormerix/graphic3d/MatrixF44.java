package dormerix.graphic3d;

/**
 * 4x4 matrix in OpenGL's column-major layout, so a[] goes to glLoadMatrixf unchanged and the
 * translation sits in a[12..14]. Products follow the row-vector convention of MatrixF22: in
 * Multiply(A, B, out) A is applied first, then B. Every product may write into one of its inputs.
 */
public class MatrixF44
{
	public float[] a = new float[16];

	public MatrixF44() { IdentityMatrix(a); }

	/**
	 * Shared scratch matrices. Their contents last only until the next user writes them.
	 */
	public static MatrixF44 g_Matrix1 = new MatrixF44();
	public static MatrixF44 g_Matrix2 = new MatrixF44();
	public static MatrixF44 g_Matrix3 = new MatrixF44();
	public static MatrixF44 g_Matrix4 = new MatrixF44();
	public static MatrixF44 g_Matrix5 = new MatrixF44();
	public static MatrixF44 g_Matrix6 = new MatrixF44();
	public static MatrixF44 g_Matrix7 = new MatrixF44();
	public static MatrixF44 g_Matrix8 = new MatrixF44();

	private static final float[] tmp = new float[16];

	public static void IdentityMatrix(float[] a)
	{
		for (int i = 0; i < 16; i++)
			a[i] = (i % 5 == 0) ? 1.0f : 0.0f;
	}

	public static void MatrixF44_Identity(MatrixF44 m) { IdentityMatrix(m.a); }

	public static void MatrixF44_Copy(MatrixF44 src, MatrixF44 dst)
	{
		System.arraycopy(src.a, 0, dst.a, 0, 16);
	}

	public static void MatrixF44_Multiply(MatrixF44 A, MatrixF44 B, MatrixF44 out)
	{
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				tmp[i * 4 + j] = A.a[i * 4] * B.a[j] + A.a[i * 4 + 1] * B.a[4 + j]
						+ A.a[i * 4 + 2] * B.a[8 + j] + A.a[i * 4 + 3] * B.a[12 + j];
		System.arraycopy(tmp, 0, out.a, 0, 16);
	}

	/**
	 * Product for affine matrices (last column 0, 0, 0, 1): same result as Multiply for them.
	 */
	public static void MatrixF44_MultiplyQ(MatrixF44 A, MatrixF44 B, MatrixF44 out)
	{
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++)
				tmp[i * 4 + j] = A.a[i * 4] * B.a[j] + A.a[i * 4 + 1] * B.a[4 + j]
						+ A.a[i * 4 + 2] * B.a[8 + j] + (i == 3 ? B.a[12 + j] : 0.0f);
		tmp[3] = 0.0f; tmp[7] = 0.0f; tmp[11] = 0.0f; tmp[15] = 1.0f;
		System.arraycopy(tmp, 0, out.a, 0, 16);
	}

	public static void MatrixF44_Scale(MatrixF44 m, float sx, float sy, float sz)
	{
		IdentityMatrix(m.a);
		m.a[0] = sx;
		m.a[5] = sy;
		m.a[10] = sz;
	}

	/**
	 * Rotation about Z by an angle in radians.
	 */
	public static void MatrixF44_RotZ(MatrixF44 m, float fAngle)
	{
		MatrixF44_RotZ(m, (float)Math.sin(fAngle), (float)Math.cos(fAngle), 0);
	}

	/**
	 * From a precomputed sine and cosine; the angle is not used.
	 */
	public static void MatrixF44_RotZ(MatrixF44 m, float fSin, float fCos, int nAngle)
	{
		IdentityMatrix(m.a);
		m.a[0] = fCos; m.a[1] = fSin;
		m.a[4] = -fSin; m.a[5] = fCos;
	}

	public static void MatrixF44_RotX(MatrixF44 m, float fSin, float fCos, int nAngle)
	{
		IdentityMatrix(m.a);
		m.a[5] = fCos; m.a[6] = fSin;
		m.a[9] = -fSin; m.a[10] = fCos;
	}

	public static void MatrixF44_RotY(MatrixF44 m, float fSin, float fCos, int nAngle)
	{
		IdentityMatrix(m.a);
		m.a[0] = fCos; m.a[2] = -fSin;
		m.a[8] = fSin; m.a[10] = fCos;
	}

	/**
	 * out = (v, 1) * m. out must not be v.
	 */
	public static void MatrixF44_Mul_VectorF3(VectorF3 v, MatrixF44 m, VectorF3 out)
	{
		out.x = v.x * m.a[0] + v.y * m.a[4] + v.z * m.a[8] + m.a[12];
		out.y = v.x * m.a[1] + v.y * m.a[5] + v.z * m.a[9] + m.a[13];
		out.z = v.x * m.a[2] + v.y * m.a[6] + v.z * m.a[10] + m.a[14];
	}
}
