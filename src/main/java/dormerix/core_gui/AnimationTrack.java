package dormerix.core_gui;

/**
 * One key track of a control's In, Idle or Out animation: one value per key, a key about every
 * 33.33 ms. The five tracks of one animation (translate x, translate y, scale x, scale y,
 * rotation) always hold the same number of keys.
 */
public class AnimationTrack
{
	public float[] m_arrValues;

	public AnimationTrack(float[] values)
	{
		m_arrValues = values;
	}
}
