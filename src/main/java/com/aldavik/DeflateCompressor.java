/*
 * Compresses a byte array with zlib deflate entirely inside the constructor, so getCompressed just
 * returns the collected output.
 */
package com.aldavik;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public class DeflateCompressor extends Deflater{
	
	public static boolean enabled = true;
	
	ByteArrayOutputStream buffer = null;
	
	public DeflateCompressor(byte[] uncompressed) {
		super();
		setInput(uncompressed);
		// Without finish() the deflater never reports finished and the loop would not end.
		finish();
		buffer = new ByteArrayOutputStream(uncompressed.length);
		byte[] buff = new byte[2048];
		while (!finished()) {
		    int length = deflate(buff);
		    buffer.write(buff, 0, length);
		}
	}
	
	public byte[] getCompressed() {	
		return buffer.toByteArray();
	}
	
}
