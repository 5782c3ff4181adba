package dormerix.particles;

import dormerix.core.CGDIS;
import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One emitter of a dynamic object: it emits CGParticle3D particles as its CGEmiterParams say,
 * and draws them each Update through CGDynamicObj3D's planar object, where CGParticle3D draws.
 * The params objects are shared with the template the emitter was copied from.
 */
public class CGEmiter3D
{
	public final static int eFlag_Done			= 0;
	public final static int eFlag_Emitting		= 1;
	public final static int eFlag_Waiting		= 2;	// emits no more; ends when its particles have

	protected String			m_szName				= "";
	public String				m_szEmiterParamsName	= "";
	public String				m_szParticleParamsName	= "";

	protected CGEmiterParams	m_pEmiterParams;
	protected CGParticleParams	m_pParticleParams;
	protected CGTexture			m_pTexture;

	protected float				m_fPosX;				// place in the object, editor units
	protected float				m_fPosY;
	protected float				m_fPosZ;

	/** The object's world matrix after the emitter's own offset. */
	public MatrixF44			m_CurrentLocalMatrix				= new MatrixF44();
	/** The world matrix without its translation: billboard quads keep the object's orientation. */
	public MatrixF44			m_CurrentLocalMatrixForBillboards	= new MatrixF44();

	/** Quad corners in triangle-strip order, half a global-scale unit from the centre. */
	public VectorF3[]			m_pParticleMeshNormal		= new VectorF3[4];
	public VectorF3[]			m_pParticleMeshBillboard	= new VectorF3[4];

	protected CGParticle3D[]	m_arrParticles			= new CGParticle3D[0];
	protected int				m_nParticles;
	protected int				m_nFlag;
	protected int				m_nCycleStart;			// ms of the object's clock
	protected int				m_nEmitted;				// in the current cycle

	protected byte				m_bDisplay				= 1;
	protected byte				m_bDisplayEmiter;

	public CGEmiter3D()
	{
		for (int i = 0; i < 4; i++)
		{
			m_pParticleMeshNormal[i] = new VectorF3();
			m_pParticleMeshBillboard[i] = new VectorF3();
		}
	}

	/**
	 * Record, little-endian: string name, string emitter params name, string particle params
	 * name, float X, Y, Z of the emitter in the object.
	 */
	public void Load(DataInputStream dis) throws IOException
	{
		m_szName = CGDIS.readString(dis);
		m_szEmiterParamsName = CGDIS.readString(dis);
		m_szParticleParamsName = CGDIS.readString(dis);
		m_fPosX = CGDIS.readFloat(dis);
		m_fPosY = CGDIS.readFloat(dis);
		m_fPosZ = CGDIS.readFloat(dis);
	}

	public void SetEmiterParams(CGEmiterParams pEmiterParams)
	{
		m_pEmiterParams = pEmiterParams;
	}

	public void SetParticleParams(CGParticleParams pParticleParams)
	{
		m_pParticleParams = pParticleParams;
	}

	public CGParticleParams GetParticleParams()
	{
		return m_pParticleParams;
	}

	public void SetName(String szName, String szSuffix)
	{
		m_szName = szName + szSuffix;
	}

	public String GetName()
	{
		return m_szName;
	}

	/**
	 * Prepares the particle curves; runs once the whole file is loaded.
	 */
	public void Bezier()
	{
		for (int i = 0; i < CGParticleParams.CURVES_COUNT; i++)
			m_pParticleParams.m_Curve[i].Bezier();
	}

	/**
	 * Needs CGDynamicObj3D's planar object, which loads the texture.
	 */
	public void PrepareTexture()
	{
		m_pTexture = CGDynamicObj3D.GetParticlePlanarObject().LoadTexture(m_pParticleParams.m_szTextureName);
	}

	/**
	 * Shares pEmiter's params and texture; particles are not copied.
	 */
	public void CopyFrom(CGEmiter3D pEmiter)
	{
		m_szName = pEmiter.m_szName;
		m_szEmiterParamsName = pEmiter.m_szEmiterParamsName;
		m_szParticleParamsName = pEmiter.m_szParticleParamsName;
		m_pEmiterParams = pEmiter.m_pEmiterParams;
		m_pParticleParams = pEmiter.m_pParticleParams;
		m_pTexture = pEmiter.m_pTexture;
		m_fPosX = pEmiter.m_fPosX;
		m_fPosY = pEmiter.m_fPosY;
		m_fPosZ = pEmiter.m_fPosZ;
		m_bDisplay = pEmiter.m_bDisplay;
		m_bDisplayEmiter = pEmiter.m_bDisplayEmiter;
	}

