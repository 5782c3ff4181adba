package dormerix.system;

/**
 * Save text of key/value pairs, one "key=value" per line, ASCII only (BGStore writes the low
 * byte of each char).
 */
public class StringData
{
	public String strData = "";

	public void AddDataInt(String key, int value)
	{
		strData += key + "=" + value + "\n";
	}

	/**
	 * A missing key or a value that is not a number gives defaultValue.
	 */
	public int GetDataInt(String key, int defaultValue)
	{
		for (String line : strData.split("\n"))
		{
			int eq = line.indexOf('=');
			if (eq > 0 && line.substring(0, eq).equals(key))
			{
				try
				{
					return Integer.parseInt(line.substring(eq + 1).trim());
				}
				catch (NumberFormatException e)
				{
					return defaultValue;
				}
			}
		}
		return defaultValue;
	}
}
