package dormerix.particles;

import dormerix.core.Utils;

/**
 * Sine and cosine of whole degrees, read from Utils' tables; negative degrees wrap.
 */
public class CGSinCosUtility {
	static {
		Utils.initTRIGONOMETRY();
	}

	public static float GetFSinX(int nDegrees) {
		return Utils.SIN(nDegrees);
	}

	public static float GetFCosX(int nDegrees) {
		return Utils.COS(nDegrees);
	}
}