	public int GetMaxParticles()
	{
		return m_pEmiterParams.m_nMaxParticles;
	}

	/**
	 * Starts emitting from the object's time 0. The quad corners take the global scale as it is
	 * now.
	 */
	public void Initialize(int nMaxParticles)
	{
		DeleteParticles();
		if (m_arrParticles.length < nMaxParticles)
			m_arrParticles = new CGParticle3D[nMaxParticles];

		float h = 0.5f * CGDynamicObj3D.GetGlobalScale();
		// Corner 0 has the larger Y, so on a Y-down view the texture, whose V is flipped by the
		// planar object, comes out upright.
		SetCorner(m_pParticleMeshNormal[0], -h, 0.0f, h);
		SetCorner(m_pParticleMeshNormal[1], h, 0.0f, h);
		SetCorner(m_pParticleMeshNormal[2], -h, 0.0f, -h);
		SetCorner(m_pParticleMeshNormal[3], h, 0.0f, -h);
		SetCorner(m_pParticleMeshBillboard[0], -h, h, 0.0f);
		SetCorner(m_pParticleMeshBillboard[1], h, h, 0.0f);
		SetCorner(m_pParticleMeshBillboard[2], -h, -h, 0.0f);
		SetCorner(m_pParticleMeshBillboard[3], h, -h, 0.0f);

		m_nCycleStart = (int)(m_pEmiterParams.m_fDelay * 1000.0f);
		m_nEmitted = 0;
		m_nFlag = eFlag_Emitting;
	}

	public void SetWorldMatrix(MatrixF44 pMatrix)
	{
		MatrixF44.MatrixF44_Identity(m_CurrentLocalMatrix);
		m_CurrentLocalMatrix.a[12] = m_fPosX * CGDynamicObj3D.GetGlobalScale();
		m_CurrentLocalMatrix.a[13] = m_fPosY * CGDynamicObj3D.GetGlobalScale();
		m_CurrentLocalMatrix.a[14] = m_fPosZ * CGDynamicObj3D.GetGlobalScale();
		MatrixF44.MatrixF44_MultiplyQ(m_CurrentLocalMatrix, pMatrix, m_CurrentLocalMatrix);

		MatrixF44.MatrixF44_Copy(pMatrix, m_CurrentLocalMatrixForBillboards);
		m_CurrentLocalMatrixForBillboards.a[12] = 0.0f;
		m_CurrentLocalMatrixForBillboards.a[13] = 0.0f;
		m_CurrentLocalMatrixForBillboards.a[14] = 0.0f;
	}

	/**
	 * Ends at once: the particles go back to the pool.
	 */
	public void Stop()
	{
		DeleteParticles();
		m_nFlag = eFlag_Done;
	}

	/**
	 * Emits no more and ends when the living particles have.
	 */
	public void StopWait()
	{
		if (m_nFlag == eFlag_Emitting)
			m_nFlag = eFlag_Waiting;
	}

	public void Destroy()
	{
		Stop();
	}

	public int GetFlag()
	{
		return m_nFlag;
	}

	public int IsTypeLooped()
	{
		return m_pEmiterParams.m_nLooped;
	}

	public void SetDisplay(byte bDisplay)
	{
		m_bDisplay = bDisplay;
	}

	public void SetDisplayEmiter(byte bDisplayEmiter)
	{
		m_bDisplayEmiter = bDisplayEmiter;
	}

	public byte IsDisplayedEmiter()
	{
		return m_bDisplayEmiter;
	}

