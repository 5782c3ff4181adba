package dormerix.core_gui;

/**
 * Sprite-sheet frames of a control's texture: m_nSize frames in a row-major grid of
 * m_nGridSizeX by m_nGridSizeY cells, each shown for m_nFrameTime ms. The defaults describe a
 * plain texture of one frame; none of the values may be 0.
 */
public class AnimationData
{
	public int m_nSize = 1;
	public int m_nGridSizeX = 1;
	public int m_nGridSizeY = 1;
	public int m_nFrameTime = 100;

	public AnimationData()
	{
	}
}
