/*
 * Loads one language from a multi-language text pack and looks up its strings by text ID. create
 * opens the file and passes the stream to deserializeLanguagePack, which reads the shared ID table
 * and then walks every language block in order. It decodes strings only for the requested language
 * and skips the rest by their length prefixes. Decoding maps characters through
 * ApplicationData.defaultFont, so that font must be loaded first.
 */
package dormerix.core;

import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class LanguagePack
{
	/**
	 * -1 means no language loaded yet
	 */
	public static int currentLanguageID = -1;

	private int numLanguages;
	private int numStringID;
	/**
	 * stringIDs, stringHashIDs and fontIDs run parallel by index, one entry per string in file
	 * order.
	 */
	private int[] stringIDs = null;
	private Vector stringHashIDs;
	private int[] fontIDs = null;
	private String[] languageNames;
	/**
	 * Holds only the requested language's texts, in the same index order as stringHashIDs, so a
	 * matching ID's index selects its translation.
	 */
	private Vector stringTranslations;
	private Vector stringTranslationsFonts;
	
	private String replaceStringID = "";
	private String replaceText = "";

	private static final int MAX_STRING_LETTERS = 4096;

	/**
	 * Shared by all the static readers; a length above MAX_STRING_LETTERS makes the read or the
	 * copy loop throw.
	 */
	private static char[] charBuffer = new char[MAX_STRING_LETTERS];
	private static byte[] byteBuffer = new byte[MAX_STRING_LETTERS]; //Used by deSerializeString and deSerializeString2

	public int getNumLanguages()
	{
		return this.numLanguages;
	}
	
	public static LanguagePack create(String filename, int languageID)
	{
		LanguagePack langPack = new LanguagePack();
		try
		{
			System.out.println("LanguagePack info: gameTexts.EEE - null on server !!!");
			InputStream fileStream = FileManager.OpenFile(filename);
			// A missing file returns null before currentLanguageID changes; a read failure also
			// yields null, through the catch.
			if(fileStream == null)
			{
				return null;
			}
			DataInputStream is = new DataInputStream( fileStream );
			try
			{
				langPack.deserializeLanguagePack(is, languageID);
			}
			finally
			{
				is.close();
			}
			LanguagePack.currentLanguageID = languageID;
		} 
		catch ( Exception e)
		{
			Log.DEBUG_LOG(Log.LOG_INFOS, "Error when loading lang pack!");
			e.printStackTrace();
			langPack = null;
		}
		return langPack;
	}

	public String getTranslatedString(int languageID, String stringID)
	{
		if (languageID >= numLanguages)
		{
			languageID = 0;
		}
		int j = 0;
		try
		{
			// Linear scan of the loaded language's text IDs; the first equal ID wins, and a miss
			// returns the NO_STRING_FOUND marker.
			for(j = 0;j < this.stringHashIDs.size();j++)
			{
				if(((String)stringHashIDs.elementAt(j)).compareTo(stringID) == 0)
				{
					return (String)this.stringTranslations.elementAt(j);
				}
			}
		} 
		catch (Exception e)
		{
			Log.DEBUG_LOG( Log.LOG_INFOS, "Exception when taking string: " + languageID + "," + stringID + "," + j);
		}
		return "NO_STRING_FOUND";
	}

	public String replaceString(int languageID, String stringID, String oldStr, String newStr)
	{		
		// The translation is decoded by defaultFont before substitution and encoded again after
		// it, so oldStr and newStr are matched in decoded form.
		replaceText = ApplicationData.defaultFont.decodeDynamicString(this.getTranslatedString(languageID, stringID));
		replaceText = replace(replaceText, oldStr, newStr);
		
		return ApplicationData.defaultFont.encodeDynamicString(replaceText);
	}
	
	private String replace(String str, String pattern, String replace) 
	{
	    int s = 0;
	    int e = 0;
	    StringBuffer result = new StringBuffer();

	    // Replaces each non-overlapping match from left to right: replace("a-b-c", "-", "+") gives
	    // "a+b+c".
	    while ((e = str.indexOf(pattern, s)) >= 0) 
	    {
		    result.append(str.substring(s, e));
		    result.append(replace);
		    s = e+pattern.length();
	    }
	    result.append(str.substring(s));
	    return result.toString();
	} 
	
	private void deserializeLanguagePack(DataInputStream is, int languageID)
			throws IOException
	{
		// Stream layout: an int count, then for each string an int ID, a length-prefixed byte text
		// ID and an int font ID.
		numStringID = is.readInt();
		
		Log.DEBUG_LOG(Log.LOG_GAME_DATA, "Number of stringIDs = " + numStringID);
		
		stringIDs = new int[numStringID];
		stringHashIDs = new Vector();
		fontIDs = new int[numStringID];
		for (int i = 0; i < numStringID; i++)
		{
			stringIDs[i] = is.readInt();
			stringHashIDs.addElement(deSerializeString(is));
			fontIDs[i] = is.readInt();
			Log.DEBUG_LOG(Log.LOG_GAME_DATA, "(StringID, FontID) = " + stringIDs[i] + "," + fontIDs[i]);
			
		}
		// Each language block then holds a two-byte-per-char name, one short-based text per text
		// ID, an int font count and byte font names.
		numLanguages = is.readInt();
		Log.DEBUG_LOG(Log.LOG_INFOS,"Number of languages = " + numLanguages);
		// A language the pack lacks falls back to the first, as getTranslatedString does.
		if(languageID < 0 || languageID >= numLanguages)
			languageID = 0;

		languageNames = new String[numLanguages];
		
		stringTranslations = null;
		stringTranslationsFonts = null;
		
		// Every block must be consumed, even unwanted ones, because the stream is read in
		// sequence; skipped entries are passed over by their length prefixes.
		for (int i = 0; i < numLanguages; i++)
		{
			int fontsCount = 0;

			String languageName = deSerializeString2( is );
			Log.DEBUG_LOG(Log.LOG_INFOS, "Language: " + languageName);
			languageNames[i] = languageName;

			// The translation list exists only for the requested language.
			if(languageID == i)
				stringTranslations = new Vector();
			
			for (int j = 0; j < numStringID; j++)
			{
				Log.DEBUG_LOG(Log.LOG_GAME_DATA, "Decoding string: " + (String)stringHashIDs.elementAt(j));
				if(languageID == i)
				{
					String translatedText = deSerializeAndDecodeString( is );
					
					Log.DEBUG_LOG(Log.LOG_GAME_DATA, "String translation: " + translatedText + "  [langID,index]=" + i + "," + j);
					
					stringTranslations.addElement(translatedText);
				}
				else
				{
					skipShortsString( is );
				}
			}

			fontsCount = is.readInt();

			if(languageID == i)
				stringTranslationsFonts = new Vector();
			
			Log.DEBUG_LOG(Log.LOG_INFOS,"Num fonts for language: " + fontsCount);
			for (int j = 0; j < fontsCount; j++)
			{
				if(languageID == i)
				{
					String fontName = deSerializeString( is );
			
					Log.DEBUG_LOG(Log.LOG_INFOS, "Font name: " + j + "," + fontName);
					
					stringTranslationsFonts.addElement(fontName);
				}
				else
				{
					skipString( is );
				}
			}
		}
	}

	public static String deSerializeString(DataInputStream is) throws IOException 
	{
		int n = 0;
		n = is.readInt();
		
		// The prefix is a byte count; the bytes become chars through the platform default charset.
		is.readFully(byteBuffer,0, n);
		
		return new String( byteBuffer, 0, n );
	}

	private static byte[] byteBuffer2 = new byte[8192];
	public static String deSerializeString2(DataInputStream is) throws IOException 
	{
		int n = 0;
		n = is.readInt();
			
		// Here n counts two-byte units, and only the second byte of each pair is kept: the bytes
		// 0x00 0x41 yield 0x41.
		is.readFully(byteBuffer2,0, n*2);
			
		for ( int j = 0; j < n; j++) 
		{
			byteBuffer[j] = byteBuffer2[j*2+1];
		}
				
		return new String(byteBuffer, 0, n );
	}
	public static String deSerializeAndDecodeString(DataInputStream is)
			throws IOException
	{
		int n = 0;
		n = is.readInt();
		
		System.out.println(">>>>"+n);
		
		// Reads n shorts; a 0x0D followed by 0x0A becomes one 0xFF char and lowers n. For example,
		// the shorts 'A', 0x0D, 0x0A give 'A' then 0xFF, length 2.
		for (int j = 0; j < n; j++)
		{
			short c = is.readShort();
			
			//Translation of \r\n pairs to 0xFF
			if(c == 0x0D)//Is it \r character?
			{
				c = is.readShort();
				
				if(c == 0x0A)//Is it \n character?
				{
					// The 0xFF marker is stored as is, without going through getDecodedCharIndex.
					charBuffer[j] = 0xFF;
					n--;
					continue;
				}
			
				//no more  escape seq to do
				charBuffer[j] = ApplicationData.defaultFont
							.getDecodedCharIndex( 13 );
				// When 0x0D is followed by any other short, a decoded 13 is kept and the second
				// short goes into the next slot; both count within n.
				j++;
			}
			
			
			charBuffer[j] = ApplicationData.defaultFont
					.getDecodedCharIndex(c);
		}
		return new String(charBuffer, 0, n);
	}

	public static void skipString(DataInputStream is) throws IOException
	{
		int n = 0;
		n = is.readInt();
		is.skipBytes(n);
	}
	public static void skipShortsString( DataInputStream is ) throws IOException
	{
		int n = 0;
		n = is.readInt();
		is.skipBytes(n*2);
	}
}
