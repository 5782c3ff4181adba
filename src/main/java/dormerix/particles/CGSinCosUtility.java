package dormerix.particles;

/**
 * Sine and cosine of whole degrees from tables built once; negative degrees wrap.
 */
public class CGSinCosUtility {
	private static final float[] sin_Table = new float[360];
	private static final float[] cos_Table = new float[360];

	static {
		for (int i = 0; i < 360; i++) {
			sin_Table[i] = (float) Math.sin(Math.toRadians(i));
			cos_Table[i] = (float) Math.cos(Math.toRadians(i));
		}
	}

	private static int Wrap(int nDegrees) {
		int a = nDegrees % 360;
		return a < 0 ? a + 360 : a;
	}

	public static float GetFSinX(int nDegrees) {
		return sin_Table[Wrap(nDegrees)];
	}

	public static float GetFCosX(int nDegrees) {
		return cos_Table[Wrap(nDegrees)];
	}
}
