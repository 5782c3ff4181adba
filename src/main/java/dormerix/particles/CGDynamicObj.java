package dormerix.particles;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic3d.MatrixF44;
import dormerix.system.Platform;

import java.util.Vector;

/**
 * The game's effects: dynamic objects in the 2D board space (800x480 units), each on a layer.
 * An object loads, clones, starts and renders as a CGDynamicObj3D does and shares its emitter,
 * params and particle pools and its global scale; this class keeps its own templates, pool and
 * current objects. Its particles draw through the CGParticlePlanarObject handed to
 * SetParticlePlanarObject, which CGDynamicObj3D's planar object forwards to.
 *
 * Layer 0 is stepped by the board's render, layer 1 at the end of the frame, over the UI; an
 * object advances and draws only when its own layer is stepped.
 */
public class CGDynamicObj extends CGDynamicObj3D
{
	private static final int				CACHE_SIZE					= 64;
	private static CGDynamicObj[]			m_ObjectsCacheArray			= new CGDynamicObj[CACHE_SIZE];
	private static int						m_ObjectsCacheCurrentElement	= -1;
	private static Vector<CGDynamicObj>		m_Templates					= new Vector<>();
	private static Vector<CGDynamicObj>		m_CurrentDynamics			= new Vector<>();

	int										m_nLayer;

	@Override
	public void Update(int delta)
	{
		CGParticlePlanarObject.m_nActive = 1;
		Render(delta);
	}

	/**
	 * Fills the pools; creates objects only, so it draws no random number.
	 */
	public static void Initialize()
	{
		CGDynamicObj3D.Initialize();
		for (int i = 0; i < CACHE_SIZE; i++)
			m_ObjectsCacheArray[i] = new CGDynamicObj();
		m_ObjectsCacheCurrentElement = CACHE_SIZE - 1;
	}

	/**
	 * Must come before CreateDynamicObjectTemplate, which loads the particle textures through it.
	 */
	public static void SetParticlePlanarObject(CGParticlePlanarObject pParticles)
	{
		CGDynamicObj3D.SetParticlePlanarObject(new PlanarObjectTo2D(pParticles));
	}

	/**
	 * szPath is an asset path (no resolution folder); szName is the name AddToCurrentDynamics
	 * takes. Returns null if the file can't be loaded.
	 */
	public static CGDynamicObj CreateDynamicObjectTemplate(String szPath, String szName)
	{
		CGDynamicObj pDynamicObj = NewObject();
		if (pDynamicObj.Load(szPath) > 0)
		{
			pDynamicObj.SetTemplateFlag((char)1);
			pDynamicObj.SetTemplateName(szName);
			m_Templates.addElement(pDynamicObj);
			pDynamicObj.PrepareTextures();
			return pDynamicObj;
		}
		DeleteObject(pDynamicObj);
		return null;
	}

	/**
	 * Starts a copy of template szObjName at board position x, y on layer nLayer. Returns null
	 * when effects are off or there is no such template.
	 */
	public static CGDynamicObj AddToCurrentDynamics(String szObjName, float x, float y, float z, int nLayer)
	{
		if (!Platform.m_bDynamicsEnabled)
			return null;
		if (szObjName.length() == 0)
			return null;

		CGDynamicObj pTemplate = null;
		for (int i = 0; i < m_Templates.size() && pTemplate == null; i++)
		{
			if (m_Templates.elementAt(i).GetTemplateName().intern() == szObjName.intern())
				pTemplate = m_Templates.elementAt(i);
		}
		if (pTemplate == null)
			return null;

		CGDynamicObj pDynamic = NewObject();
		pDynamic.Clone(pTemplate);
		MatrixF44 matrNew = MatrixF44.g_Matrix1;
		MatrixF44.MatrixF44_Identity(matrNew);
		matrNew.a[12] = x;
		matrNew.a[13] = y;
		matrNew.a[14] = z;
		pDynamic.SetWorldMatrix(matrNew);
		pDynamic.m_nLayer = nLayer;
		pDynamic.Start();
		m_CurrentDynamics.addElement(pDynamic);
		return pDynamic;
	}

	/**
	 * Advances and draws the objects of layer nLayer by delta ms; an object that has ended goes
	 * back to the pool.
	 */
	public static void StepCurrentDynamics(int delta, int nLayer)
	{
		for (int i = m_CurrentDynamics.size() - 1; i >= 0; i--)
		{
			CGDynamicObj pDynamic = m_CurrentDynamics.elementAt(i);
			if (pDynamic.m_nLayer != nLayer)
				continue;
			if (pDynamic.IsStoped())
			{
				DeleteObject(pDynamic);
				m_CurrentDynamics.removeElementAt(i);
			}
			else
			{
				pDynamic.Update(delta);
			}
		}
	}

	/**
	 * Every layer.
	 */
	public static void ClearCurrentDynamics()
	{
		for (int i = m_CurrentDynamics.size() - 1; i >= 0; i--)
			DeleteObject(m_CurrentDynamics.elementAt(i));
		m_CurrentDynamics.removeAllElements();
	}

	private static CGDynamicObj NewObject()
	{
		if (m_ObjectsCacheCurrentElement >= 0)
		{
			CGDynamicObj pPtr = m_ObjectsCacheArray[m_ObjectsCacheCurrentElement];
			m_ObjectsCacheArray[m_ObjectsCacheCurrentElement] = null;
			m_ObjectsCacheCurrentElement--;
			return pPtr;
		}
		return new CGDynamicObj();
	}

	private static void DeleteObject(CGDynamicObj pPtr)
	{
		if (m_ObjectsCacheCurrentElement < CACHE_SIZE - 1)
		{
			m_ObjectsCacheCurrentElement++;
			m_ObjectsCacheArray[m_ObjectsCacheCurrentElement] = pPtr;
		}
	}

	/**
	 * Takes what CGParticle3D and CGEmiter3D hand to CGDynamicObj3D's planar object and passes
	 * it on to the 2D one.
	 */
	private static class PlanarObjectTo2D extends CGParticlePlanarObject3D
	{
		private final CGParticlePlanarObject	m_p2D;

		PlanarObjectTo2D(CGParticlePlanarObject p2D)
		{
			m_p2D = p2D;
		}

		@Override
		public void SetPos(int n, float x, float y, float z)
		{
			m_p2D.SetPos(n, x, y, z);
		}

		@Override
		public void SetUV(int n, float u, float v)
		{
			m_p2D.SetUV(n, u, v);
		}

		@Override
		public void SetColor(float r, float g, float b, float a)
		{
			m_p2D.SetColor(r, g, b, a);
		}

		@Override
		public CGTexture LoadTexture(String strFilename)
		{
			return m_p2D.LoadTexture(strFilename);
		}

		@Override
		public void PrepareToDisplay(CGTexture pTexture, int nAdditive)
		{
			m_p2D.PrepareToDisplay(pTexture, nAdditive);
		}

		@Override
		public void Display()
		{
			m_p2D.Display();
		}

		@Override
		public void RestoreAfterDisplay()
		{
			m_p2D.RestoreAfterDisplay();
		}
	}
}
