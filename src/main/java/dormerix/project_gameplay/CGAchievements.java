/*
 * Keeps a completion flag for each achievement and three running counters, all static and shared
 * across the game. completeAchievement sets a flag once, shows a popup and may then complete
 * eAchi_CompleteAll. Load and Save move the whole set through the "Achievements" store as ten
 * booleans followed by the coin, slide and perfect-level ints, in that order. Save does nothing
 * until Load has run, so Load must come first.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Achievement IDs index arrAchievementsCompleted and fix the save order, so eMaxAchievements must
 * stay one past the last ID. eAchi_CompleteAll stays the last ID: it completes once every ID below
 * it has.
 */
public class CGAchievements
{
	public static final int eAchi_SlideDistance = 0;
	public static final int eAchi_PerfectFlying = 1;
	public static final int eAchi_100_Coins = 2;
	public static final int eAchi_500_Coins = 3;
	public static final int eAchi_1000_Coins = 4;
	public static final int eAchi_PerfectLevel = 5;
	public static final int eAchi_EndOfCareer = 6;
	public static final int eAchi_SmallSurvival = 7;
	public static final int eAchi_LargeSurvival = 8;
	public static final int eAchi_CompleteAll = 9;
	public static final int eMaxAchievements = 10;
	/**
	 * Every exit of Load sets this, including a missing store or a read error, and Save checks it.
	 */
	protected static boolean m_bLoaded = false;

	public static final float eMinSlidelDistance = 50000.0f;
	public static final float eSmallSurvivalDistance = 40000.0f;
	public static final float eLargeSurvivalDistance = 100000.0f;

	public static int m_nGatheredCoins = 0;
	public static int m_nSlideDistance = 0;
	public static int m_nPerfectLevels = 0;

	protected static boolean[] arrAchievementsCompleted = new boolean[eMaxAchievements];

	/**
	 * Clears all flags and counters in memory only; the store keeps its data until the next Save.
	 */
	public static void Reset()
	{
        for(int i=0; i<eMaxAchievements; i++)
        	arrAchievementsCompleted[i] = false;
        m_nGatheredCoins = 0;
        m_nSlideDistance = 0;
        m_nPerfectLevels = 0;
	}

	public static void completeAchievement(int achievementID)
	{
        // An ID that is already complete returns here, so it gets no second popup and no repeat of
        // the completion check.
        if (arrAchievementsCompleted[achievementID] == false)
        {
            arrAchievementsCompleted[achievementID] = true;
			AchievementPopup.NewAchievement(achievementID);
            checkAllAchievementsCompleted();
        }	
        
    }

	public static boolean isAchievementCompleted(int achievementID)
        {
			return arrAchievementsCompleted[achievementID];
        }
	
	protected static void checkAllAchievementsCompleted()
	{
		// The loop stops below eAchi_CompleteAll, so that flag is not required for itself. The
		// nested completeAchievement call runs this check once more, but by then the flag is set,
		// so it returns at once.
		for(int i=0; i<eAchi_CompleteAll; i++)
		{
			if (arrAchievementsCompleted[i] == false)
				return;
		}
		completeAchievement(eAchi_CompleteAll);
	}


	public static void Load()
	{
		BGStore store = BGStore.openStoreToRead("Achievements");

		// With no store, flags and counters keep their current values, yet Save is allowed
		// afterwards.
		if (store == null)
		{
			System.out.println( "No Achievements store!!!!!!!!!!!!!!!!!!!!!!!" );
			m_bLoaded = true;
			return;
		}

		try
		{
			DataInputStream inputStream = store.getInStream();
			// An empty stream leaves the in-memory values as they are.
			if ( inputStream != null && inputStream.available() > 0 )
			{
				// The read order must match the write order in Save exactly.
				for ( int i = 0; i < eMaxAchievements; ++i )
					arrAchievementsCompleted[i] = inputStream.readBoolean();

				m_nGatheredCoins = inputStream.readInt();
				m_nSlideDistance = inputStream.readInt();
				m_nPerfectLevels = inputStream.readInt();
			}

			store.close();

			m_bLoaded = true;
		}
		catch ( Exception e )
		{
			// A read error drops any half-read values through Reset and still marks the data
			// loaded, so the next Save writes defaults over the store.
			Log.DEBUG_LOG( Log.LOG_ERRORS, "Reading Achievements from RS failed!" );
			store.close();
			Reset();
			m_bLoaded = true;
		}
	}
	public static void Save()
	{
		// Keeps defaults from being written over saved progress before that progress has been
		// read.
		if ( m_bLoaded == false )
		{
			System.out.println( "No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!" );
			return;
		}

		BGStore store = BGStore.openStoreToWrite("Achievements");
		if ( store == null )
			return;
	
		try
		{
			DataOutputStream outputStream = store.getOutStream();


			// Same order as Load: flags by ID, then the three counters.
			for ( int i = 0; i < eMaxAchievements; ++i )
				outputStream.writeBoolean(arrAchievementsCompleted[i] );

			
			outputStream.writeInt(m_nGatheredCoins);
			outputStream.writeInt(m_nSlideDistance);
			outputStream.writeInt(m_nPerfectLevels);

			store.close();
		}
		catch ( IOException e )
		{
			Log.DEBUG_LOG( Log.LOG_ERRORS, "Serialization of Achievements failed!" );
			e.printStackTrace();
		}
	}

}
