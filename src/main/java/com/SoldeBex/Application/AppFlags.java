/*
 * Decodes a table of seven strings once, when the class loads, and exposes three of them as public
 * flag constants and three as ordered output lines. The seventh stays private and serves as the
 * header for print. print writes a blank line, the header, the lines in order and then a closing
 * blank line.
 */
package com.SoldeBex.Application;

/**
 * Holds flag strings and prints them to the console.
 */
public class AppFlags
{
	public static final String		firstFlag;
	
	public static final String		secondFlag;
	
	public static final String		thirdFlag;
	
	public static String[]			lines;
	
	private static String[]	strings;
	
	static
	{
		// Decodes the string table: each chunk is XORed with a key and a repeating 7-value mask.
		String[] strings = new String[7];
		int stringsIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// stride is the length of the next chunk; after each chunk, the char that follows it in
		// the encoded text gives the next chunk's length.
		int stride = '\n';
		int offset = -1;
		decoding:
		while(true)
		{
			// The first chunk of each outer pass uses key 81; chunks decoded in the inner loop
			// switch to key 27.
			int key = 81;
			offset++;
			if(offset + stride > encodedLength) break;
			String b = encoded.substring(offset, offset + stride);
			int mode = -1;
			while(true)
			{
				char[] chars = b.toCharArray();
				for(int a = 0; a < chars.length; a = a + 1)
				{
					int mask;
					// The mask cycles by character position, so char a is XORed with key ^ mask(a
					// % 7); for example, a = 8 gives a % 7 = 1 and mask 25, so with key 81 the
					// char is XORed with 72.
					switch(a % 7)
					{
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 59;
						break;
					case 3:
						mask = 45;
						break;
					case 4:
						mask = 85;
						break;
					case 5:
						mask = 5;
						break;
					default:
						mask = 38;
						break;
					}
					chars[a] = (char) (chars[a] ^ (key ^ mask));
				}
				b = new String(chars).intern();
				switch (mode)
				{
				case 0:
					strings[stringsIndex++] = b;
					offset += stride;
					if(offset < encodedLength)
					{
						stride = encoded.charAt(offset);
					}
					else
					{
						break decoding;
					}
					break;

				default:
					strings[stringsIndex++] = b;
					offset += stride;
					if(offset < encodedLength)
					{
						stride = encoded.charAt(offset);
						continue decoding;
					}
					// Once the first encoded text runs out, decoding restarts on a second text
					// with stride 4 and key 27.
					encoded = "";
					encodedLength = encoded.length();
					stride = 4;
					offset = -1;
					break;
				}
				key = 27;
				offset++;
				if(offset + stride > encodedLength) break decoding;
				b = encoded.substring(offset, offset + stride);
				mode = 0;
			}
		}
		AppFlags.strings = strings;
		// The index chosen here decides which decoded string becomes which flag or line, so
		// changing an index changes what print shows.
		secondFlag = AppFlags.strings[1];
		firstFlag = AppFlags.strings[6];
		thirdFlag = AppFlags.strings[4];
		String[] lines = new String[3];
		lines[0] = AppFlags.strings[5];
		lines[1] = AppFlags.strings[0];
		lines[2] = AppFlags.strings[2];
		AppFlags.lines = lines;
	}
	
	public static void print()
	{
		//  Print out the flag lines to the console.
		
		String[] args = Environment.getFlags();
		System.out.println();
		System.out.println(strings[3]);
		for(int i = 0; i < lines.length; i = i + 1)
		{
			System.out.println(lines[i]);
			// When Environment.getFlags() is non-null, print returns after the first line and
			// skips the remaining lines and the closing blank line.
			if(null != args)
				return;
		}
		System.out.println();
	}  //  public static void print()
}
