package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads little-endian values (DDS and PKT headers, .do files); DataInputStream itself reads
 * big-endian.
 */
public class CGDIS {
    public static int readInt(DataInputStream dis) throws IOException {
        return Integer.reverseBytes(dis.readInt());
    }

    public static byte readByte(DataInputStream dis) throws IOException {
        return dis.readByte();
    }
}
