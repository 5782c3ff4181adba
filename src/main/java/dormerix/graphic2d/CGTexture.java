/*
 * Loads image files and raw pixel buffers into OpenGL ES 2D textures and keeps enough state to
 * rebuild them after Clear. Each loader generates a texture name, binds it, sets wrap mode from
 * m_bRepeat and filtering from Platform.m_bFilteredTexture, uploads pixels and records the name.
 * Bitmaps are decoded and scaled to power-of-two sizes, DDS files are read as raw RGBA, and PKT
 * files are tinted per pixel with factors from ColorManager. The static previousTextureId, shared
 * by all instances, lets Activate skip redundant binds. Restore chooses the loader from
 * m_nColorSet and m_b3D, and Activate calls it once both bitmap and id are gone.
 */
package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import dormerix.core.ApplicationData;
import dormerix.core.CGDIS;
import dormerix.core.Log;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGTexture
{
	protected String	m_szName;
	
	protected Bitmap m_bm;
	/**
	 * One-element array holding the GL texture name; null means no texture exists, which IsCleared
	 * reports and Activate uses to trigger a reload.
	 */
	protected int[]  m_TextureID = null;
	
	protected int m_nWidth, m_nHeight;
	/**
	 * Every file loader and CreateTextureFromBuffer set these equal to the loaded width and
	 * height.
	 */
	protected int m_nFullWidth, m_nFullHeight;

	public boolean			m_bRepeat = false;
	/**
	 * Stays -1 until LoadPKT records a color set; Restore treats any value of 0 or more as "reload
	 * as PKT".
	 */
	protected int			m_nColorSet = -1;
	/**
	 * Shared across instances: every creation path binds its new texture and stores the id here,
	 * so Activate's comparison reflects the last bind made by any texture.
	 */
	private static int		previousTextureId;
	/**
	 * Multipliers applied by GetU and GetV; the file loaders reset them to 1, so coordinates pass
	 * through unchanged.
	 */
	protected float			m_fScaleX = 1f;
	protected float			m_fScaleY = 1f;
	/**
	 * Zero means not yet chosen; the first GetBitmap fixes it to the static quality, so later
	 * reloads of this texture keep that scale even if quality changes.
	 */
	private float			textureQuality = 0;
	public boolean			m_bNotDelete = false;
	public boolean			m_b3D = false;
	/**
	 * When set, GetStream tries the network copy before the local file.
	 */
	public static boolean 	m_bReadFromNetwork = false;	
	public static float quality = 1f;
	
	/**
	 * True for names starting with "lm_", letters in either case; the name needs at least three
	 * characters or charAt throws.
	 */
	public boolean IsLightMap(){
		return ((m_szName.charAt(0) == 'l' || m_szName.charAt(0) == 'L') && (m_szName.charAt(1) == 'm' || m_szName.charAt(1) == 'M') && m_szName.charAt(2) == '_');
	}
	
	public float GetU(float fU){
		return fU * m_fScaleX; 
	}
	
	public float GetV(float fV){
		return fV * m_fScaleY;
	}
	
	// loads the .dds variant of the given file
	public int LoadDDSTexture(final String szFileName) {
		// Replaces the last three characters, so "tex.png" becomes "tex.dds"; this assumes a
		// three-letter extension.
		final String ddsName = szFileName.substring(0,szFileName.length()-3) + "dds";
		// The try-with-resources block closes the stream, and any exception from reading or
		// uploading lands in the catch, which returns 0.
		try (final InputStream stream = GetStream(ddsName)) {
		    final DataInputStream dis = new DataInputStream(stream);
		    
		    // Discards the first four bytes and two ints, then reads height before width; this
		    // order sets where the pixel data starts.
		    for (int i = 0; i < 4; i++) CGDIS.readByte(dis);
		    CGDIS.readInt(dis);
		    CGDIS.readInt(dis);
		    m_nHeight = CGDIS.readInt(dis);
		    m_nWidth = CGDIS.readInt(dis);
		    
		    // Four bytes per pixel with no compression: 256x128 needs 131072 bytes.
		    final int dataSize = m_nWidth * m_nHeight * 4;
		    
			final byte[] buffer =  new byte[dataSize];
		    // Skips the rest of the header: 20 bytes read above plus these 108 make a 128-byte
		    // header.
		    dis.readFully(new byte[108]);
		    dis.readFully(buffer, 0, dataSize);
		    // swap R and B
		    int i;
			for (i = 0; i < dataSize / 4; i++) {
				final int k = i * 4;
				final byte r = buffer[k+0];
				buffer[k+0] = buffer[k+2];
				buffer[k+2] = r;
				
			}
		    // The position is reset to 0 after the put so glTexImage2D reads from the first pixel.
		    ByteBuffer bb = ByteBuffer.allocate(dataSize);
		    bb.position(0);
			bb.put(buffer);
		    bb.position(0);
		    
		    	m_nFullWidth	= m_nWidth;
				m_nFullHeight	= m_nHeight;
				m_fScaleX = 1f;
				m_fScaleY = 1f;
			
			m_TextureID = new int[1];
			OpenGLRenderer.GL.glGenTextures( 1, m_TextureID, 0 );
			OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
			// Binding here changes GL state, so the shared id must follow or Activate could skip a
			// bind it needs.
			previousTextureId = m_TextureID[0];
	        
	        if( !m_bRepeat ) {
	            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	        }
	        else {
	        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
	        }

    		if( Platform.m_bFilteredTexture ) {
    			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
    			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
    		}
    		else {
    			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
    			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
    		}
	        
	        
			OpenGLRenderer.GL.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nFullWidth, m_nFullHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
	        
		    // Records the file name as given, not the .dds name, so Restore first retries
		    // LoadTexture with it and then falls back to this method.
		    SetName(szFileName);
		    
		    return 1;
		}
		catch (Exception e) {
			Log.DEBUG_LOG(Log.LOG_INFOS, "Error when loading dds file!");
			e.printStackTrace();
		}
	    return 0;
	}
	
	/**
	 * Tries the network copy only when m_bReadFromNetwork is set, then the local file under
	 * Platform.mainFolder; returns null if neither opens.
	 */
	private InputStream GetStream(String szFileName) 
	{
		InputStream stream = null;
	    if (m_bReadFromNetwork) 
	    	stream= FileManager.OpenURLFile(Platform.mainFolder+szFileName);
	    
	    if (stream==null)
	    	stream = FileManager.OpenFile(Platform.mainFolder+szFileName);
	    if (stream == null){
	    	System.out.println("Texture not found! " + szFileName);
	    	return stream;
	    }
		return stream;
	}

	/**
	 * Frees any earlier bitmap, then decodes twice: a bounds-only pass to learn the size, then a
	 * full decode after reset rewinds the stream. With quality 0.5 a 300x200 image targets
	 * 150x100, which FindGoodSizeFor raises to 256x128; the ratios, ceil(300/256)=2 and
	 * ceil(200/128)=2, are only logged.
	 */
	private Bitmap GetBitmap(String szFileName){
		if (m_bm != null) {
			m_bm.recycle();
			m_bm = null;
		}
		final InputStream stream = GetStream(szFileName);
		if(stream == null)
			return null;
	    final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);

		float fLocalQuality = (textureQuality==0)? quality: textureQuality;
		textureQuality = fLocalQuality;
		int newWidth =  FindGoodSizeFor((int) (fLocalQuality*(float)options.outWidth));
		int newHeight =  FindGoodSizeFor((int) (fLocalQuality*(float)options.outHeight)); 
		int ratioWidth = (int) Math.ceil((float)options.outWidth/(float)newWidth);
		int ratioHeight =  (int) Math.ceil((float)options.outHeight/(float)newHeight); 
		try {
			stream.reset();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("Loading " + szFileName + " Size: " + options.outWidth + " " + options.outHeight + " DstSize: " + newWidth + " " +newHeight +  " Ratio: " + ratioWidth + " " + ratioHeight + "  ");
		m_bm = BitmapFactory.decodeStream(stream);
		// Scales to the power-of-two size chosen above and stores the result in m_bm in place of
		// the unscaled decode.
		m_bm = Bitmap.createScaledBitmap(m_bm, newWidth, newHeight, true);
		
		
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return m_bm;
	}

	/**
	 * Same setup as the other creation paths, but GLUtils.texImage2D takes the pixel format from
	 * the bitmap itself.
	 */
	private void CreateGLTexture(final Bitmap bm) {
		m_TextureID = new int[1];
		OpenGLRenderer.GL.glGenTextures( 1, m_TextureID, 0 );
		OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
		previousTextureId = m_TextureID[0];

        if( !m_bRepeat )
        {
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        else
        {
        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }

		if( Platform.m_bFilteredTexture ) {
			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
		}
		else {
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		}
        
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bm, 0);
	}
	
	/**
	 * Names ending in lowercase "pkt" go to LoadPKT with ColorManager.currentSet; others try ETC1,
	 * which never loads, then the scaled bitmap path. The name needs at least three characters.
	 */
	public int LoadTexture(String szFileName) {
		int result;
		
		if ((szFileName.charAt(szFileName.length()-3) == 'p') 
				&& (szFileName.charAt(szFileName.length()-2) == 'k')
				&& (szFileName.charAt(szFileName.length()-1) == 't')) {
			try {
				// Any exception from LoadPKT is printed and reported as 0 rather than thrown.
				result = LoadPKT(szFileName, ColorManager.currentSet);
				return result;
			} catch (Exception e) {
				System.out.println(e.getMessage());
				return 0;
			}
		}
		
		result = LoadETC1Texture(szFileName);
		if(result > 0)
			return 1;
		
		m_bm = GetBitmap(szFileName);
		if (m_bm == null) {
			return 0;
		}
		m_nWidth = m_bm.getWidth();
		m_nHeight = m_bm.getHeight();
		m_nFullWidth	= m_nWidth;
		m_nFullHeight	= m_nHeight;
		m_fScaleX = 1f;
		m_fScaleY = 1f;
		
		CreateGLTexture(m_bm);
		SetName(szFileName);
		
		return 1;
	}

	/**
	 * Same bitmap path as LoadTexture but with no PKT check; filtering still comes from
	 * Platform.m_bFilteredTexture.
	 */
	public int LoadFilteredTexture(String szFileName) {
		int result = LoadETC1Texture(szFileName);
		if(result > 0)
			return 1;
		m_bm = GetBitmap(szFileName);
		if (m_bm == null) {
			return 0;
		}
		m_nWidth = m_bm.getWidth();
		m_nHeight = m_bm.getHeight();
		m_nFullWidth	= m_nWidth;
		m_nFullHeight	= m_nHeight;
		m_fScaleX = 1f;
		m_fScaleY = 1f;
		CreateGLTexture(m_bm);
		
		SetName(szFileName);

		return 1;
	}
	
	public int LoadTexture3D(String szFileName){
		int result = LoadETC1Texture(szFileName);
		if(result > 0)
			return 1;
		m_bm = GetBitmap(szFileName);
		if (m_bm == null) {
			return 0;
		}
		// Set only after a successful decode; Restore then reloads through this method.
		m_b3D = true;
		m_nWidth = m_bm.getWidth();
		m_nHeight = m_bm.getHeight();
		m_nFullWidth	= m_nWidth;
		m_nFullHeight	= m_nHeight;
		m_fScaleX = 1f;
		m_fScaleY = 1f;
		
		CreateGLTexture(m_bm);
		SetName(szFileName);
		
		return 1;
	}
	
	/**
	 * Unlike LoadTexture3D, goes straight to the bitmap without trying ETC1.
	 */
	public int LoadFilteredTexture3D(String szFileName){
		m_bm = GetBitmap(szFileName);
		if (m_bm == null) {
			return 0;
		}
		m_b3D = true;
		m_nWidth = m_bm.getWidth();
		m_nHeight = m_bm.getHeight();
		m_nFullWidth	= m_nWidth;
		m_nFullHeight	= m_nHeight;
		m_fScaleX = 1f;
		m_fScaleY = 1f;
		
		CreateGLTexture(m_bm);
		SetName(szFileName);
		
		return 1;
	}
	
	/**
	 * Fills every pixel with nFillColor as one int and uploads the ints as four unsigned bytes per
	 * pixel; it leaves the full size and scale fields as they were.
	 */
	public int CreateEmptyTexture(int nWidth, int nHeight, int nFillColor, String szID) {
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		
		final int [] colorValues = new int[nWidth * nHeight];
		int x, y;
		for (y = 0; y < m_nHeight; y++)
			for (x = 0; x < m_nWidth; x++)
				colorValues[y*m_nWidth+x] = nFillColor;
		
		final IntBuffer bb = IntBuffer.allocate(m_nWidth*m_nHeight); 
		bb.put(colorValues, 0, m_nWidth * m_nHeight); 
		bb.position(0);
		
		m_TextureID = new int[1]; 
		OpenGLRenderer.GL.glGenTextures( 1, m_TextureID, 0 );
		OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
		previousTextureId = m_TextureID[0];
		
	    if( !m_bRepeat ) {
	    	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	    	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	    }
	    else {
	    	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
	    	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
	    }

		if( Platform.m_bFilteredTexture ) {
			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
		}
		else {
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		}

		OpenGLRenderer.GL.glTexImage2D (GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nWidth, m_nHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);

		SetName(szID);		
		
		return 1;
	}

	/**
	 * Deletes the GL texture and recycles the bitmap, nulling both so the next Activate reloads;
	 * the name and color set stay, since Restore needs them.
	 */
	public void Clear() {
		System.out.println("Clear texture " + m_szName);
		if (m_TextureID != null)  
			OpenGLRenderer.GL.glDeleteTextures(1, m_TextureID, 0);
		if (m_bm != null)
			m_bm.recycle();
		m_bm = null;
		m_TextureID = null;
	}
	
	/**
	 * Chooses the loader in order: PKT when a color set was recorded, then the 3D bitmap path,
	 * else LoadTexture with DDS as fallback; a PKT exception ends at return 0.
	 */
	public int Restore() {
		System.out.println("Restore texture: " + m_szName);
		if(m_nColorSet >= 0){
			try {
				return LoadPKT(m_szName, m_nColorSet);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
		else if(m_b3D)
			return LoadTexture3D(m_szName);
		else {
			int result = LoadTexture(m_szName);
			if(result <= 0) {
				return LoadDDSTexture(m_szName);
			}
			else  	
				return result;
		}
		return 0;
	}
	
	public boolean IsCleared() {
		return m_TextureID == null;
	}
	
	/**
	 * Reloads only when both the bitmap and the texture id are null; if that fails, nothing is
	 * bound.
	 */
	public void Activate() {
		if (m_bm == null && m_TextureID == null)
			Restore();
		// Skips the bind when this id was the last one bound by any texture.
		if (m_TextureID != null && m_TextureID[0] != previousTextureId) {
			previousTextureId	= m_TextureID[0];
			OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
		}
	}
	
	/**
	 * Reads width and height as two ints, then five bytes per pixel (r, g, b, a, color index). The
	 * first row in the file is written to the last row of the array. Pixels with nonzero alpha and
	 * an index within ColorSet.eSize get their red, green and blue scaled by that color set's
	 * factors.
	 */
	public int LoadPKT(String szFileName, int nColorSet) throws IOException{
		int x, y, i;
		byte[] buff;
		
		m_szName = szFileName;
		m_nColorSet = nColorSet;
		System.out.println("LoadPKT " + szFileName + " ... " + 1);
		final InputStream stream;
		DataInputStream dis;
		try {
		
			stream = FileManager.OpenFile(szFileName);
			if (stream != null)
				dis = new DataInputStream(stream);
			else
				dis = null;
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return 0;
		}
		if (dis == null)
			return 0;
	
		m_nWidth = CGDIS.readInt(dis);
		m_nHeight = CGDIS.readInt(dis);
	
		m_nFullWidth	= m_nWidth;
		m_nFullHeight	= m_nHeight;
		
		// Simplifies to one int per pixel: a 4x4 image gives 16*32/8/4 = 16.
		final int []colorValues = new int[m_nWidth*m_nHeight*32/8/4];

		
		buff = new byte[m_nWidth * m_nHeight * 5];
		// A failed read is only logged; the loop then uses whatever the buffer holds, which is
		// zero past the bytes read.
		try {
			dis.readFully(buff);
		} catch (IOException e) {
			String errorMsg = e.getMessage();
			System.out.println("Error reading buffer: "+errorMsg);
		} 

		for (y = m_nHeight - 1,  i = 0; y >= 0; y--) {
			for (x = 0; x < m_nWidth; x++) {
				byte r = buff[i++]; 
				byte g = buff[i++]; 
				byte b = buff[i++]; 
				byte a = buff[i++];
				byte c = buff[i++];
				// The index is a signed byte, so values of 128 or more read as negative and are
				// left untinted.
				if (a != 0 && c >= 0 && c < ColorSet.eSize) {
					r = (byte)ModValue(r, ColorManager.GetValueR(m_nColorSet, c)); 
					g = (byte)ModValue(g, ColorManager.GetValueG(m_nColorSet, c)); 
					b = (byte)ModValue(b, ColorManager.GetValueB(m_nColorSet, c));
				}
				// Red goes in the low byte, then green, blue and alpha in the high byte.
				colorValues[y*m_nWidth + x] =  ((int)r & 0xff) | 
										 		((int)g << 8 & 0xff00) | 
										 		((int)b << 16 & 0xff0000) | 
										 		((int)a << 24 & 0xff000000);
               }
        }

		// large textures on low devices are halved and smoothed
		boolean bSecondTexture = ((m_nWidth >= 512 || m_nHeight >= 512) && IsLowDevice()) ? true : false;
		// On such a device a 1024x256 texture becomes 512x128.
		if (bSecondTexture) {
			int nNewWidth = m_nWidth;
			int nNewHeight = m_nHeight;
			
			final int[] tempColorValues = new int[colorValues.length / 4];
			for (y = 0; y < nNewHeight / 2; y++) {
				for (x = 0; x < nNewWidth / 2; x++) {
					// Keeps every second pixel of every second row, counting rows from the bottom
					// in both arrays: for height 512, y=0 copies source row 511 into destination
					// row 255. For even widths, row*nNewWidth/2 equals row times half the width.
					tempColorValues[(nNewHeight / 2 - 1 - y) * nNewWidth / 2 + x] = colorValues[ (nNewHeight - 1 - y * 2) * nNewWidth + x * 2];
				}
			}
			
			nNewWidth /= 2;
			nNewHeight /= 2;	
			// The edge pixels, which the smoothing below skips, keep their unsmoothed value.
			final int[] tempColorValues2 = tempColorValues.clone();
			
			// Only interior pixels are smoothed, since each one reads all four neighbours.
			for (y = 1; y < nNewHeight - 1; y++) {
				for (x = 1; x < nNewWidth - 1; x++) {
					final int ra = Get256R(tempColorValues, x, y) * 4 + 
									Get256R(tempColorValues, x-1, y) + Get256R(tempColorValues, x+1, y) + 
									Get256R(tempColorValues, x, y-1) + Get256R(tempColorValues, x, y+1);
					
					final int ga = Get256G(tempColorValues, x, y) * 4 + 
									Get256G(tempColorValues, x-1, y) + Get256G(tempColorValues, x+1, y) + 
									Get256G(tempColorValues, x, y-1) + Get256G(tempColorValues, x, y+1);
					
					final int ba = Get256B(tempColorValues, x, y) * 4 + 
									Get256B(tempColorValues, x-1, y) + Get256B(tempColorValues, x+1, y) + 
									Get256B(tempColorValues, x, y-1) + Get256B(tempColorValues, x, y+1);
					
					final int aa = Get256A(tempColorValues, x, y);
					
					// Get256* and this index use the halved width as the row stride. The kernel
					// weights the centre 4 and each neighbour 1, totalling 8: centre 200 with
					// neighbours 100 gives (800+400)/8 = 150. Alpha is copied, not smoothed.
					tempColorValues2[y * nNewWidth + x] = (ra / 8 & 0xff) | ((ga / 8) << 8 & 0xff00) | ((ba / 8) << 16 & 0xff0000) | ((aa) << 24 & 0xff000000);
				}
			}
			
			final IntBuffer bb = IntBuffer.allocate(tempColorValues2.length);
			bb.position(0);
			bb.put(tempColorValues2); 
			bb.position(0);
			
			// Uploads at half size with repeat wrapping and keeps the file name, so Restore can
			// find it.
			CreateTextureFromBuffer(m_nWidth / 2, m_nHeight / 2, bb, 32, true, m_szName);

		} else {
			final IntBuffer bb = IntBuffer.allocate(colorValues.length);
			bb.position(0);
			bb.put(colorValues); 
			bb.position(0);
			
			CreateTextureFromBuffer(m_nWidth, m_nHeight, bb, 32, true, m_szName);			
		}

		dis.close();
		stream.close();
       
		return 1;
	}
	/**
	 * Uses half the stored width as the row stride, so these accessors fit only the halved array
	 * built in LoadPKT.
	 */
	int Get256R(final int[] colorIdx, int x, int y) {
		final int off = y * (m_nWidth / 2) + x;
		return colorIdx[off] & 0x000000ff;
	}

	int Get256G(final int[] colorIdx, int x, int y) {
		final int off = y * (m_nWidth / 2) + x;
		return (colorIdx[off] & 0x0000ff00) >> 8;
	}

	int Get256B(final int[] colorIdx, int x, int y) {
		final int off = y * (m_nWidth / 2) + x;
		return (colorIdx[off] & 0x00ff0000) >> 16;
	}

	int Get256A(final int[] colorIdx, int x, int y) {
		final int off = y * (m_nWidth / 2) + x;
		// For alpha of 128 or more the shift sign-extends to a negative value, but the caller's
		// shift left by 24 and mask restore the same byte.
		return (colorIdx[off] & 0xff000000) >> 24;
	}

	/**
	 * Both must hold: the longer screen side is at most 852 and the maximum heap is below 50331648
	 * bytes.
	 */
	public boolean IsLowDevice() {	
		final int scrWidth  = ApplicationData.screenHeight>ApplicationData.screenWidth?ApplicationData.screenHeight:ApplicationData.screenWidth;
		return (scrWidth <=852) &&  Runtime.getRuntime().maxMemory()<50331648;
	}
	
	
	/**
	 * Sets m_bRepeat for good from bRepeat. Linear filtering is forced only for this upload, and
	 * the global flag is restored afterwards. A bit count of 32 uploads RGBA bytes and 16 uploads
	 * 4-4-4-4 shorts; any other value uploads nothing but still creates the id and returns 1.
	 */
	public int CreateTextureFromBuffer(int nWidth, 
										int nHeight, 
										Buffer buff, 
										int nBitCount, 
										boolean bRepeat, 
										String szID) {
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_nFullWidth = m_nWidth;
		m_nFullHeight = m_nHeight;
		m_bRepeat = bRepeat;
		
		m_TextureID = new int[1]; 
		OpenGLRenderer.GL.glGenTextures( 1, m_TextureID, 0 );
		OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_TextureID[0]);
		previousTextureId = m_TextureID[0];
		
        if( !m_bRepeat ) {
        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        }
        else {
        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        	OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        }
        
        boolean tempFiltered = Platform.m_bFilteredTexture;

        Platform.m_bFilteredTexture = true;
        
		if( Platform.m_bFilteredTexture ) {
			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
			OpenGLRenderer.GL.glTexParameteri( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
		}
		else {
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			OpenGLRenderer.GL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		}
		
		if (nBitCount == 32)
			OpenGLRenderer.GL.glTexImage2D (GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nWidth, m_nHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buff);
		else if (nBitCount == 16)
			OpenGLRenderer.GL.glTexImage2D (GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, m_nWidth, m_nHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_SHORT_4_4_4_4, buff);

		Platform.m_bFilteredTexture = tempFiltered;
		
		SetName(szID);
		
		return 1;
	}


	/**
	 * Turns the signed byte into 0..255, then scales by fColor; the /255 and *255 cancel. A byte
	 * of -56 is 200, and with factor 0.5 it gives 100. The caller's byte cast keeps only the low
	 * eight bits.
	 */
	int ModValue(int colorCompo, float fColor) {
		int col = colorCompo;
		if (col < 0)
			col += 256;
		final float fDif = (float)col * fColor / 255f;
		
		final int color = (int)(fDif *255f); 
		return color;
	}
	 
	public Bitmap GetBitmap(){
		return m_bm;
	}
	
	public void SetName(String szID) {
		m_szName = szID;
	}
	
	public String GetName() {
		return m_szName;
	}
	
	public int GetWidth() {
		return m_nWidth;
	}
	
	public int GetHeight() {
		return m_nHeight;
	}
	
	/**
	 * Returns the smallest power of two from 2 to 4096 that is at least the input: 300 gives 512.
	 * Zero or negative input gives 2, and anything above 4096 is clamped to 4096.
	 */
	protected int FindGoodSizeFor(int nOriginalSize) {
		
		if(nOriginalSize <=2)
			return 2;
		else if(nOriginalSize <= 4)
			return 4;
		else if(nOriginalSize <= 8)
			return 8;
		else if(nOriginalSize <= 16)
			return 16;
		else if(nOriginalSize <= 32)
			return 32;
		else if(nOriginalSize <= 64)
			return 64;
		else if(nOriginalSize <= 128)
			return 128;
		else if(nOriginalSize <= 256)
			return 256;
		else if(nOriginalSize <= 512)
			return 512;
		else if(nOriginalSize <= 1024)
			return 1024;
		else if(nOriginalSize <= 2048)
			return 2048;
		else if(nOriginalSize <= 4096)
			return 4096;
		
		return 4096;
	}
	
	int GetOffset256(int x, int y) {
		// Uses a fixed row stride of 256, whatever the texture size.
		int off = y * 256 + x;
		return off;
	}
	
	/**
	 * True only for powers of two from 2 to 4096; 1 and larger powers return false.
	 */
	protected boolean IsGoodSize(int nNumberToRemap) {
		if(nNumberToRemap == 2 )
			return true;
		else if(nNumberToRemap == 4)
			return true;
		else if(nNumberToRemap == 8)
			return true;
		else if(nNumberToRemap == 16)
			return true;
		else if(nNumberToRemap == 32)
			return true;
		else if(nNumberToRemap == 64)
			return true;
		else if(nNumberToRemap == 128)
			return true;
		else if(nNumberToRemap == 256)
			return true;
		else if(nNumberToRemap == 512)
			return true;
		else if(nNumberToRemap == 1024)
			return true;
		else if(nNumberToRemap == 2048)
			return true;
		else if(nNumberToRemap == 4096)
			return true;
		return false;
	}

	// stub: never loads an ETC1 texture, so callers fall back to bitmap loading
	public int LoadETC1Texture(String szFileName) {
		return 0;
	}
	}
