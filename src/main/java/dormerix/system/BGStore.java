/*
 * Wraps a file opened by InternalStorage or ExternalStorage in a DataInputStream or
 * DataOutputStream, for reading or for writing but not both. The static open methods return null
 * when the underlying stream cannot be opened. Otherwise they return a store with exactly one of
 * its two streams set. Callers read or write through getInStream, getOutStream or the StringData
 * helpers, then call close. The existence check and delete act on internal storage only, even for
 * stores opened with the Ext variants.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * Class used for loading and storing data to file. It contains
 * high-level functions that are frequently used. Should be used
 * by high-level libraries and game.
 */

public class BGStore
{
	/**
	 * Returns null for a store opened to read, and also after close.
	 */
	public DataOutputStream getOutStream() { return out; }
	public DataInputStream getInStream() { return in; }
   
	/**
	 * Only the private constructor assigns these, and each factory passes one null, so one stream
	 * is set until close clears it.
	 */
	private DataInputStream in = null;
	private DataOutputStream out = null;
	private String storeName;

	//**************************************************************
	// Constructor and destructor
	//**************************************************************	
    
    private BGStore(InputStream inStream, OutputStream outStream, String name)
	{
		// The name is kept only for the log line written when closing fails.
		storeName = name;
        
		//assigning proper read/write store handels
		if (inStream != null)
			in = new DataInputStream(inStream);
		
        if (outStream != null)
			out = new DataOutputStream(outStream);
	}
	
	/**
	 * Nulling each stream after closing makes a second close a no-op, and makes the read and write
	 * helpers return null or false from then on.
	 */
	public void close()
	{
		try
		{
			if (in != null)
			{
				in.close();
				in = null;
			}
			
			if (out != null)
			{
				out.close();
				out = null;
			}
		} 
		catch (IOException e)
		{
			Log.DEBUG_LOG(Log.LOG_ERRORS, "Failed to close store + name: " + storeName);
			e.printStackTrace();
		}		
	}	
	
	//**************************************************************
	//Static functions 
	//**************************************************************

	public static boolean checkStoreExists(String storeName)
	{
		// Looks only in internal storage; a store written with openStoreToWriteExt is not found
		// here.
		return InternalStorage.CheckFile (storeName);
	}
	
	public static void deleteStore(String storeName)
	{
		InternalStorage.DeleteFile(storeName);
	}

	//**************************************************************
	//Functions related to opening store 
	//**************************************************************
	
	public static BGStore openStoreToRead(String storeName)
	{
		// The result is null when the file cannot be opened, so every caller must check it before
		// use.
		BGStore bgStore = null;
		InputStream inStream = InternalStorage.ReadFromFile(storeName);
		if (inStream != null)
			bgStore = new BGStore(inStream, null, storeName);
		return bgStore;
	}

	public static BGStore openStoreToReadExt(String storeName)
	{
		BGStore bgStore = null;
		// Same as openStoreToRead, but opens from the external "data" directory.
		InputStream inStream = ExternalStorage.ReadFromFile(storeName);
		if (inStream != null)
            bgStore = new BGStore(inStream, null, storeName);
        return bgStore;
	}
	
	public static BGStore openStoreToWrite(String storeName)
	{
		BGStore bgStore = null;
		// Internal storage opens in private mode, so an existing store of the same name is
		// replaced rather than appended to.
		OutputStream outStream = InternalStorage.WriteToFile(storeName);
		if (outStream != null)
            bgStore = new BGStore(null, outStream, storeName);
        return bgStore;
	}
	
	public static BGStore openStoreToWriteExt(String storeName)
	{
		BGStore bgStore = null;
		OutputStream outStream = ExternalStorage.WriteToFile(storeName);
		if (outStream != null)
            bgStore = new BGStore(null, outStream, storeName);
        return bgStore;
	}
	
    //**************************************************************
    // Writing methods
    //**************************************************************
    
    public boolean WriteStringData(StringData strData)
    {
		// writeBytes keeps only the low 8 bits of each char, so text outside that range is altered
		// on disk. Any exception, including a null strData, is swallowed and reported as false.
		boolean bResult = false;
		if (out != null)
		{
            try
            {
                out.writeBytes(strData.strData);
                bResult = true;
            }
            catch (Exception e) 
            {
            }
		}
		return bResult;
    }

    //**************************************************************
    // Reading methods
    //**************************************************************
	
    public StringData ReadStringData()
    {
    	// Reads as many bytes as available() reports in one read call and decodes them with the
    	// platform default charset. An empty file gives an empty string. The result is null when
    	// the store was not opened for reading or when an exception occurs.
    	StringData strData = null;
    	if (in != null)
    	{
            try 
            {
            	int nLength = in.available();
            	byte[] buffer = new byte[nLength];
			
            	in.read(buffer);
            	String s = new String(buffer);
            	strData = new StringData();
            	strData.strData = s;
            } 
            catch (Exception e) 
            {
            }
    	}
            return strData;
    }

	//**************************************************************
	// Save/restore Game settings.
	//**************************************************************
	
	public static void storeGameState() 
	{
	}
	
	public static void restoreGameState() 
	{
	}
	
    public static void readDefaults() 
    {
	}
	
}
