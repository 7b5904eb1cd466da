/*
 * Plain holder for a font's name, offset, index and size.
 */
package com.aldavik;

class FontInfo {
	protected String name = null;
	protected long offset=0;
	protected int index=0;
	protected int size=0;
	
	public FontInfo() {
	}

}
