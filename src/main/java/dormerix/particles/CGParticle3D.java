/*
 * Animates and draws one 3D particle over its lifetime. Once the owning emitter, speed, scale and
 * start matrices are set, Start fixes the lifetime, texture-frame sizes and random draws. Each
 * frame, Update (full X/Y/Z rotation) or UpdateBillboard (Z spin on the emitter's billboard quad)
 * then samples the emitter's curves at the particle's normalized age: 0–2 for trajectory offset,
 * 3–5 for rotation, 6–8 for scale and 9–12 for colour. Results go as four vertex positions, a
 * colour and four UVs into the one planar object reached through CGDynamicObj3D, which Draw
 * displays. Both updates return 0 without drawing once the lifetime has passed and 1 otherwise,
 * and they use static scratch matrices and a scratch vector whose contents only hold within one
 * call.
 */
package dormerix.particles;

import dormerix.core.RandSync;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

/**
 * Holds one particle's per-life state while the emitter owns the curves, meshes and matrices it
 * reads. Reset leaves no emitter, so SetEmiter, SetInitSpeed and Start must run again before any
 * update.
 */
public class CGParticle3D
{

	/**
	 * Values stored in m_nFlag: Start sets eFlag_Enabled, while Reset sets 0, which is neither
	 * flag.
	 */
	public final static int eFlag_Enabled			= 0x01;
	public final static int eFlag_Disabled			= 0x02;

	// Constant rotation value meaning "take the rotation from its curve"
	public final static int F32_UNDEFINED 			= 0xFFFFC000;

	/**
	 * Age of the particle: Start sets it to 0 and each drawn update adds the clock delta, so it
	 * stays equal to m_nLastTime - m_nInitTime.
	 */
	protected int								m_nTime;
	/**
	 * Lifetime in clock units, from m_fTimeOfLife * 1000 truncated (1.25 becomes 1250). It is
	 * compared with unscaled elapsed time, so m_fInitSpeed does not change it.
	 */
	protected int								m_nFullTime;
	/**
	 * Clock value of Start or of the last drawn update, from which the per-frame delta is taken.
	 */
	protected int								m_nLastTime;
	/**
	 * Clock value at Start, from which elapsed time for the curves is measured.
	 */
	protected int								m_nInitTime;

	protected CGEmiter3D						m_pEmiter;

	/**
	 * Placement at emission, combined with the trajectory offset in both update methods.
	 */
	protected MatrixF44							m_InitMatrix 					= new MatrixF44();
	/**
	 * Orientation used by UpdateBillboard only when the coordinate type is 1.
	 */
	protected MatrixF44							m_InitMatrixForBillboards		= new MatrixF44();
	/**
	 * Multiplies elapsed time before normalization, so 1.5 runs the curves 1.5 times as fast; it
	 * also scales the texture-animation rate set in Start.
	 */
	protected float								m_fInitSpeed;
	protected float								m_fInitScale;
	protected int								m_nFlag;
	protected MatrixF44							m_CurrentMatrix					= new MatrixF44();

	/**
	 * Size of one texture cell in UV units: 1 / frame width and 1 / frame height from Start, or 1
	 * when that count is 1 or less.
	 */
	protected float								m_fTextureDU;
	protected float								m_fTextureDV;
	/**
	 * Texture frames per clock unit, set in Start as m_fInitSpeed * frames per second / 1000; 20
	 * fps at speed 1 gives 0.02.
	 */
	protected float								m_fTextureTmpVariable;
	protected int								m_nLastAnimTextureChangeTime;
	/**
	 * Absolute frame index in the texture grid, counted from m_nAnimationFrameFirst, laid out row
	 * by row with m_nTextureFrameWidth columns.
	 */
	protected int								m_nCurAnimTexture;

	protected float								m_fRandomTrajectoryX;
	protected float								m_fRandomTrajectoryY;
	protected float								m_fRandomTrajectoryZ;

