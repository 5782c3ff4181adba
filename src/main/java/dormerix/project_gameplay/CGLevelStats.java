/*
 * Holds the current level's time, score and coin counts. Every setter and adder also rebuilds the
 * matching string, so the numbers and their strings always agree.
 */
package dormerix.project_gameplay;

public class CGLevelStats
{
	public static int m_nTimeInMs = 0;
	public static int m_nTimeStatsInMs = 0;
	public static int m_nScore = 0;
	public static String m_ScoreString;
	public static int m_nCoins = 0;
	public static String m_CoinsString;

	public static boolean m_bPerfectFlying = false;
	public static boolean m_bPerfectLevel = false;	

	public static void Reset()
    {
        m_nTimeInMs = 0;
        m_nTimeStatsInMs = 0;
        m_nScore = 0;
        m_ScoreString = "" + m_nScore;
        m_nCoins = 0;
        m_CoinsString = "" + m_nCoins;
        // A level starts out counted as perfect, while m_bPerfectFlying is left as it was.
        m_bPerfectLevel = true;
    }
	
	public static void AddScore( int nScore )
    {
        m_nScore += nScore;
        m_ScoreString = "" + m_nScore;
    }
	
	public static void SetScore( int nScore )
    {
        m_nScore = nScore;
        m_ScoreString = "" + m_nScore;
        
    }

	
	public static void AddCoins( int nCoins ) 
	{
		m_nCoins += nCoins;
        m_CoinsString = "" + m_nCoins;
        
	}

	public static void SetCoins( int nCoins )
    {
        m_nCoins = nCoins;
        m_CoinsString = "" + m_nCoins;
    }
	

}
