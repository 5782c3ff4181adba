package dormerix.graphic3d;

/**
 * Stand-in for the 3D renderer's manager of meshes, a remnant that this 2D game never draws with.
 * OpenGLRenderer calls Init once on the GL thread; there is nothing to set up.
 */
public class CGMeshManager
{
	public static void Init()
	{
	}
}
