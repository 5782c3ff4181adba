package dormerix.core;

import java.util.Vector;

/**
 * Class used to make logs, both showed on system standard output and stored in an
 * in-memory screen log.
 *
 */
public class Log 
{
	/**
	 * Mask that allows to log main calls of methods.
	 */
	public static final int LOG_MAIN_METHODS = 0x1;
	/**
	 * Mask that allows to log all of submethod calls performed in method.
	 */
	public static final int LOG_ALL_METHODS = 0x2;
	/**
	 * Mask that allows to log all errors in program.
	 */
	public static final int LOG_ERRORS = 0x4;
	/**
	 * Mask that allows to log all warnings in program.
	 */
	public static final int LOG_WARNINGS = 0x8;
	/**
	 * Mask that allows to log some program infos.
	 */
	public static final int LOG_INFOS = 0x10;
	/**
	 * Mask that allows to log all game data calls.
	 */
	public static final int LOG_GAME_DATA = 0x20;
	/**
	 * Mask that allows to log all bluetooth calls.
	 */
	public static final int LOG_BT = 0x40;
	/**
	 * Mask that allows to log all screen calls on game screen
	 */
	public static final int LOG_SCREEN = 0x80;
	/**
	 * Mask of the levels printed to standard output.
	 */
	public static final int LOG_ALL = LOG_ERRORS | LOG_WARNINGS | LOG_INFOS | LOG_BT;
	
	/**
	 * Actual level of logging. Choose here which level you want to use. Possible values of this constant are those
	 * defined above in this class - mask constants:
	 * LOG_MAIN_METHODS, LOG_ALL_METHODS, LOG_ERRORS, LOG_WARNINGS, LOG_INFOS, LOG_ALL.
	 */
	private static final int logingLevel = LOG_ALL;
	
	/**
	 * Holds only LOG_SCREEN entries, newest first.
	 */
	private static Vector screenLOG = new Vector(); 
	
	/**
	 * Logs method/warning/error info string at defined log level.
	 * @param logLevel Describes the level of information to be logged. Possible values: LOG_MAIN_METHODS, LOG_ALL_METHODS,
	 * 				   LOG_ERRORS, LOG_WARNINGS, LOG_INFOS, LOG_GAME_DATA, LOG_ALL, LOG_BT, LOG_SCREEN.
	 * @param log Information string to be logged.
	 */
	public static void DEBUG_LOG(int logLevel, String log)
	{
		String logLevelString = getLogLevelString(logLevel);
		
		// Printed only if the level shares a bit with LOG_ALL (0x5C). LOG_GAME_DATA (0x20) is not
		// in it, so game-data logs never reach the console. The console timestamp keeps the low 16
		// bits of milliseconds, 0..65535.
		if((logLevel & logingLevel) != 0)
			System.out.println(logLevelString+(System.currentTimeMillis() & (long)0xFFFF)+": " + log);
		
		// Independent of logingLevel. The screen timestamp keeps 20 bits instead of 16.
		if((logLevel & LOG_SCREEN) != 0)
			screenLOG.insertElementAt(logLevelString+(System.currentTimeMillis() & (long)0xFFFFF)+": " + log, 0);
	}
	
	/**
	 * Converts log level integer values to their string equivalents.
	 * @param logLevel Current value of log level. Possible values: LOG_MAIN_METHODS, LOG_ALL_METHODS,
	 * 		  LOG_ERRORS, LOG_WARNINGS, LOG_INFOS, LOG_GAME_DATA, LOG_ALL, LOG_BT. 
	 * @return String equivalent of logLevel value or empty string for undefined levels.
	 */
	private static String getLogLevelString(int logLevel)
	{
		// Only single-bit levels get a prefix; combined masks such as LOG_ALL get "".
		switch(logLevel)
		{
			case LOG_ERRORS: 			return "Error: ";
			case LOG_WARNINGS: 			return "Warning: ";  
			case LOG_INFOS: 			return "Info: ";
			case LOG_GAME_DATA: 		return "Game data: ";
			case LOG_BT:				return "BT: ";
			case LOG_SCREEN:			return "Screen: ";
			default: 					return "";
		}
	}
}
