/*
 * Holds the audio, vibration and language settings as static fields. It saves them to, and loads
 * them from, the internal store "Options" in a fixed binary order. readConfigurationFromStore
 * falls back to defaults through reset on any failure. writeConfigurationToStore overwrites the
 * whole store.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Options
{
	public static float MusicVolume = 1.0f;
	public static float SoundVolume = 1.0f;
	public static boolean MusicOnOff = true;
	public static boolean SoundOnOff = true;
	public static boolean Vibration = false;
    public static boolean isLanguageSelected=false;
    public static int languageID;
	/**
	 * Leaves isLanguageSelected and languageID untouched, so after a failed read they keep
	 * whatever value they had.
	 */
	public static void reset()
	{
		MusicOnOff = true;
		SoundOnOff = true;
		Vibration = false;
		MusicVolume = 1.0f;
		SoundVolume = 1.0f;
	}
	
	public static boolean readConfigurationFromStore()
	{
		// When the store cannot be opened, bgStore is null and the next line throws
		// NullPointerException. The catch handles that like a read error: defaults are restored
		// and false is returned.
		BGStore bgStore = BGStore.openStoreToRead("Options");
		try 
		{
			DataInputStream stream = bgStore.getInStream();	
			// An empty file leaves every field unchanged and still returns true.
			if (stream != null && stream.available() > 0)
			{
                // The order and types must match writeConfigurationToStore: 1 + 4 + 1 + 1 + 1 + 4
                // + 4 = 16 bytes. A shorter file throws EOFException partway through. The language
                // fields may already be overwritten at that point, and reset does not restore
                // them.
                isLanguageSelected = stream.readBoolean();
                languageID = stream.readInt();
				MusicOnOff = stream.readBoolean();
				SoundOnOff = stream.readBoolean();
				Vibration = stream.readBoolean();
				MusicVolume = stream.readFloat();
				SoundVolume = stream.readFloat();
			}

			bgStore.close();

		} 
		catch (Exception e) 
		{
			Log.DEBUG_LOG(Log.LOG_ERRORS, "Reading Options settings from RS failed!");
			if (bgStore != null)
				bgStore.close();
			reset();
			return false;
		}
		return true;
	}

	public static void writeConfigurationToStore()
	{
		BGStore bgStore = BGStore.openStoreToWrite("Options");
		
		try {    
			DataOutputStream dataStream = bgStore.getOutStream();

            // Written in the exact order that readConfigurationFromStore reads.
            dataStream.writeBoolean(isLanguageSelected);
            dataStream.writeInt(languageID);
			dataStream.writeBoolean(MusicOnOff);
			dataStream.writeBoolean(SoundOnOff);
			dataStream.writeBoolean(Vibration);
			dataStream.writeFloat(MusicVolume);
			dataStream.writeFloat(SoundVolume);

			bgStore.close();
		} 
		catch (IOException e) 
		{
			Log.DEBUG_LOG(Log.LOG_ERRORS, "Serialization of options failed!");			
			e.printStackTrace();
		}
	}    
}