	protected float								m_fRandomRotationX;
	protected float								m_fRandomRotationY;
	protected float								m_fRandomRotationZ;

	protected float								m_fRandomScaleX;
	protected float								m_fRandomScaleY;
	protected float								m_fRandomScaleZ;

	protected float								m_fRandomColorR;
	protected float								m_fRandomColorG;
	protected float								m_fRandomColorB;
	protected float								m_fRandomColorA;

	/**
	 * Start offset added to the frame counter when random-start animation is on.
	 */
	protected int 								nStartTextureAnimationOffset;

	public void SetEmiter(CGEmiter3D pEmiter)
	{
		m_pEmiter = pEmiter;
	}

	public void SetInitSpeed(float fSpeed)
	{
		m_fInitSpeed = fSpeed;
	}

	public void SetInitScale(float fScale)
	{
		m_fInitScale = fScale;
	}

	public void SetInitMatrix(MatrixF44 matrix)
	{
		MatrixF44.MatrixF44_Copy(matrix, m_InitMatrix);
	}

	public void SetInitMatrixForBillboards(MatrixF44 matrix)
	{
		MatrixF44.MatrixF44_Copy(matrix, m_InitMatrixForBillboards);
	}

	public void Reset()
	{
		m_pEmiter = null;

		m_nTime = 0;
		m_nFullTime = 0;
		m_nLastTime = 0;
		m_nInitTime = 0;

		MatrixF44.IdentityMatrix(m_InitMatrix.a);
		MatrixF44.IdentityMatrix(m_InitMatrixForBillboards.a);

		m_fInitSpeed = 0.0f;
		m_fInitScale = 0.0f;
		m_nFlag = 0;

		MatrixF44.IdentityMatrix(m_CurrentMatrix.a);

		m_fTextureDU = 0.0f;
		m_fTextureDV = 0.0f;
		m_fTextureTmpVariable = 0.0f;
		m_nLastAnimTextureChangeTime = 0;
		m_nCurAnimTexture = 0;

		m_fRandomTrajectoryX = 0.0f;
		m_fRandomTrajectoryY = 0.0f;
		m_fRandomTrajectoryZ = 0.0f;

		m_fRandomRotationX = 0.0f;
		m_fRandomRotationY = 0.0f;
		m_fRandomRotationZ = 0.0f;

		m_fRandomScaleX = 0.0f;
		m_fRandomScaleY = 0.0f;
		m_fRandomScaleZ = 0.0f;

		m_fRandomColorR = 0.0f;
		m_fRandomColorG = 0.0f;
		m_fRandomColorB = 0.0f;
		m_fRandomColorA = 0.0f;

		nStartTextureAnimationOffset = 0;
	}

