/*
 * Tests 2D drawing and texture loading by reading what reaches the GL driver. Every GL call goes
 * through a dynamic proxy that logs the method name and arguments into m_Calls and then forwards
 * to a GLStandIn. The helpers read that log: enabled replays the enable and disable toggles for
 * one capability, and last returns the arguments of the newest call to a method. useAssets puts
 * test files into a temporary zip and points FileManager's context at it, and pkt builds the bytes
 * of a one-colour PKT file for it.
 */
package dormerix.graphic2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.dormerix.solitaire11in1.GLStandIn;

import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The 2D draws, and textures as the loaders build and bind them, read from what reaches the GL
 * driver.
 */
@RunWith(RobolectricTestRunner.class)
public class Graphic2DTest
{
	/**
	 * Each entry holds {method name, argument array}; under a proxy, the array is null for GL
	 * calls that take no arguments.
	 */
	private final List<Object[]> m_Calls = new ArrayList<>();

	@Before
	public void setUp()
	{
		GL11 standIn = GLStandIn.create();
		OpenGLRenderer.GL = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					m_Calls.add(new Object[] { method.getName(), args });
					return method.invoke(standIn, args);
				});
		// The context, the main folder and the texture manager are static, so they are reset
		// before every test; useAssets replaces the context for the rest of one test only.
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		Platform.mainFolder = "/100";
		TextureManager.Init();
	}

	private boolean enabled(int nCap)
	{
		// The latest glEnable or glDisable for nCap decides the result; a capability never toggled
		// counts as off. String.matches needs the whole name to fit, so glEnableClientState is not
		// counted.
		boolean bEnabled = false;
		for (Object[] call : m_Calls)
			if (call[0].toString().matches("gl(En|Dis)able") && ((Object[]) call[1])[0].equals(nCap))
				bEnabled = call[0].equals("glEnable");
		return bEnabled;
	}

	private Object[] last(String szMethod)
	{
		// Scans from the end so the newest call wins; null means the method was never called,
		// which the clipped-line test relies on.
		for (int i = m_Calls.size() - 1; i >= 0; i--)
			if (m_Calls.get(i)[0].equals(szMethod))
				return (Object[]) m_Calls.get(i)[1];
		return null;
	}

	/** Serves the given files, name then bytes, as the only assets. */
	private void useAssets(Object... files) throws Exception
	{
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk)))
		{
			for (int i = 0; i < files.length; i += 2)
			{
				// The zip is laid out like an APK, so an entry under assets/ is served by the
				// AssetManager by its bare name.
				zip.putNextEntry(new ZipEntry("assets/" + files[i]));
				zip.write((byte[]) files[i + 1]);
			}
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// Overriding getAssets makes every FileManager read in this test come from the temporary
		// zip only.
		FileManager.m_Context = new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			@Override
			public AssetManager getAssets() { return assets; }
		};
	}

	/** A PKT file of one colour, colour index -1 (untinted), little-endian size first. */
	private static byte[] pkt(int nWidth, int nHeight, int r, int g, int b)
	{
		// The buffer is 8 header bytes plus 5 bytes a pixel (r, g, b, alpha 255, index -1); a 2x2
		// file is 8 + 20 = 28 bytes.
		ByteBuffer bb = ByteBuffer.allocate(8 + nWidth * nHeight * 5).order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(nWidth).putInt(nHeight);
		for (int i = 0; i < nWidth * nHeight; i++)
			bb.put((byte) r).put((byte) g).put((byte) b).put((byte) 255).put((byte) -1);
		return bb.array();
	}

	private void assertUploadedEverywhere(int nPixel, int nCount)
	{
		// Argument 8 of glTexImage2D is the pixel buffer. The values are compared as hex strings
		// so that a failure shows readable channels.
		IntBuffer pixels = (IntBuffer) last("glTexImage2D")[8];
		assertEquals(nCount, pixels.remaining());
		for (int i = 0; i < nCount; i++)
			assertEquals("pixel " + i, Integer.toHexString(nPixel), Integer.toHexString(pixels.get(i)));
	}

	@Test
	public void lineLeavesDepthTestAndWritesOff()
	{
		Graphic2D.Prepare2DView(800, 480);
		Graphic2D.SetClip(0, 0, 800, 480);
		Graphic2D.DrawLine(10, 10, 100, 100);
		assertEquals(GL10.GL_LINE_STRIP, last("glDrawArrays")[0]);
		assertFalse(enabled(GL10.GL_DEPTH_TEST));
		assertEquals(false, last("glDepthMask")[0]);
	}

	@Test
	public void lineStartingRightOfTheClipIsDrawnClipped()
	{
		Graphic2D.Prepare2DView(800, 480);
		// With the clip 320 wide, the line from x 400 to x 100 keeps a first x of 320, while the
		// value at index 2 stays 100.
		Graphic2D.SetClip(0, 0, 320, 480);
		Graphic2D.DrawLine(400, 100, 100, 100);
		assertNotNull("nothing drawn", last("glDrawArrays"));
		FloatBuffer vertices = (FloatBuffer) last("glVertexPointer")[3];
		assertEquals(320f, vertices.get(0), 0f);
		assertEquals(100f, vertices.get(2), 0f);
	}

	@Test
	public void clearScreenTakesAlphaFromAnIntColour()
	{
		Graphic2D.Prepare2DView(800, 480);
		// Alpha is the top byte, 0x80 = 128. The test expects the red argument from 0xFF to be
		// 128/255 as well, which is full red times that alpha.
		Graphic2D.ClearScreen(0, 0, 800, 480, 0x80FF0000);
		Object[] color = last("glColor4f");
		assertEquals(128 / 255f, (float) color[0], 1e-6f);
		assertEquals(128 / 255f, (float) color[3], 1e-6f);
	}

	@Test
	public void activateOnATextureThatCannotBeRestoredBindsNothing()
	{
		CGTexture pMissing = new CGTexture();
		pMissing.SetName("/missing.png");
		// Only calls made after this point are checked, so binds done during setUp don't count.
		int nCalls = m_Calls.size();
		pMissing.Activate();
		assertTrue(pMissing.IsCleared());
		for (Object[] call : m_Calls.subList(nCalls, m_Calls.size()))
			assertNotEquals("glBindTexture", call[0]);
	}

	@Test
	public void activateBindsAgainAfterABufferTextureWasBound()
	{
		CGTexture pFont = TextureManager.CreateTexture("/font.png");
		pFont.Activate();
		// Creating a texture from a buffer binds that new texture. The font's next Activate must
		// therefore bind again instead of assuming it is still bound.
		new CGTexture().CreateTextureFromBuffer(2, 2, IntBuffer.allocate(4), 32, false, "buffer");
		pFont.Activate();
		// Argument 1 of glBindTexture is the texture name.
		assertEquals(pFont.m_TextureID[0], last("glBindTexture")[1]);
	}

	@Test
	public void wrapTextureBesideAClampedOneIsLoadedOnce()
	{
		CGTexture pClamped = TextureManager.CreateTexture("/font.png");
		CGTexture pWrap = TextureManager.CreateWrapTexture("/font.png");
		// A clamped texture and a wrapping one from the same path are separate objects, and each
		// is cached for its own kind.
		assertNotSame(pClamped, pWrap);
		assertTrue(pWrap.m_bRepeat);
		assertSame(pWrap, TextureManager.CreateWrapTexture("/font.png"));
		assertSame(pClamped, TextureManager.CreateTexture("/font.png"));
	}

	@Test
	public void pktUploadsEveryPixelUntinted() throws Exception
	{
		useAssets("small.pkt", pkt(2, 2, 10, 20, 30));
		assertEquals(1, new CGTexture().LoadTexture("/small.pkt"));
		// r 10, g 20, b 30 and alpha 255 pack as 0xff1e140a: alpha ff, then blue 0x1e, green 0x14
		// and red 0x0a.
		assertUploadedEverywhere(0xff1e140a, 4);
	}

	@Test
	public void largePktIsHalvedWholeOnALowDevice() throws Exception
	{
		useAssets("tall.pkt", pkt(256, 512, 100, 150, 200));
		// This subclass only forces IsLowDevice to true, so the halving path runs.
		CGTexture pTexture = new CGTexture()
		{
			@Override
			public boolean IsLowDevice() { return true; }
		};
		assertEquals(1, pTexture.LoadTexture("/tall.pkt"));
		// 256x512 is halved to 128x256. Every pixel is still 100, 150, 200, which packs as
		// 0xffc89664.
		assertEquals(128, pTexture.GetWidth());
		assertEquals(256, pTexture.GetHeight());
		assertUploadedEverywhere(0xffc89664, 128 * 256);
	}

	@Test
	public void smallDdsLoadsWithRedAndBlueSwapped() throws Exception
	{
		ByteBuffer dds = ByteBuffer.allocate(128 + 16).order(ByteOrder.LITTLE_ENDIAN);
		// The 128-byte header holds the "DDS " magic, a header size of 124, flags 0, then 2 and 2
		// for the size; the pixel data starts at offset 128.
		dds.put("DDS ".getBytes()).putInt(124).putInt(0).putInt(2).putInt(2).position(128);
		for (int i = 0; i < 4; i++)
			dds.put((byte) 30).put((byte) 20).put((byte) 10).put((byte) 255);
		// The only asset is a .dds under 100/, so a return of 1 for "/small.png" shows that the
		// loader found it there.
		useAssets("100/small.dds", dds.array());
		CGTexture pTexture = new CGTexture();
		assertEquals(1, pTexture.LoadDDSTexture("/small.png"));
		ByteBuffer pixels = (ByteBuffer) last("glTexImage2D")[8];
		// Each file pixel is stored as 30, 20, 10, 255. The expected 0x0a141eff puts 10 first and
		// 30 third, which is the swap.
		for (int i = 0; i < 16; i += 4)
			assertEquals(0x0a141eff, pixels.getInt(i));
	}
}
