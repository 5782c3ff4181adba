/*
 * Reads a DDS header with CGDIS and checks that its ints come back little-endian.
 */
package dormerix.core;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class CGDISTest {

	@Test
	public void readsIntsLittleEndianAsTheDdsHeaderStoresThem() throws Exception {
		// magic "DDS ", then size 124, flags, height 64, width 128 as CGTexture.LoadDDSTexture reads them
		byte[] header = { 'D', 'D', 'S', ' ', 124, 0, 0, 0, 7, 16, 8, 0, 64, 0, 0, 0, (byte) 128, 0, 0, 0 };
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(header));
		for (int i = 0; i < 4; i++)
			CGDIS.readByte(dis);
		assertEquals(124, CGDIS.readInt(dis));
		// Bytes 7, 16, 8, 0 read low byte first give 0x00081007.
		assertEquals(0x081007, CGDIS.readInt(dis));
		assertEquals(64, CGDIS.readInt(dis));
		assertEquals(128, CGDIS.readInt(dis));
	}
}
