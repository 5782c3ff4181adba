/*
 * An ordered list of string key/value pairs, filled by Add or read from a stream by deSerialize.
 * All duplicate keys are kept; key lookup returns the first match, or an empty string when no key
 * matches.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class MissionParams {


    private Vector m_array = new Vector<CGParam>(3, 2);

    public MissionParams() {
    }

    public void deSerialize(DataInputStream data) throws IOException {
        int nSize = data.readInt();
        int nLen, i;
        char buf8[];

        for (int j = 0; j < nSize; j++) {
            // Each string is an int length followed by one byte per char. The bytes are cast
            // straight to char, so only values 0 to 127 map to the same characters.
            nLen = data.readInt();
            buf8 = new char[nLen];

            for (i = 0; i < nLen; i++) {
                buf8[i] = (char) data.readByte();
            }

            String szKey = new String(buf8);

            nLen = data.readInt();
            buf8 = new char[nLen];
            for (i = 0; i < nLen; i++) {
                buf8[i] = (char) data.readByte();
            }
            String szValue = new String(buf8);
            Add(szKey, szValue);
        }
    }

    public void Add(String key, String value) {
        CGParam param = new CGParam(key, value);
        m_array.addElement(param);
    }

    public String GetValue(String key) {
        int size = m_array.size();

        for (int i = 0; i < size; i++) {
            if (((CGParam) m_array.elementAt(i)).m_szKey.equals(key)) {
                return ((CGParam) m_array.elementAt(i)).m_szValue;
            }
        }

        return new String("");
    }

    public int GetSize() {
        return m_array.size();
    }

    public String GetValue(int index) {
        return ((CGParam) m_array.elementAt(index)).m_szValue;
    }
}
