package dormerix.core;

/**
 * One key/value pair of MissionParams.
 */
public class CGParam {
    public String m_szKey;
    public String m_szValue;

    public CGParam(String key, String value) {
        m_szKey = key;
        m_szValue = value;
    }
}
