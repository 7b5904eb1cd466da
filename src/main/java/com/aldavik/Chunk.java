/*
 * Holds one chunk's type header, declared length, payload and stored checksum. It verifies the
 * checksum with CRC-32 over the first four header bytes, then the first length data bytes.
 */
package com.aldavik;

import java.util.zip.CRC32;

public class Chunk {
	protected byte[] header;
	private long length;
	private byte[] data;
	private long crc;
	
	public Chunk() {
		
	}
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}
	public void setHeader(byte[] header) {
		this.header = header;		
	}
	public void setCrc(long crc) {
		this.crc = crc;		
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	
	/**
	 * Check the crc value of the chunk
	 */
	public boolean verifyCrc() {
		// Header and data must be set before this runs and must hold at least 4 and length bytes.
		CRC32 crc =  new CRC32();
		crc.update(header, 0, 4);
		crc.update(data, 0, (int)length);
		return (crc.getValue() == this.crc);
		
	}

}
