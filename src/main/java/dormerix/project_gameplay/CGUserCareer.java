/*
 * Keeps the player's career as static fields that the whole game shares: level scores, money, best
 * scores, the chosen board and card back, and the tutorial and hero flags. Reset puts every field
 * back to its default. Load calls Reset, then reads from the "UserCareer" store only the first
 * twelve level scores and the board and card-back choices. Save writes those same keys back. Save
 * does nothing until Load has set m_bReadyToSave, so Load must run before any save can happen. The
 * other fields are not read or written by Load or Save.
 */
package dormerix.project_gameplay;

import dormerix.system.BGStore;
import dormerix.system.StringData;

public class CGUserCareer 
{
	protected static int m_nAdventureLevel = 0;
	protected static String m_szNick = new String("");
	protected static String m_szDevicePlatform;
		
	/**
	 * Load sets this to true, and Save returns at once while it is false.
	 */
	public static boolean m_bReadyToSave;	
	
	/**
	 * The array has room for 100 scores, but Load and Save only touch indexes 0 to 11.
	 */
	public static int[] m_arrLevelScore = new int[100]; // 12
	public static int m_nMoney = 0;		
	public static final int eNumBoards = 3;
	public static final int eNumCardBacks = 3;	
	
	public static int m_nCurrentBoard = 0;                // currently selected board (from 0 to eNumBoards-1)
	public static int m_nCurrentCardBack = 0;                    // currently selected card back (from 0 to eNumCardBacks-1)
	public static int[] m_nTutorialCounter = new int[3];
	public static boolean m_bTutorial = true;                       // show tutorials or not
	public static boolean m_nIsFullVersion;
	public static boolean[] m_bHeroAvailable = new boolean[3];
	
	public static int m_nBestScore  = 0;
	public static int m_nBestSurvivalScore = 0;
	public static int[] m_nBestTimedScore;
	public static int day = 0;
	public static int month = 0;
	public static int year = 0;
    public static boolean isNewDaily = false;                                    //check if there is a new daily game
	public static int dailySequence = 0;
	
	public static void Reset()
	{
		m_nAdventureLevel = 0;
		m_szNick = "";
		m_szDevicePlatform = "";
		m_arrLevelScore = new int[100];
		for(int i=0;i<100;i++)
			m_arrLevelScore[i] = 0;
		m_nMoney = 0;	
		
		m_nBestSurvivalScore = 0;
		// This array is only created here, so it stays null until Reset or Load has run.
		m_nBestTimedScore = new int[10];
		for(int i=0;i<10;i++)
			m_nBestTimedScore[i] = 0;
	
		// Only the first hero starts unlocked.
		m_bHeroAvailable = new boolean[3];
		m_bHeroAvailable[0] = true;
		m_bHeroAvailable[1] = false;
		m_bHeroAvailable[2] = false;
	
		m_nCurrentBoard = 0;
		m_nCurrentCardBack = 0;
	
		m_nTutorialCounter = new int[3];
		m_nTutorialCounter[0] = 0;
		m_nTutorialCounter[1] = 0;
		m_nTutorialCounter[2] = 0;
		
		m_bTutorial = true;
		m_nBestScore = 0;		
	}
	
	/**
	 * The score must be strictly above the entry at index 9: with 500 stored there, 501 returns
	 * true and 500 returns false.
	 */
	public static boolean IsGoodScore(int highscore)
	{	
		boolean flag = false;
			       
		if (highscore > m_arrLevelScore[9])
			flag = true;			
		
		return flag;
	}
	
	public static void Load()
	{		
		// Reset runs first, so a missing store leaves every field at its default. m_bReadyToSave
		// is set before the null check, so a later Save can still create the store.
		Reset();
		
		m_bReadyToSave = true;
		
		BGStore pFile = BGStore.openStoreToReadExt("UserCareer");
		if(pFile == null)
			return;
		StringData fileData = pFile.ReadStringData();
		
		// Keys are 1-based: index 0 reads "levelScore_1" and index 11 reads "levelScore_12". A
		// missing key gives 0.
		for (int i = 0; i < 12; i++)
			m_arrLevelScore[i] = fileData.GetDataInt("levelScore_"+(i+1), 0);		
									
		m_nCurrentBoard = fileData.GetDataInt("currentBoard", 0);
		m_nCurrentCardBack = fileData.GetDataInt("currentCardBack", 0);
		
		pFile.close();
	}
	
	public static void Save()
	{
		if(m_bReadyToSave==false)
			return;
		
		// Save also returns when the score array is null.
		if(m_arrLevelScore==null)
			return;
		
		BGStore pFile = BGStore.openStoreToWriteExt("UserCareer");
		if(pFile == null)
			return;
		StringData fileData = new StringData();
		
		for (int i = 0; i < 12; i++)
			fileData.AddDataInt("levelScore_"+(i+1), m_arrLevelScore[i]);
				
		fileData.AddDataInt("currentBoard", m_nCurrentBoard);
		fileData.AddDataInt("currentCardBack", m_nCurrentCardBack);

		pFile.WriteStringData(fileData);
		
		pFile.close();
	}
	
	public static void SetAdventureLevel(int lev)
	{
		m_nAdventureLevel = lev;
	}
	
	public static int GetAdventureLevel()
	{
		return m_nAdventureLevel;
	}
	
	public static void SetNick(String nick)
	{
		m_szNick = nick;
	}
	
	public static String GetNick()
	{
		return m_szNick;
	}
			
	public static void SetDevicePlatform(String dp)
	{
		m_szDevicePlatform = dp;
	}
	
	public static String GetDevicePlatform()
	{
		return m_szDevicePlatform;
	}
}
