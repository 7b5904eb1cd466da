/*
 * Decompresses a zlib byte array entirely inside the constructor and throws DataFormatException on
 * corrupt or truncated input.
 */
package com.aldavik;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class InflateDecompressor extends Inflater {

	private ByteArrayOutputStream buffer = null;
	
	public InflateDecompressor(byte[] compressed) throws DataFormatException{
		super();
		super.setInput(compressed);
		buffer = new ByteArrayOutputStream(compressed.length);
		byte[] buf = new byte[2048];
		while (!super.finished()) {
		    int length = super.inflate(buf);
		    // No output while the inflater still wants input or a dictionary means the stream
		    // ended early; without this check the loop would spin forever.
		    if (length == 0 && (super.needsInput() || super.needsDictionary())) {
		        throw new DataFormatException("Incomplete compressed data");
		    }
		    buffer.write(buf, 0, length);
		}
	}
	
	
	public byte[] getDecompressed() {
		return buffer.toByteArray();
	}

}
