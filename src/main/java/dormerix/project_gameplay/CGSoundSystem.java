/*
 * Plays short sounds through one Android SoundPool and a single looping music track through
 * MediaPlayer. Init must run before initSound or Play, since it creates the pool and the table
 * that maps game sound indexes to pool IDs. m_AppActivity must be set before any load, music or
 * vibration call. Play records each stream it starts so StopAll can stop them. PlayMusic keeps one
 * player and builds a new one only when the resource changes or StopMusic has run.
 */
package dormerix.project_gameplay;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import dormerix.system.FileManager;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.dormerix.solitaire11in1.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CGSoundSystem
{
	//The test flag: set in init when the initiation passes
	public static boolean m_bInitialized = false;

	/**
	 * When true, initSound(String) loads from FileManager.m_szURL instead of the app assets.
	 */
	public static boolean m_bReadFromNetwork = false;

    private static final int MAX_NUM_CONCURENT_STREAMS = 30;
    private static MediaPlayer musicPlayer = null;
    /**
     * Resource ID of the current player; StopMusic sets it to -1 so the next PlayMusic builds a
     * new player.
     */
    private static int musicID;
    public static Activity m_AppActivity;
    
    private static int nLoaded;
    
    private static Hashtable soundsCache;
    /**
     * Counts 0, 1, 2 and wraps back to 0 on each PlayMusicInGame call.
     */
    static int musicid;
    
    private static SoundPool sp;
    // Stream IDs that Play started since the last StopAll.
    private static Vector streamIDs = new Vector();
    
    public static void Init()
    {
        System.out.println("Sound system initialization");
        nLoaded=0;
        // A fresh table drops every index registered earlier, so initSound calls must come after
        // Init.
        soundsCache = new Hashtable();
        // At most 5 of these sounds play at once. soundsCache maps game sound indexes to SoundPool
        // sound IDs. A pool from an earlier Init is released first.
        if (sp != null)
        	sp.release();
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        m_bInitialized = true;
    }

	public static int GetSize()
	{
        return soundsCache.size();
	}
	
	public static int GetLoadedSize()
	{
        return nLoaded;
	}
	
	public static void initSound(int sound,int resID)
    {
    	  // Loads from an app resource at priority 1; reusing an index replaces its earlier pool
    	  // ID.
    	  soundsCache.put(new Integer(sound),(new Integer(sp.load(m_AppActivity, resID, 1))));
          }
    
    public static void initSound(int sound,String name)
    {
    	int n;
    	
          try
          {
        	  if (m_bReadFromNetwork) 
        	  {
        		n = sp.load(FileManager.m_szURL + "/" + name, 1);  
        	  }
        	  else
        	  {
        		  AssetFileDescriptor afd = m_AppActivity.getAssets().openFd(name);
        		  n = sp.load(afd, 1);
        		  // The descriptor is closed once load has taken it.
        		  afd.close();
        	  }
        	      	  
        	  soundsCache.put(new Integer(sound), new Integer(n));
          }
          catch (Exception e)
          {
        	  // A failed load stores nothing, so Play on that index stays silent.
        	  e.printStackTrace();
        	  System.out.println("initSound  " + name + "  - FAILED");
        	 }
      }

    
    public static void Destroy()
	{
        System.out.println("Sound system deinitialization");
		sp.release();
		// After this, Init must run again before any sound call.
		sp=null;
	}
	
	
	public static void Play( int nSoundIndex, boolean bLoop )
	{
       if (!Options.SoundOnOff)
            return;

        // The int is boxed to an Integer, matching the Integer keys that initSound stores.
        Integer soundID = (Integer)soundsCache.get(nSoundIndex);

        if (soundID!=null){
            
        	float realVol=Options.SoundVolume;
        	// A loop value of -1 repeats until stopped and 0 plays once; both channels use
        	// Options.SoundVolume.
        	streamIDs.addElement(new Integer(sp.play(soundID,realVol,realVol,1,bLoop?-1:0,1.0f)));
            return; 
        }
        

	}
	
	public static void Play( int nSoundIndex, int nFreqDiff, boolean bLoop )
	{
       if (!Options.SoundOnOff)
            return;
        
        // nFreqDiff shifts the playback rate in hundredths: 0 keeps the pitch, 50 plays at 1.5.
        float fFreqDiff = nFreqDiff / 100.0f;
	    
       float realVol=Options.SoundVolume;

        Integer soundID = (Integer)soundsCache.get(nSoundIndex);
        if (soundID!=null){
            // SoundPool limits the rate to 0.5 to 2.0, so only nFreqDiff values from -50 to 100
            // change the pitch.
            streamIDs.addElement(new Integer(sp.play(soundID,realVol,realVol,1,bLoop?-1:0,1.0f + fFreqDiff)));
        }

	}
	
	public static void StopAll()
	{
        try
		{
        	System.out.println("CGSound:StopAll() - All sounds will be stoped.");            
            	Enumeration streams = streamIDs.elements();                		
            	while (streams.hasMoreElements()) 
            	{        
            		Integer i=(Integer)streams.nextElement();            		
            		sp.stop(i);
            	} 
            	// The list is cleared only when every stop succeeds; after an exception it keeps
            	// its IDs.
            	streamIDs.removeAllElements();
		}
        catch (Exception e) 
		{
		    e.printStackTrace();
            System.out.println("CGSound:StopAll() - FAILED");
		}
        
	}
	
	public static void PlayMusic( int musicResId )
	{
	    // With music off, any player is stopped and released, so turning music back on creates a
	    // new one.
	    if ( !Options.MusicOnOff )
	    {
	        try
	        {
	            if ( musicPlayer != null )
	            {
	                if ( musicPlayer.isPlaying() )
	                    musicPlayer.stop();
	    
	                musicPlayer.reset();
	                musicPlayer.release();
	                musicPlayer = null;
	            }
	        }
	        catch ( Exception e )
	        {
	        }
	        
	            return;
	    }
	    
	    // use another instance of MediaPlayer if playing another melody
	    if ( musicPlayer == null || musicID != musicResId )
	    {
	    	// Reached on the first call or for a new resource; the same resource with a live
	    	// player skips this block, so the track keeps playing without restarting.
	    	try
	    	{
	    		if ( musicPlayer != null )
	    		{
	    			if ( musicPlayer.isPlaying() )
	    				musicPlayer.stop();
	    			
	    			musicPlayer.reset();
	    			musicPlayer.release();
	    			musicPlayer = null;
	    		}				            	
	    	}
	    	catch ( Exception e )
	    	{
	    	}
	
	    	musicID = musicResId;
	    	
	        musicPlayer = MediaPlayer.create( m_AppActivity, musicResId );
	        
	        try
	        {
	    	    musicPlayer.setLooping( true );
	    	    // A new player starts at Options.MusicVolume on both channels.
	    	    musicPlayer.setVolume( Options.MusicVolume, Options.MusicVolume );	    
	    	    musicPlayer.start();
	        }
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
	
	public static void PlayMusicMenu()
	{
		// Platform.m_bHiMusic chooses between the two menu tracks.
		if ( Platform.m_bHiMusic )
			PlayMusic( R.raw.mainmenu );
		else
			PlayMusic( R.raw.mainmenu_midi );
	}

	public static void PlayMusicInGame()
	{
		
		PlayMusic( R.raw.gameplay );
		
		musicid++;
		
		if (musicid>2)
			musicid=0;
	}
	
	public static void SetMusicVolume( float fVolume )
	{
        try
        {
        	// Only a playing player takes the new volume; a player created later starts at
        	// Options.MusicVolume.
        	if ( musicPlayer != null )
        		if ( musicPlayer.isPlaying() )
        			musicPlayer.setVolume( fVolume, fVolume );
        }
        catch ( Exception e )
        {
        }
	}

    public static boolean IsMusicPlayed()
    {
    	try 
    	{
            // An exception from isPlaying counts as not playing.
            if ( musicPlayer != null)
        		if ( musicPlayer.isPlaying() )
            		return true;
        }
        catch ( Exception e )
        {
        }
        
    	return false;
    }

    public static void StopMusic()
    {
        if ( IsMusicPlayed() )
        {
            // The player is stopped but not released, and musicID -1 makes the next PlayMusic
            // release it and build another.
            musicPlayer.stop();
            musicID = -1;
        }
    }
    
    public static void Vibrate(int dur)
    {
    	// Vibrate obeys Options.Vibration while ForceVibrate skips that check; dur is in
    	// milliseconds.
    	if (Options.Vibration)
    	{
    		Vibrator vibrator = (Vibrator) m_AppActivity.getSystemService(Context.VIBRATOR_SERVICE);
    		vibrator.vibrate(dur);
    	}
    }
    
    public static void ForceVibrate(int dur)
    {
		Vibrator vibrator = (Vibrator) m_AppActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(dur);
    }
}
