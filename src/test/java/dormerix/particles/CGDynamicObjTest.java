/*
 * Loads two particle-effect templates from the DO assets and runs them through CGDynamicObj's
 * static pool and its layers. RecordingPlanarObject replaces the planar drawer, so each quad is
 * counted and its positions are bounded instead of drawn. setUp keeps a fixed order: Initialize,
 * then the planar object and the global scale, then RandSync and the template loads, checked to
 * draw no random number, and at last a clear so each test starts with no running effect. The last
 * test builds an emitter and a particle by hand to check the timing of texture frames.
 */
package dormerix.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GLStandIn;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The effects as MyGame sets them up, loaded from the generated DO/*.do assets.
 */
@RunWith(RobolectricTestRunner.class)
public class CGDynamicObjTest
{
	/** Records what the particles hand over instead of drawing it. */
	static class RecordingPlanarObject extends CGParticlePlanarObject
	{
		/**
		 * m_nQuads counts Display calls. The bounds start at the opposite extremes, so the first
		 * SetPos sets both; -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest
		 * positive value.
		 */
		int			m_nQuads;
		CGTexture	m_pTexture;
		float		m_fMinX = Float.MAX_VALUE, m_fMaxX = -Float.MAX_VALUE;
		float		m_fMinY = Float.MAX_VALUE, m_fMaxY = -Float.MAX_VALUE;

		/**
		 * Keeps the texture so the test can check that one was handed over; nAdditive is ignored.
		 */
		@Override
		public void PrepareToDisplay(CGTexture pTexture, int nAdditive) { m_pTexture = pTexture; }

		@Override
		public void SetPos(int n, float x, float y, float z)
		{
			m_fMinX = Math.min(m_fMinX, x);
			m_fMaxX = Math.max(m_fMaxX, x);
			m_fMinY = Math.min(m_fMinY, y);
			m_fMaxY = Math.max(m_fMaxY, y);
		}

		@Override
		public void Display() { m_nQuads++; }

		@Override
		public void RestoreAfterDisplay() {}
	}

	private RecordingPlanarObject m_Planar;
	private CGDynamicObj m_LevelWin;
	private CGDynamicObj m_CardPop;

	@Before
	public void setUp()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();
		Platform.mainFolder = "/100";
		TextureManager.Init();

