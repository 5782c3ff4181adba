/*
 * Checks, through Robolectric's SoundPool shadow, that a sound played with a frequency shift keeps
 * the options volume on both channels and changes only the playback rate.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;

import android.media.SoundPool;

import com.dormerix.solitaire11in1.R;

import dormerix.system.Options;

@RunWith(RobolectricTestRunner.class)
public class CGSoundSystemTest
{
	/** What the sound system's pool has played, as Robolectric records it. */
	public static ShadowSoundPool sounds() throws Exception
	{
		// The pool sits in a private static field, so it is read by reflection with get(null); its
		// shadow lists every playback the pool received.
		Field sp = CGSoundSystem.class.getDeclaredField("sp");
		sp.setAccessible(true);
		return Shadows.shadowOf((SoundPool) sp.get(null));
	}

	@Test
	public void aFrequencyShiftPlaysFasterAtTheSameVolumeOnBothChannels() throws Exception
	{
		CGSoundSystemEnums.initialize();
		Options.SoundOnOff = true;
		Options.SoundVolume = 0.8f;
		CGSoundSystem.Play(2, 50, false);
		ShadowSoundPool.Playback played = sounds().getResourcePlaybacks(R.raw.sfx_card).get(0);
		assertEquals(0.8f, played.leftVolume, 0);
		assertEquals(0.8f, played.rightVolume, 0);
		// The test expects a shift of 50 to give a rate of 1.5, within 0.001.
		assertEquals(1.5f, played.rate, 0.001f);
	}
}
