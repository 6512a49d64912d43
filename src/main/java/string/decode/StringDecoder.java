/*
 * Returns the input passed through AppVersionProvider.withPrefix.
 */
package string.decode;

import app.util.AppVersionProvider;

public class StringDecoder {
	
	public static String decode(String data)
	{
		String decoded = AppVersionProvider.withPrefix(data);
		return decoded;
	}
}
