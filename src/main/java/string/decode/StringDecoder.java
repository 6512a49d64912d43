package string.decode;

import app.util.ChannelReader2;

public class StringDecoder {
	
	public static String decode(String data)
	{
		String decoded = ChannelReader2.withPrefix(data);
		return decoded;
	}
}
