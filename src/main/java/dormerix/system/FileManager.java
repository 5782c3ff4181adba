/*
 * Opens read-only files bundled in the app's assets through the static Context, which must be set
 * first. Each path may start with "/"; one leading slash is removed because asset paths are
 * relative. CheckFile tests whether a file exists by opening the stream and closing it again. The
 * open methods return null when the asset is missing.
 */
package dormerix.system;

import android.content.Context;

import java.io.InputStream;

public class FileManager
{
	public static String m_szURL = "http://203.0.113.1/FH/";

	public static Context m_Context;
	
	public static boolean CheckFile(String name)
    {
        if (name.charAt(0) == '/')
            name = name.substring(1);
        try
        {
            m_Context.getAssets().open(name).close();
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    
    public static InputStream OpenFile(String name)
    {
    	if (name.charAt(0) == '/')
    		name = name.substring(1);
		InputStream inStream = null;
		try
		{
			inStream = m_Context.getAssets().open(name);
		}
		catch(Exception e){}
    	return inStream;
    }
    
    public static InputStream OpenFileUpper(String name)
    {
    	if (name.charAt(0) == '/')
    		name = name.substring(1);
    	// Upper-cases the whole path, folders included, so "/ui/menu.png" is looked up as
    	// "UI/MENU.PNG".
    	name = name.toUpperCase();
		InputStream inStream = null;
		try
		{
			inStream = m_Context.getAssets().open(name);
		}
		catch(Exception e){}
    	return inStream;
    }
    

    
    public static InputStream OpenURLFile(String URL)
    {
        return null;
    }
    
    
}