	/**
	 * nTime is the object's clock in ms. nWhatRender 1 (paused) draws the particles as they are
	 * and emits none. A hidden emitter (SetDisplay 0) is skipped, particles included.
	 */
	public void Update(int nTime, byte nWhatRender)
	{
		if (m_nFlag == eFlag_Done || m_bDisplay == 0)
			return;

		if (nWhatRender == 0 && m_nFlag == eFlag_Emitting)
			Emit(nTime);

		CGParticlePlanarObject3D pPlanar = CGDynamicObj3D.GetParticlePlanarObject();
		pPlanar.PrepareToDisplay(m_pTexture, m_pParticleParams.m_nAdditive);
		int i = 0;
		while (i < m_nParticles)
		{
			CGParticle3D pParticle = m_arrParticles[i];
			int nAlive = (m_pEmiterParams.m_nBillboard > 0) ? pParticle.UpdateBillboard(nTime) : pParticle.Update(nTime);
			if (nAlive == 0)
			{
				CGDynamicObj3D.DeleteParticle(pParticle);
				m_nParticles--;
				m_arrParticles[i] = m_arrParticles[m_nParticles];
				m_arrParticles[m_nParticles] = null;
			}
			else
			{
				i++;
			}
		}
		pPlanar.RestoreAfterDisplay();

		if (m_nFlag == eFlag_Waiting && m_nParticles == 0)
			m_nFlag = eFlag_Done;
	}

	/**
	 * A cycle emits its count evenly over the emit time, the first particle at its start. Once a
	 * cycle is over, a looped emitter starts the next one, any other waits for its particles.
	 */
	protected void Emit(int nTime)
	{
		int t = nTime - m_nCycleStart;
		if (t < 0)
			return;

		int nEmitTime = (int)(m_pEmiterParams.m_fEmitTime * 1000.0f);
		int nTarget = m_pEmiterParams.m_nCount;
		if (t < nEmitTime)
			nTarget = Math.min(nTarget, (int)((long)m_pEmiterParams.m_nCount * t / nEmitTime) + 1);

		while (m_nEmitted < nTarget)
		{
			// a particle that finds no free place is lost, not postponed
			if (m_nParticles < m_arrParticles.length)
				m_arrParticles[m_nParticles++] = NewParticle(nTime);
			m_nEmitted++;
		}

		if (t >= nEmitTime && m_nEmitted >= m_pEmiterParams.m_nCount)
		{
			if (m_pEmiterParams.m_nLooped > 0)
			{
				m_nCycleStart += nEmitTime;
				m_nEmitted = 0;
			}
			else
			{
				m_nFlag = eFlag_Waiting;
			}
		}
	}

	/**
	 * The trajectory is turned by a random angle and starts at a random point of the spawn
	 * area; particles of coordinates type 1 also take the emitter's place now, once.
	 */
	protected CGParticle3D NewParticle(int nTime)
	{
		CGEmiterParams ep = m_pEmiterParams;
		CGParticle3D pParticle = CGDynamicObj3D.NewParticle();
		pParticle.SetEmiter(this);
		pParticle.SetInitSpeed(Random(ep.m_fSpeedMin, ep.m_fSpeedMax));
		pParticle.SetInitScale(Random(ep.m_fScaleMin, ep.m_fScaleMax));

		int nAngle = (int)Random(ep.m_fAngleMin, ep.m_fAngleMax) % 360;
		MatrixF44 pInit = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_RotZ(pInit, CGSinCosUtility.GetFSinX(nAngle), CGSinCosUtility.GetFCosX(nAngle), nAngle);
		pInit.a[12] = Random(-0.5f, 0.5f) * ep.m_fAreaX * CGDynamicObj3D.GetGlobalScale();
		pInit.a[13] = Random(-0.5f, 0.5f) * ep.m_fAreaY * CGDynamicObj3D.GetGlobalScale();
		if (m_pParticleParams.m_bCoordinatesType == 1)
			MatrixF44.MatrixF44_MultiplyQ(pInit, m_CurrentLocalMatrix, pInit);
		pParticle.SetInitMatrix(pInit);
		pParticle.SetInitMatrixForBillboards(m_CurrentLocalMatrixForBillboards);
		pParticle.Start(nTime);
		return pParticle;
	}

	protected void DeleteParticles()
	{
		for (int i = 0; i < m_nParticles; i++)
		{
			CGDynamicObj3D.DeleteParticle(m_arrParticles[i]);
			m_arrParticles[i] = null;
		}
		m_nParticles = 0;
	}

	/**
	 * Draws from RandSync like CGParticle3D.Start: 0..1 in steps of 0.001.
	 */
	private static float Random(float fMin, float fMax)
	{
		return fMin + (fMax - fMin) * (RandSync.nextInt(1001) / 1000.0f);
	}

	private static void SetCorner(VectorF3 v, float x, float y, float z)
	{
		v.x = x;
		v.y = y;
		v.z = z;
	}
}
