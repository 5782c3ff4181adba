package dormerix.project_gameplay;

import com.dormerix.solitaire11in1.R;

/**
 * The game's sound bank: which raw resource plays for each effect index that the game passes
 * to CGSoundSystem.Play.
 */
public class CGSoundSystemEnums
{
	/**
	 * Creates a new SoundPool (CGSoundSystem.Init) and loads the effects into it:
	 * 0 click, 1 level won, 2 card put down, 3 card dealt, 4 shuffle.
	 * Called at start and again after each pause.
	 */
	public static void initialize()
	{
		CGSoundSystem.Init();

		CGSoundSystem.initSound(0, R.raw.sfx_click);
		CGSoundSystem.initSound(1, R.raw.sfx_win);
		CGSoundSystem.initSound(2, R.raw.sfx_card);
		CGSoundSystem.initSound(3, R.raw.sfx_deal);
		CGSoundSystem.initSound(4, R.raw.sfx_shuffle);
	}
}