	/**
	 * Advances and draws the particle for clock value nTime, which must not be earlier than the
	 * previous call because the delta is added to the age.
	 */
	int Update(int nTime)
	{

		// Speed scales only the curve position and not the lifetime check. With m_nFullTime 2000
		// and speed 1.5, 1000 elapsed gives 0.75, and 1800 elapsed gives 1.35 while the particle
		// is still alive.
		float fTime = (nTime - m_nInitTime) * m_fInitSpeed;

		// This also guards the division below, since a lifetime of 0 returns here for any nTime at
		// or after m_nInitTime.
		if ((float)(nTime - m_nInitTime) >= m_nFullTime) return 0;

		float fNormalizedTime = fTime / (float)m_nFullTime;

		// Offset per axis is global scale × curve value × trajectory extent, using curves 0, 1 and
		// 2 for X, Y and Z.
		float fx = CGDynamicObj3D.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[0].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fTrajectoryX;
		float fz = CGDynamicObj3D.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[2].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fTrajectoryZ;
		float fy = CGDynamicObj3D.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[1].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fTrajectoryY;

		float fScaleX = 1.0f;
		float fScaleY = 1.0f;
		float fScaleZ = 1.0f;

		fScaleX = m_pEmiter.GetParticleParams().m_Curve[6].GetValueAtX(fNormalizedTime)
				* m_pEmiter.GetParticleParams().m_fScaleX
				* m_fInitScale;

		fScaleY = m_pEmiter.GetParticleParams().m_Curve[7].GetValueAtX(fNormalizedTime)
				* m_pEmiter.GetParticleParams().m_fScaleY
				* m_fInitScale;

		fScaleZ = m_pEmiter.GetParticleParams().m_Curve[8].GetValueAtX(fNormalizedTime)
				* m_pEmiter.GetParticleParams().m_fScaleZ
				* m_fInitScale;

		// Starts from a pure translation to the trajectory offset in scratch g_Matrix1, where
		// a[12..14] hold the translation.
		MatrixF44 curMatA = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Identity(curMatA);

		curMatA.a[12] = fx;
		curMatA.a[13] = fy;
		curMatA.a[14] = fz;

		// Coordinate type 1 applies only the placement from emission; any other value also applies
		// the emitter's current local matrix on each update.
		if (m_pEmiter.GetParticleParams().m_bCoordinatesType != 1)
		{
			MatrixF44.MatrixF44_Multiply(curMatA,  m_InitMatrix, curMatA);
			MatrixF44.MatrixF44_Multiply(curMatA,  m_pEmiter.m_CurrentLocalMatrix,curMatA);
		} else
		{
			MatrixF44.MatrixF44_Multiply(curMatA,  m_InitMatrix,curMatA);
		}

		// The particle's position is read here, before curMatA is multiplied by rotation and
		// scale.
		float fPosX = curMatA.a[12];
		float fPosY = curMatA.a[13];
		float fPosZ = curMatA.a[14];

		int n1X = 0;
		int n1Y = 0;
		int n1Z = 0;

		// Angle in whole degrees is curve 3 × rotation factor × 360, truncated, so curve 0.5 with
		// factor 1.5 gives 270. A constant replaces the curve unless it equals the sentinel, and
		// since the int sentinel is promoted to float, the stored constant must match it exactly.
		if (m_pEmiter.GetParticleParams().m_fConstRotX == F32_UNDEFINED)
		{
			int nDelta = (int)((m_pEmiter.GetParticleParams().m_Curve[3].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fRotationX)* 360);
			n1X = nDelta;

		} else
		{
			n1X = (int)m_pEmiter.GetParticleParams().m_fConstRotX;

		}

		// Java % keeps the sign, so angles end in -359..359: 540 becomes 180 and -400 becomes -40.
		n1X = n1X % 360;

		if (m_pEmiter.GetParticleParams().m_fConstRotY == F32_UNDEFINED)
		{
			int nDelta = (int)((m_pEmiter.GetParticleParams().m_Curve[4].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fRotationY)* 360);
			n1Y = nDelta;
		} else
		{
			n1Y = (int)m_pEmiter.GetParticleParams().m_fConstRotY;
		}

		n1Y = n1Y % 360;

		if (m_pEmiter.GetParticleParams().m_fConstRotZ == F32_UNDEFINED)
		{
			int nDelta = (int)((m_pEmiter.GetParticleParams().m_Curve[5].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fRotationZ)* 360);
			n1Z = nDelta;
		} else
		{
			n1Z = (int)m_pEmiter.GetParticleParams().m_fConstRotZ;
		}

		n1Z = n1Z % 360;

		// These are aliases for static scratch matrices, and each one is overwritten below.
		MatrixF44 g_Matrix2 = MatrixF44.g_Matrix2;
		MatrixF44 g_Matrix3 = MatrixF44.g_Matrix3;
		MatrixF44 g_Matrix4 = MatrixF44.g_Matrix4;
		MatrixF44 g_Matrix5 = MatrixF44.g_Matrix5;
		MatrixF44 g_Matrix6 = MatrixF44.g_Matrix6;
		MatrixF44 g_Matrix7 = MatrixF44.g_Matrix7;
		MatrixF44 g_Matrix8 = MatrixF44.g_Matrix8;

		float sx = CGSinCosUtility.GetFSinX(n1X);
		float cx = CGSinCosUtility.GetFCosX(n1X);

		float sy = CGSinCosUtility.GetFSinX(n1Y);
		float cy = CGSinCosUtility.GetFCosX(n1Y);

		float sz = CGSinCosUtility.GetFSinX(n1Z);
		float cz = CGSinCosUtility.GetFCosX(n1Z);

		MatrixF44.MatrixF44_RotX(g_Matrix2, sx, cx, n1X);
		MatrixF44.MatrixF44_RotY(g_Matrix3, sy, cy, n1Y);
		MatrixF44.MatrixF44_RotZ(g_Matrix4, sz, cz, n1Z);

		// Rotations combine Z with X and then with Y; scale is applied to that, and the result to
		// the placed translation in curMatA.
		MatrixF44.MatrixF44_Multiply(g_Matrix4, g_Matrix2, g_Matrix5);
		MatrixF44.MatrixF44_Multiply(g_Matrix5, g_Matrix3, g_Matrix6);

		MatrixF44.MatrixF44_Scale(g_Matrix7, fScaleX, 1.0f, fScaleZ);
		MatrixF44.MatrixF44_Multiply(g_Matrix7, g_Matrix6, g_Matrix7);
		MatrixF44.MatrixF44_Multiply(g_Matrix7, curMatA, curMatA);

		// rotation/scale part only, translation is added per vertex below
		g_Matrix8.a[0]  = curMatA.a[0];
		g_Matrix8.a[1]  = curMatA.a[1];
		g_Matrix8.a[2]  = curMatA.a[2];
		g_Matrix8.a[3]  = 0.0f;
		g_Matrix8.a[4]  = curMatA.a[4];
		g_Matrix8.a[5]  = curMatA.a[5];
		g_Matrix8.a[6]  = curMatA.a[6];
		g_Matrix8.a[7]  = 0.0f;
		g_Matrix8.a[8]  = curMatA.a[8];
		g_Matrix8.a[9]  = curMatA.a[9];
		g_Matrix8.a[10] = curMatA.a[10];
		g_Matrix8.a[11] = 0.0f;

		VectorF3 pTmp = VectorF3.g_Vector8;

		// Each of the emitter's four mesh corners is rotated and scaled by g_Matrix8, then offset
		// by the particle position to give vertices 0–3.
		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[0], g_Matrix8, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(0, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[1], g_Matrix8, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(1, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[2], g_Matrix8, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(2, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshNormal[3], g_Matrix8, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(3, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		// Colour channels come from curves 9–12, each clamped to 0..1.
		float fR = m_pEmiter.GetParticleParams().m_Curve[9].GetValueAtX(fNormalizedTime);
		if(fR > 1.0f)
			fR = 1.0f;
		else if(fR < 0.0f)
			fR = 0.0f;

		float fG = m_pEmiter.GetParticleParams().m_Curve[10].GetValueAtX(fNormalizedTime);
		if(fG > 1.0f)
			fG = 1.0f;
		else if(fG < 0.0f)
			fG = 0.0f;

		float fB = m_pEmiter.GetParticleParams().m_Curve[11].GetValueAtX(fNormalizedTime);
		if(fB > 1.0f)
			fB = 1.0f;
		else if(fB < 0.0f)
			fB = 0.0f;

		float fA = m_pEmiter.GetParticleParams().m_Curve[12].GetValueAtX(fNormalizedTime);
		if(fA > 1.0f)
			fA = 1.0f;
		else if(fA < 0.0f)
			fA = 0.0f;

		// Channels are scaled to 0..255 and narrowed through int to byte, so 1.0 becomes 255, held
		// as byte -1 with the same bits.
		CGDynamicObj3D.GetParticlePlanarObject().SetColor((byte)(int)(fR * 255.0f), (byte)(int)(fG * 255.0f), (byte)(int)(fB * 255.0f), (byte)(int)(fA * 255.0f));

		// With a frame span of 0 or less, no animation step runs and the frame set in Start is
		// kept.
		int nTmp = m_pEmiter.GetParticleParams().m_nAnimationFrameLast - m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
		if (nTmp > 0)
		{
			if (m_pEmiter.GetParticleParams().IsRandomTextureAnimation() > 0)
			{
				// Age including this frame's delta, equal to nTime - m_nInitTime.
				int nCurTime = (m_nTime + (nTime - m_nLastTime));

				// Frames due since the last random pick; at 0.02 per unit, a new frame is drawn
				// about every 50 units of age.
				float testParam = (nCurTime-m_nLastAnimTextureChangeTime) * m_fTextureTmpVariable;
				if (testParam >= 1.0f) {
					// Picks one of the nTmp + 1 frames, and adding m_nAnimationFrameFirst makes it
					// an absolute index.
					int nAnimNumber = RandSync.nextInt() % (nTmp + 1);
					m_nLastAnimTextureChangeTime = nCurTime;
					m_nCurAnimTexture = nAnimNumber + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
				}
			} else
			{

				if ( m_pEmiter.GetParticleParams().IsRandomStartTextureAnimation() >0)
				{
					// Adds the offset to the counter and wraps it into the span. For frames 2..5
					// with rate 0.02, age 175 and offset 6: (int)(3.5 + 6) = 9, 9 % 4 = 1, giving
					// frame 3. Here m_nTime is still the age before this frame's delta.
					int nAnimNumber = (int)((m_nTime * m_fTextureTmpVariable) + nStartTextureAnimationOffset) % (nTmp + 1);

					m_nCurAnimTexture = nAnimNumber + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
				} else
				{
					// Without the offset, particles of one emitter with equal speed show the same
					// frame at the same age.
					int nAnimNumber = (int)(m_nTime * m_fTextureTmpVariable)  % (nTmp + 1);

					m_nCurAnimTexture = nAnimNumber + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
				}
			}

		}

		// Maps the frame to a grid cell row by row, so with width 4, frame 6 is column 2, row 1.
		// The width must not be 0, because integer % and / by zero throw.
		int nU = m_nCurAnimTexture % m_pEmiter.GetParticleParams().m_nTextureFrameWidth;
		int nV = m_nCurAnimTexture / m_pEmiter.GetParticleParams().m_nTextureFrameWidth;

		// With width 4 and height 2, frame 6 covers U 0.5–0.75 and V 0.5–1.0.
		float fStartU = m_fTextureDU * nU;
		float fStartV = m_fTextureDV * nV;

		// Corner 0 takes the cell origin, corner 1 steps in U, corner 2 steps in V and corner 3
		// steps in both.
		CGDynamicObj3D.GetParticlePlanarObject().SetUV(0, fStartU, fStartV);
		CGDynamicObj3D.GetParticlePlanarObject().SetUV(1, fStartU + m_fTextureDU, fStartV);
		CGDynamicObj3D.GetParticlePlanarObject().SetUV(2, fStartU, fStartV + m_fTextureDV);
		CGDynamicObj3D.GetParticlePlanarObject().SetUV(3, fStartU + m_fTextureDU, fStartV + m_fTextureDV);

		Draw();

		// Age and clock advance only after drawing, which keeps m_nTime equal to m_nLastTime -
		// m_nInitTime.
		m_nTime += nTime - m_nLastTime;
		m_nLastTime = nTime;
		return 1;
	}

	/**
	 * Displays whatever the last update wrote into the shared planar object; every particle fills
	 * that same object, so this must follow directly after filling it.
	 */
	public void Draw()
	{
		CGDynamicObj3D.GetParticlePlanarObject().Display();
	}

	/**
	 * Begins the particle's life at clock nTime. The lifetime, UV cell size and animation rate are
	 * fixed here from the emitter and m_fInitSpeed, so both must be set first.
	 */
	void Start(int nTime)
	{
		// A frame width or height of 0 or 1 leaves the whole texture as one cell.
		m_fTextureDU = 1.0f;
		if (m_pEmiter.GetParticleParams().m_nTextureFrameWidth > 1) m_fTextureDU = 1.0f / m_pEmiter.GetParticleParams().m_nTextureFrameWidth;

		m_fTextureDV = 1.0f;
		if (m_pEmiter.GetParticleParams().m_nTextureFrameHeight > 1) m_fTextureDV = 1.0f / m_pEmiter.GetParticleParams().m_nTextureFrameHeight;

		m_fTextureTmpVariable = (m_fInitSpeed * m_pEmiter.GetParticleParams().m_nAnimationFramePerSec) / 1000.0f;

		m_nInitTime = nTime;

		m_nTime = 0;
		m_nLastTime = nTime;

		m_nFullTime = (int)(m_pEmiter.GetParticleParams().m_fTimeOfLife * 1000.0f);
		m_nFlag = eFlag_Enabled;

		// An age, as the nCurTime it is compared with in Update, not the clock's nTime.
		m_nLastAnimTextureChangeTime = 0;
		m_nCurAnimTexture = 0;

		// RandSync is consumed in a fixed order, with thirteen draws here plus one below when
		// random start is on, so reordering changes which value each field gets. For non-negative
		// draws, each factor runs from 0.000 to 1.000 in steps of 0.001.
		m_fRandomTrajectoryX = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomTrajectoryY = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomTrajectoryZ = (RandSync.nextInt() % 1001) / 1000.0f;

		m_fRandomRotationX = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomRotationY = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomRotationZ = (RandSync.nextInt() % 1001) / 1000.0f;

		m_fRandomScaleX = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomScaleY = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomScaleZ = (RandSync.nextInt() % 1001) / 1000.0f;

		m_fRandomColorR = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomColorG = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomColorB = (RandSync.nextInt() % 1001) / 1000.0f;
		m_fRandomColorA = (RandSync.nextInt() % 1001) / 1000.0f;

		// The offset is RandSync.nextInt() % 64 for random-start animation and 0 otherwise.
		if (m_pEmiter.GetParticleParams().IsRandomStartTextureAnimation() > 0) {
			nStartTextureAnimationOffset = (RandSync.nextInt() % 64);
		}
		else {
			nStartTextureAnimationOffset = 0;
		}

		int nTmp = m_pEmiter.GetParticleParams().m_nAnimationFrameLast - m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
		// Gives the frame for the first update, and the lasting frame when the span is 0 or less.
		// Offset 10 over frames 2..5 gives 10 % 4 = 2, which is frame 4.
		m_nCurAnimTexture = nStartTextureAnimationOffset % (nTmp + 1);
		m_nCurAnimTexture += m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
	}

	/**
	 * Works like Update for the lifetime check, curves, colour, texture frames and UVs, but
	 * transforms the emitter's billboard quad, spins it only about Z and orients it with a
	 * billboard matrix. Preconditions and return values are the same.
	 */
	int UpdateBillboard(int nTime)
	{

		float fTime = (nTime - m_nInitTime) * m_fInitSpeed;

		if ((float)(nTime - m_nInitTime) >= m_nFullTime) return 0;

		float fNormalizedTime = fTime / (float)m_nFullTime;

		float fx = CGDynamicObj3D.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[0].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fTrajectoryX;
		float fz = CGDynamicObj3D.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[2].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fTrajectoryZ;
		float fy = CGDynamicObj3D.GetGlobalScale() * m_pEmiter.GetParticleParams().m_Curve[1].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fTrajectoryY;

		float fScaleX = 1.0f;
		float fScaleY = 1.0f;
		float fScaleZ = 1.0f;

		fScaleX = 	m_pEmiter.GetParticleParams().m_Curve[6].GetValueAtX(fNormalizedTime)
				* m_pEmiter.GetParticleParams().m_fScaleX
				* m_fInitScale;

		fScaleY = 	m_pEmiter.GetParticleParams().m_Curve[7].GetValueAtX(fNormalizedTime)
				* m_pEmiter.GetParticleParams().m_fScaleY
				* m_fInitScale;

		fScaleZ = 	m_pEmiter.GetParticleParams().m_Curve[8].GetValueAtX(fNormalizedTime)
				* m_pEmiter.GetParticleParams().m_fScaleZ
				* m_fInitScale;

		MatrixF44 curMatA = MatrixF44.g_Matrix1;

		MatrixF44.MatrixF44_Identity(curMatA);

		curMatA.a[12] = fx;
		curMatA.a[13] = fy;
		curMatA.a[14] = fz;

		if (m_pEmiter.GetParticleParams().m_bCoordinatesType != 1)
		{
			// When both the placement and the emitter's current matrix apply, the product goes
			// through g_Matrix6 rather than being multiplied in place.
			MatrixF44.MatrixF44_MultiplyQ(curMatA,  m_InitMatrix, MatrixF44.g_Matrix6);
			MatrixF44.MatrixF44_MultiplyQ(MatrixF44.g_Matrix6,  m_pEmiter.m_CurrentLocalMatrix,curMatA);
		} else
		{
			MatrixF44.MatrixF44_Multiply(curMatA,  m_InitMatrix,curMatA);
		}

		// Position is taken here, because curMatA is overwritten below by the billboard
		// orientation.
		float fPosX = curMatA.a[12];
		float fPosY = curMatA.a[13];
		float fPosZ = curMatA.a[14];

		int n1Z = 0;

		// billboards only spin around Z, driven by the Y rotation curve and factor
		if (m_pEmiter.GetParticleParams().m_fConstRotZ == F32_UNDEFINED)
		{
			int nDelta = (int)((m_pEmiter.GetParticleParams().m_Curve[4].GetValueAtX(fNormalizedTime) * m_pEmiter.GetParticleParams().m_fRotationY)* 360);
			n1Z = nDelta;
		} else
		{
			n1Z = (int)m_pEmiter.GetParticleParams().m_fConstRotZ;
		}

		n1Z = n1Z % 360;

		MatrixF44 g_Matrix2 = MatrixF44.g_Matrix2;
		MatrixF44 g_Matrix3 = MatrixF44.g_Matrix3;
		MatrixF44 g_Matrix4 = MatrixF44.g_Matrix4;

		// g_Matrix2 holds the Z rotation, g_Matrix4 the scale, and g_Matrix3 their product.
		MatrixF44.MatrixF44_RotZ(g_Matrix2, CGSinCosUtility.GetFSinX(n1Z), CGSinCosUtility.GetFCosX(n1Z), n1Z);

		MatrixF44.MatrixF44_Scale(g_Matrix4, fScaleX, fScaleZ, 1.0f);

		MatrixF44.MatrixF44_MultiplyQ(g_Matrix4, g_Matrix2, g_Matrix3);

		// Orientation follows the coordinate type: type 1 uses the billboard matrix from emission,
		// and other types use the emitter's current billboard matrix.
		if (m_pEmiter.GetParticleParams().m_bCoordinatesType != 1)
		{
			MatrixF44.MatrixF44_MultiplyQ(g_Matrix3, m_pEmiter.m_CurrentLocalMatrixForBillboards, curMatA);
		} else
		{
			MatrixF44.MatrixF44_MultiplyQ(g_Matrix3, m_InitMatrixForBillboards, curMatA);
		}

		VectorF3 pTmp = VectorF3.g_Vector8;
		// Unlike Update, the full curMatA is applied to each corner before the particle position
		// is added.
		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[0], curMatA, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(0, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[1], curMatA, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(1, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[2], curMatA, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(2, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		MatrixF44.MatrixF44_Mul_VectorF3(m_pEmiter.m_pParticleMeshBillboard[3], curMatA, pTmp);
		CGDynamicObj3D.GetParticlePlanarObject().SetPos(3, pTmp.x + fPosX, pTmp.y + fPosY, pTmp.z + fPosZ);

		float fR = m_pEmiter.GetParticleParams().m_Curve[9].GetValueAtX(fNormalizedTime);
		if(fR > 1.0f)
			fR = 1.0f;
		else if(fR < 0.0f)
			fR = 0.0f;

		float fG = m_pEmiter.GetParticleParams().m_Curve[10].GetValueAtX(fNormalizedTime);
		if(fG > 1.0f)
			fG = 1.0f;
		else if(fG < 0.0f)
			fG = 0.0f;

		float fB = m_pEmiter.GetParticleParams().m_Curve[11].GetValueAtX(fNormalizedTime);
		if(fB > 1.0f)
			fB = 1.0f;
		else if(fB < 0.0f)
			fB = 0.0f;

		float fA = m_pEmiter.GetParticleParams().m_Curve[12].GetValueAtX(fNormalizedTime);
		if(fA > 1.0f)
			fA = 1.0f;
		else if(fA < 0.0f)
			fA = 0.0f;

		// The clamped floats are passed straight through, where Update converts them to bytes.
		CGDynamicObj3D.GetParticlePlanarObject().SetColor(fR, fG, fB, fA);


		int nTmp = m_pEmiter.GetParticleParams().m_nAnimationFrameLast - m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
		if (nTmp > 0)
		{
			if (m_pEmiter.GetParticleParams().IsRandomTextureAnimation() > 0)
			{
				int nCurTime = (m_nTime + (nTime - m_nLastTime));

				float testParam = (nCurTime-m_nLastAnimTextureChangeTime) * m_fTextureTmpVariable;
				if (testParam >= 1.0f) {
					int nAnimNumber = RandSync.nextInt() % (nTmp + 1);
					m_nLastAnimTextureChangeTime = nCurTime;
					m_nCurAnimTexture = nAnimNumber + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
				}
			} else
			{

				if ( m_pEmiter.GetParticleParams().IsRandomStartTextureAnimation() >0)
				{
					int nAnimNumber = (int)((m_nTime * m_fTextureTmpVariable) + nStartTextureAnimationOffset) % (nTmp + 1);

					m_nCurAnimTexture = nAnimNumber + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
				} else
				{
					int nAnimNumber = (int)(m_nTime * m_fTextureTmpVariable)  % (nTmp + 1);

					m_nCurAnimTexture = nAnimNumber + m_pEmiter.GetParticleParams().m_nAnimationFrameFirst;
				}
			}

		}

		int nU = m_nCurAnimTexture % m_pEmiter.GetParticleParams().m_nTextureFrameWidth;
		int nV = m_nCurAnimTexture / m_pEmiter.GetParticleParams().m_nTextureFrameWidth;

		float fStartU = m_fTextureDU * nU;
		float fStartV = m_fTextureDV * nV;

		CGDynamicObj3D.GetParticlePlanarObject().SetUV(0, fStartU, fStartV);
		CGDynamicObj3D.GetParticlePlanarObject().SetUV(1, fStartU + m_fTextureDU, fStartV);
		CGDynamicObj3D.GetParticlePlanarObject().SetUV(2, fStartU, fStartV + m_fTextureDV);
		CGDynamicObj3D.GetParticlePlanarObject().SetUV(3, fStartU + m_fTextureDU, fStartV + m_fTextureDV);

		Draw();

		// As in Update, age advances only on drawn frames.
		m_nTime += nTime - m_nLastTime;
		m_nLastTime = nTime;
		return 1;
	}

}
