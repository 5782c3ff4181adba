package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One curve of CGParticleParams.m_Curve: a Bezier curve over x = 0..1 given by its control
 * values, the x of the control points being evenly spaced, so the curve's parameter is x itself.
 * One value is a constant, two a straight line, three or more a smooth curve that starts at the
 * first value and ends at the last. Bezier() turns the control values into polynomial
 * coefficients, so it must run after Load and before GetValueAtX.
 */
public class CGCurve
{
	protected float[]		m_arrControl;		// control values, x = i / (n - 1)
	protected float[]		m_arrCoef;			// value = sum of m_arrCoef[k] * x^k

	public CGCurve()
	{
		// constant 1, so the factor beside the curve decides alone
		m_arrControl = new float[] { 1.0f };
		m_arrCoef = new float[] { 1.0f };
	}

	/**
	 * Record: int32 count (at least 1), then count little-endian floats.
	 */
	public void Load(DataInputStream dis) throws IOException
	{
		int n = CGDIS.readInt(dis);
		m_arrControl = new float[n];
		for (int i = 0; i < n; i++)
			m_arrControl[i] = CGDIS.readFloat(dis);
		m_arrCoef = new float[n];
	}

	/**
	 * Power form of the Bernstein sum: coefficient k is C(n,k) * sum over i <= k of
	 * (-1)^(k-i) * C(k,i) * P[i], with n the degree. Example: control 0, 1, 0 gives 2x - 2x^2.
	 */
	public void Bezier()
	{
		int nDegree = m_arrControl.length - 1;
		for (int k = 0; k <= nDegree; k++)
		{
			float fSum = 0.0f;
			for (int i = 0; i <= k; i++)
			{
				float fTerm = Binomial(k, i) * m_arrControl[i];
				fSum += ((k - i) % 2 == 0) ? fTerm : -fTerm;
			}
			m_arrCoef[k] = Binomial(nDegree, k) * fSum;
		}
	}

	/**
	 * x past the ends is held there: particles sample at age times their init speed, which can go
	 * past 1.
	 */
	public float GetValueAtX(float x)
	{
		if (x < 0.0f)
			x = 0.0f;
		else if (x > 1.0f)
			x = 1.0f;
		float fValue = 0.0f;
		for (int k = m_arrCoef.length - 1; k >= 0; k--)
			fValue = fValue * x + m_arrCoef[k];
		return fValue;
	}

	private static float Binomial(int n, int k)
	{
		float f = 1.0f;
		for (int i = 1; i <= k; i++)
			f = f * (n - k + i) / i;
		return f;
	}
}
