/*
 * Opens, checks and deletes files in the "data" subdirectory of the app's external files
 * directory, resolved through the static Context on every call. m_Context must be set before any
 * method runs. It has the same method shapes as InternalStorage, and BGStore's Ext open methods
 * select it.
 */
package dormerix.system;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalStorage
{
	//Context used for file access
	public static Context m_Context;
    
    public static OutputStream WriteToFile(String storeName)
    {
        try
        {
            OutputStream outStream = null;
            File RootFile = m_Context.getExternalFilesDir("data");
            
            // Only the write path creates the directory, so a read before the first write fails
            // and returns null.
            if(!RootFile.exists())
                RootFile.mkdirs();
            
            File f = new File(RootFile,storeName);
            // FileOutputStream truncates an existing file, so each write replaces the whole store.
            outStream = new FileOutputStream (f);
            return outStream;
        }
        catch (Exception e)
        {
            // Any failure, such as an unreadable path, is reported only as a null stream.
            return null;
        }
    }
    
    public static InputStream ReadFromFile(String storeName)
    {
        InputStream inStream = null;
        try
        {
            File RootFile = m_Context.getExternalFilesDir("data");
            
            File f = new File(RootFile,storeName);
            inStream = new FileInputStream(f);
            return inStream;
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    public static boolean CheckFile(String storeName)
    {
        // Lists the external "data" directory. Interned strings are == exactly when they are
        // equal, so this is a case-sensitive exact match.
        String []files = m_Context.getExternalFilesDir("data").list();
        for (int i = 0; i < files.length; i++)
            if (files[i].intern() == storeName.intern())
                return true;
            return false;
    }
    
    public static boolean DeleteFile(String storeName)
    {
        // Returns false when the file does not exist, as well as when deletion fails.
        return new File(m_Context.getExternalFilesDir("data"), storeName).delete();
    }

}
