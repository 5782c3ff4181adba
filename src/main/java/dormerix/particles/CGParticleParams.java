package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What one particle looks like over its life, as CGParticle3D reads it. Curve slots: 0-2
 * trajectory X/Y/Z, 3-5 rotation, 6-8 scale, 9-12 R/G/B/A; each is sampled at the particle's
 * normalised age and multiplied by the factor of the same name.
 */
public class CGParticleParams
{
	public final static int		CURVES_COUNT		= 13;

	public String		m_szName				= "";
	public String		m_szTextureName			= "";	// needs a '/' or '\\', see CGParticlePlanarObject.LoadTexture
	public int			m_nAdditive;

	public int			m_bCoordinatesType;		// 1: placed at emission and left there; else follows the emitter
	public float		m_fTimeOfLife;			// seconds

	public float		m_fTrajectoryX;			// editor units, times the global scale
	public float		m_fTrajectoryY;
	public float		m_fTrajectoryZ;
	public float		m_fRotationX;			// turns over the curve
	public float		m_fRotationY;
	public float		m_fRotationZ;
	public float		m_fConstRotX;			// degrees, or CGParticle3D.F32_UNDEFINED for the curve
	public float		m_fConstRotY;
	public float		m_fConstRotZ;
	public float		m_fScaleX;				// quad width in editor units; a billboard's height is Z
	public float		m_fScaleY;
	public float		m_fScaleZ;

	public int			m_nTextureFrameWidth	= 1;	// frames across the texture
	public int			m_nTextureFrameHeight	= 1;
	public int			m_nAnimationFrameFirst;
	public int			m_nAnimationFrameLast;
	public int			m_nAnimationFramePerSec;
	public int			m_nRandomTextureAnimation;
	public int			m_nRandomStartTextureAnimation;

	public CGCurve[]	m_Curve					= new CGCurve[CURVES_COUNT];

	public CGParticleParams()
	{
		for (int i = 0; i < CURVES_COUNT; i++)
			m_Curve[i] = new CGCurve();
	}

	public int IsRandomTextureAnimation()
	{
		return m_nRandomTextureAnimation;
	}

	public int IsRandomStartTextureAnimation()
	{
		return m_nRandomStartTextureAnimation;
	}

	/**
	 * Record, little-endian: string name, string texture, int32 additive, int32 coordinates type,
	 * float life, float trajectory X, Y, Z, float rotation X, Y, Z, float const rotation X, Y, Z,
	 * float scale X, Y, Z, int32 frame width, height, int32 first frame, last frame, frames per
	 * second, int32 random animation, random start animation, then the 13 curves in slot order.
	 */
	public void Load(DataInputStream dis) throws IOException
	{
		m_szName = CGDIS.readString(dis);
		m_szTextureName = CGDIS.readString(dis);
		m_nAdditive = CGDIS.readInt(dis);
		m_bCoordinatesType = CGDIS.readInt(dis);
		m_fTimeOfLife = CGDIS.readFloat(dis);
		m_fTrajectoryX = CGDIS.readFloat(dis);
		m_fTrajectoryY = CGDIS.readFloat(dis);
		m_fTrajectoryZ = CGDIS.readFloat(dis);
		m_fRotationX = CGDIS.readFloat(dis);
		m_fRotationY = CGDIS.readFloat(dis);
		m_fRotationZ = CGDIS.readFloat(dis);
		m_fConstRotX = CGDIS.readFloat(dis);
		m_fConstRotY = CGDIS.readFloat(dis);
		m_fConstRotZ = CGDIS.readFloat(dis);
		m_fScaleX = CGDIS.readFloat(dis);
		m_fScaleY = CGDIS.readFloat(dis);
		m_fScaleZ = CGDIS.readFloat(dis);
		m_nTextureFrameWidth = CGDIS.readInt(dis);
		m_nTextureFrameHeight = CGDIS.readInt(dis);
		m_nAnimationFrameFirst = CGDIS.readInt(dis);
		m_nAnimationFrameLast = CGDIS.readInt(dis);
		m_nAnimationFramePerSec = CGDIS.readInt(dis);
		m_nRandomTextureAnimation = CGDIS.readInt(dis);
		m_nRandomStartTextureAnimation = CGDIS.readInt(dis);
		for (int i = 0; i < CURVES_COUNT; i++)
			m_Curve[i].Load(dis);
	}
}
