package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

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

    /**
     * A float as its IEEE bits in a little-endian int32.
     */
    public static float readFloat(DataInputStream dis) throws IOException {
        return Float.intBitsToFloat(readInt(dis));
    }

    /**
     * An int32 byte count, then that many UTF-8 bytes.
     */
    public static String readString(DataInputStream dis) throws IOException {
        byte[] arrBytes = new byte[readInt(dis)];
        dis.readFully(arrBytes);
        return new String(arrBytes, StandardCharsets.UTF_8);
    }
}
