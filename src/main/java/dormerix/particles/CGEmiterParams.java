package dormerix.particles;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * How a CGEmiter3D emits: when, how many, and with what spread of direction, place, speed and
 * size. Lengths are in editor units, which the global scale turns into world (board) units.
 */
public class CGEmiterParams
{
	public String		m_szName			= "";

	public int			m_nLooped;			// > 0: a new cycle starts when one ends
	public float		m_fDelay;			// seconds before the first particle
	public float		m_fEmitTime;		// seconds over which one cycle's particles come out; 0 = all at once
	public int			m_nCount;			// particles per cycle
	public int			m_nMaxParticles;	// alive at once; more are not emitted
	public float		m_fAngleMin;		// direction of the trajectory, degrees about Z
	public float		m_fAngleMax;
	public float		m_fAreaX;			// size of the spawn rectangle, centred on the emitter
	public float		m_fAreaY;
	public float		m_fSpeedMin;		// init speed: how fast a particle runs through its curves
	public float		m_fSpeedMax;
	public float		m_fScaleMin;		// init scale: multiplies the particle's size
	public float		m_fScaleMax;
	public int			m_nBillboard;		// > 0: quads in the X-Y plane (the only kind the 2D sink shows)

	/**
	 * Record, little-endian: string name, int32 looped, float delay, float emit time, int32 count,
	 * int32 max particles, float angle min, max, float area X, Y, float speed min, max, float
	 * scale min, max, int32 billboard.
	 */
	public void Load(DataInputStream dis) throws IOException
	{
		m_szName = CGDIS.readString(dis);
		m_nLooped = CGDIS.readInt(dis);
		m_fDelay = CGDIS.readFloat(dis);
		m_fEmitTime = CGDIS.readFloat(dis);
		m_nCount = CGDIS.readInt(dis);
		m_nMaxParticles = CGDIS.readInt(dis);
		m_fAngleMin = CGDIS.readFloat(dis);
		m_fAngleMax = CGDIS.readFloat(dis);
		m_fAreaX = CGDIS.readFloat(dis);
		m_fAreaY = CGDIS.readFloat(dis);
		m_fSpeedMin = CGDIS.readFloat(dis);
		m_fSpeedMax = CGDIS.readFloat(dis);
		m_fScaleMin = CGDIS.readFloat(dis);
		m_fScaleMax = CGDIS.readFloat(dis);
		m_nBillboard = CGDIS.readInt(dis);
	}
}
