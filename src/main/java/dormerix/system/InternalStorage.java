/*
 * Reads, writes, checks and deletes files in the app's private internal storage through the static
 * Context, which must be set before any call. BGStore's non-Ext methods call it. A failed open
 * gives a null stream, and only read failures are logged with a stack trace.
 */
package dormerix.system;

import android.content.Context;

import dormerix.core.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class InternalStorage
{
	//Context used for file access
	public static Context m_Context;

	public static OutputStream WriteToFile(String storeName)
	{
	    try
	    {
	        OutputStream outStream = null;
	        // MODE_PRIVATE replaces any existing file of this name instead of appending to it.
	        outStream = m_Context.openFileOutput(storeName, Context.MODE_PRIVATE);
	        Log.DEBUG_LOG(Log.LOG_INFOS, "Store opened for write sucessfully:" + storeName);
	        return outStream;
	    }
	    catch (Exception e)
	    {
	        // Unlike ReadFromFile, a failed write open is not logged.
	        return null;
	    }
	}
	
	public static InputStream ReadFromFile(String storeName)
	{
	    InputStream inStream = null;
	    try
	    {
	        inStream = m_Context.openFileInput (storeName);
	        Log.DEBUG_LOG(Log.LOG_INFOS, "Store opened for read sucessfully:" + storeName);
	        return inStream;
	    }
	    catch (Exception e)
	    {
            Log.DEBUG_LOG(Log.LOG_ERRORS, "Could not open file: " + storeName);
            e.printStackTrace();
	        return null;
	    }
	}

	public static boolean CheckFile(String storeName)
	{
	    // Compares interned strings, so the match is exact and case-sensitive against the names
	    // that fileList returns.
	    String []files = m_Context.fileList ();
	    for (int i = 0; i < files.length; i++)
	        if (files[i].intern() == storeName.intern())
	            return true;
	        return false;
	}
	
	public static boolean DeleteFile(String storeName)
	{
	    // False when no such file exists.
	    return m_Context.deleteFile(storeName);
	}

}