		// as MyGame.init does, RandSync.Init coming after the templates
		CGDynamicObj.Initialize();
		m_Planar = new RecordingPlanarObject();
		CGDynamicObj.SetParticlePlanarObject(m_Planar);
		CGDynamicObj.SetGlobalScale(30.0f);
		// RandSync is seeded twice with one value read in between. After both templates load, the
		// next value must equal that first one, so loading consumed no random numbers.
		RandSync.Init();
		int nFirstRandom = RandSync.nextInt();
		RandSync.Init();
		m_LevelWin = CGDynamicObj.CreateDynamicObjectTemplate("/DO/level_win.do", "level_win.do");
		m_CardPop = CGDynamicObj.CreateDynamicObjectTemplate("/DO/card_pop.do", "card_pop.do");
		assertEquals("loading drew a random number", nFirstRandom, RandSync.nextInt());
		CGDynamicObj.ClearCurrentDynamics();
	}

	@Test
	public void templatesLoadFromTheGeneratedFilesWithTheirTextures()
	{
		assertNotNull(m_LevelWin);
		assertNotNull(m_CardPop);
		// an emitter whose params names are not found is dropped by the loader
		assertEquals(2, m_LevelWin.GetEmitersSize());
		assertEquals(1, m_CardPop.GetEmitersSize());
		for (CGDynamicObj pTemplate : new CGDynamicObj[] { m_LevelWin, m_CardPop })
		{
			for (int i = 0; i < pTemplate.GetEmitersSize(); i++)
			{
				CGTexture pTexture = pTemplate.GetEmiter(i).m_pTexture;
				assertNotNull(pTexture);
				assertNotSame("no particle texture under 100/Particles/", TextureManager.emptyTexture, pTexture);
			}
		}
	}

	@Test
	public void effectRunsOnlyOnItsLayerHandsQuadsAndIsRecycledAfterItsLife()
	{
		// The effect is placed at (400, 240), and its last argument is the layer: stepping layer 1
		// below leaves this layer-0 effect alone.
		CGDynamicObj pPop = CGDynamicObj.AddToCurrentDynamics("card_pop.do", 400, 240, 0, 0);
		assertNotNull(pPop);

		// A 40 ms step on layer 1 gives no quads and leaves the time at 0; the next step, on layer
		// 0, moves it to 40.
		CGDynamicObj.StepCurrentDynamics(40, 1);
		assertEquals(0, m_Planar.m_nQuads);
		assertEquals(0, pPop.m_dwLastTime);

		CGDynamicObj.StepCurrentDynamics(40, 0);
		assertEquals(40, pPop.m_dwLastTime);
		assertTrue(m_Planar.m_nQuads > 0);
		assertNotNull(m_Planar.m_pTexture);
		// quads around the pile, in board units, and of a size the global scale gives
		assertTrue(m_Planar.m_fMinX > 340 && m_Planar.m_fMaxX < 460);
		assertTrue(m_Planar.m_fMinY > 180 && m_Planar.m_fMaxY < 300);
		assertTrue(m_Planar.m_fMaxX - m_Planar.m_fMinX > 10);

		// 20 more steps of 40 ms bring the total to 840 ms, past the effect's life. One more step
		// then adds no quads.
		for (int i = 0; i < 20; i++)
			CGDynamicObj.StepCurrentDynamics(40, 0);
		assertTrue(pPop.IsStoped());
		int nQuads = m_Planar.m_nQuads;
		CGDynamicObj.StepCurrentDynamics(40, 0);
		assertEquals(nQuads, m_Planar.m_nQuads);

		// back in the pool: the next effect gets the same object
		assertSame(pPop, CGDynamicObj.AddToCurrentDynamics("card_pop.do", 100, 100, 0, 0));
	}

	@Test
	public void randomTextureFramesChangeForAParticleStartedLate()
	{
		// At 20 frames a second a random frame lasts 1000 / 20 = 50 ms.
		CGEmiter3D pEmiter = new CGEmiter3D();
		pEmiter.m_pParticleParams = new CGParticleParams();
		pEmiter.m_pParticleParams.m_fTimeOfLife = 10;
		pEmiter.m_pParticleParams.m_nTextureFrameWidth = 4;
		pEmiter.m_pParticleParams.m_nAnimationFrameLast = 3;
		pEmiter.m_pParticleParams.m_nAnimationFramePerSec = 20;
		pEmiter.m_pParticleParams.m_nRandomTextureAnimation = 1;
		CGParticle3D pParticle = new CGParticle3D();
		pParticle.SetEmiter(pEmiter);
		pParticle.SetInitSpeed(1);
		// The large start time shows that the stored change time is the particle's age, 100100 -
		// 100000 = 100, not the clock value.
		pParticle.Start(100000);
		pParticle.Update(100100);
		// a new random frame every 50 ms of age, the first at age 100
		assertEquals(100, pParticle.m_nLastAnimTextureChangeTime);
	}

	@Test
	public void clearCurrentDynamicsEmptiesBothLayers()
	{
		// One effect goes on layer 0 and one on layer 1, so the clear has to reach both layers.
		CGDynamicObj pPop = CGDynamicObj.AddToCurrentDynamics("card_pop.do", 400, 240, 0, 0);
		CGDynamicObj pWin = CGDynamicObj.AddToCurrentDynamics("level_win.do", 400, 240, 0, 1);
		CGDynamicObj.ClearCurrentDynamics();

		CGDynamicObj.StepCurrentDynamics(40, 0);
		CGDynamicObj.StepCurrentDynamics(40, 1);
		assertEquals(0, m_Planar.m_nQuads);
		// both went back to the pool, the first added last
		assertSame(pPop, CGDynamicObj.AddToCurrentDynamics("card_pop.do", 400, 240, 0, 0));
		assertSame(pWin, CGDynamicObj.AddToCurrentDynamics("level_win.do", 400, 240, 0, 1));
	}
}
