package dormerix.core_gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormerix.solitaire11in1.GLStandIn;

import dormerix.core.ApplicationData;
import dormerix.font.CGFont;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where labels and text fields draw: each quad the GL is asked to draw is kept as its corners
 * (x0, y0, x1, y1) and texture coordinates (u0, v0, u1, v1), in pixels of an 800x480 surface.
 */
@RunWith(RobolectricTestRunner.class)
public class UIStaticTextTest
{
	private final List<float[]> quads = new ArrayList<float[]>();
	private CGFont font;

	@Before
	public void setUp()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		GL11 stand = GLStandIn.create();
		FloatBuffer[] pointers = new FloatBuffer[2];
		OpenGLRenderer.GL = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glVertexPointer"))
						pointers[0] = (FloatBuffer) args[3];
					if (method.getName().equals("glTexCoordPointer"))
						pointers[1] = (FloatBuffer) args[3];
					if (method.getName().equals("glDrawArrays"))
						quads.add(new float[] { pointers[0].get(0), pointers[0].get(1), pointers[0].get(6),
								pointers[0].get(7), pointers[1].get(0), pointers[1].get(1), pointers[1].get(6),
								pointers[1].get(7) });
					return method.invoke(stand, args);
				});
		Platform.Set100Percent();
		TextureManager.Init();
		ApplicationData.screenWidth = 800;
		ApplicationData.screenHeight = 480;
		UIScreen.m_fScreenScale = 1.0f;
		Graphic2D.Prepare2DView(800, 480);
		Graphic2D.SetClip(0, 0, 800, 480);
		ApplicationData.loadFonts();
		font = ApplicationData.getFontByID(0);
	}

	/** Two equal lines, so both give the same extent. */
	private String twoLines()
	{
		return font.encodeDynamicString("Ab") + '\u00ff' + font.encodeDynamicString("Ab");
	}

	/** A label record as a layout holds it, with the given alignment and one key per animation. */
	private UIStaticText load(int halign, int valign) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(5);
		for (float v : new float[] { 100, 100, 400, 200 })
			out.writeFloat(v);
		out.writeInt(0);
		for (int v : new int[] { 1, 1, 1, 100, halign, valign, 0 })
			out.writeInt(v);
		// one key for In, Idle and Out: the control's place, scale 1 and no rotation
		for (int anim = 0; anim < 3; anim++)
		{
			out.writeInt(1);
			for (float v : new float[] { 100, 100, 1, 1, 0 })
				out.writeFloat(v);
		}
		UIStaticText label = new UIStaticText();
		assertTrue(label.loadFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
		label.ownScreen = new UIScreen();
		return label;
	}

	@Test
	public void multiLineLabelsDrawInsideTheirControlAsAligned() throws Exception
	{
		// halign 1 is left, 2 centred; valign 1 is top, 2 centred. The control spans x 100 to 500.
		int[][] cases = { { 1, 2, 100 }, { 1, 1, 100 }, { 2, 1, 300 } };
		for (int[] c : cases)
		{
			UIStaticText label = load(c[0], c[1]);
			label.setText(twoLines());
			quads.clear();
			label.draw();
			float minX = 800, maxX = 0;
			for (float[] q : quads)
			{
				minX = Math.min(minX, q[0]);
				maxX = Math.max(maxX, q[2]);
			}
			String at = "halign " + c[0] + " valign " + c[1];
			assertEquals(at, 4, quads.size());
			if (c[2] == 100)
				assertEquals(at, 100, minX, 5);
			else
				assertEquals(at, 300, (minX + maxX) / 2, 5);
		}
	}

	@Test
	public void labelMadeWithPlaceAndIdDrawsItsTextureUprightThere()
	{
		UIStaticText label = new UIStaticText(100, 50, 200, 80, 7);
		label.setTexture("/menu/dialog.png");
		label.ownScreen = new UIScreen();
		label.ownScreen.m_arrControlls.add(label);
		label.m_bReadAnim = false;
		assertSame(label, label.ownScreen.findByID(7));

		label.draw();
		float[] q = quads.get(0);
		assertEquals(100, q[0], 0);
		assertEquals(50, q[1], 0);
		assertEquals(300, q[2], 0);
		assertEquals(130, q[3], 0);
		// u and v grow from the top left corner to the bottom right one
		assertTrue(q[4] < q[6]);
		assertTrue(q[5] < q[7]);
	}

	@Test
	public void textFieldPlacesItsLinesByItsOwnFontSizeWhateverTheSharedFontHas()
	{
		UIStaticTextField field = new UIStaticTextField(0, 0, 400, 300);
		field.setFontSize(36);
		field.setText(twoLines());
		font.SetSize(36);
		field.draw(255, 255, 255, 255);
		List<float[]> atOwnSize = new ArrayList<float[]>(quads);
		quads.clear();
		font.SetSize(20);
		field.draw(255, 255, 255, 255);

		assertEquals(4, quads.size());
		for (int i = 0; i < 4; i++)
			assertArrayEquals(atOwnSize.get(i), quads.get(i), 0.001f);
		assertEquals(20, font.GetSize(), 0);
	}
}
