package com.aldavik;

import java.io.InputStream;

public class PdfDocument {

	protected String fontName = null; // example : Helvetica or Arial-bold
	protected int fontFlags = 0;
	protected int missingChar = -1;
	protected double fontSize = 12.0;
	protected int unitsPerEm = 1000;
	protected double ascentScale = 0; // maximum height line
	protected double descentScale = 0; // maximum depth
	protected double lineHeightScale = 0; // ascent-descent
	protected int[][] widthTable = null;
	protected boolean useBuiltinMetrics = true;
	protected boolean kerningEnabled = false;
	protected boolean customEncoding = false;
	protected int firstCode = 0x20;
	protected int lastCode = 0xff;

	private PdfWriter document = null;
	private boolean monospaced = false;
	private int encodingId = 2;
	// next 4 read from the font metrics
	private double ascent = 0;
	private double descent = 0;
	private double leading = 0;
	private double averageWidth = 0;

	private int[] widths = null;
	private int[] glyphWidths = null;

	private int missingWidth = 0;
	private int maxWidth = 0;
	protected double baselineOffset = 0;
	protected double maxScaledWidth = 0;

	public PdfDocument(PdfWriter d, InputStream afmDataStream, int encoding, boolean compress) throws Exception {
		this.document = d;
		this.encodingId = encoding;
		FontParser af = new FontParser();

		if (encoding != -1) { // inside standard encodingTables
			af.parseFont(d, this, afmDataStream, encoding, compress);
		} else { // it's a custom-font
			af.parseFont(d, this, afmDataStream, compress);
			customEncoding = true;
			this.firstCode = af.metrics.firstCode;
			this.lastCode = af.metrics.lastCode;
		}
		this.fontName = af.metrics.fontName;
		if (this.fontName.startsWith("Droid")) {
		}
		useBuiltinMetrics = false;
		this.unitsPerEm = af.metrics.unitsPerEm;
		this.ascent = af.metrics.ascent;
		this.descent = af.metrics.descent;
		this.leading = af.metrics.leading;
		this.averageWidth = af.metrics.averageWidth;
		this.widths = af.metrics.widths;
		this.glyphWidths = af.metrics.glyphWidths;
		// next three values may be overriden by FontSize set method
		ascentScale = (this.averageWidth * fontSize / this.unitsPerEm);
		descentScale = (this.descent * fontSize / this.unitsPerEm);
		lineHeightScale = ascentScale - descentScale;
		this.maxWidth = af.metrics.maxWidth;
		this.missingWidth = af.metrics.missingWidth;
		this.maxScaledWidth = this.maxWidth * this.fontSize / unitsPerEm;
		this.baselineOffset = (missingWidth * fontSize) / -unitsPerEm + (maxScaledWidth / 2);
		d.fonts.add(this);
		afmDataStream.close();
	}

	private int glyphWidth(int code) {
		int width = 0;
		if (customEncoding == true) {
			width = glyphWidths[code];
		} else
		// it must be standard fonts
		if (code < 127) { // asci-7 range
			width = glyphWidths[code];
		} else if (this.encodingId == 0) {
			// use StandardEncoding table get glyph index
			width = glyphWidths[StandardEncoding.glyphIndex[code - 127]];
		} else if (this.encodingId == 1) {
			// use SymbolEncoding table get glyph index
			width = glyphWidths[SymbolEncoding.glyphIndex[code - 127]];
		} else if (this.encodingId == 2) {
			// use Latin1Encoding table get get glyph index
			width = glyphWidths[Latin1Encoding.glyphIndex[code - 127]];
		} else if (this.encodingId == 3) {
			// use ZapfDingbatsEncoding table get get glyph index
			width = glyphWidths[ZapfDingbatEncoding.glyphIndex[code - 127]];
		} else if (this.encodingId == 4) {
			// use MacRomanEncoding table get get glyph index
			width = glyphWidths[MacRomanEncoding.glyphIndex[code - 127]];
		} else if (this.encodingId == 7) {
			// use WinAnsiEncoding table get get glyph index
			width = glyphWidths[WinAnsiEncoding.glyphIndex[code - 127]];
		}
		return width;
	}

	private int fitIndex(String strData, double lineLength) {
		int dataLength = strData.length();
		char gliff;

		int fontCharCode;
		int i;
		for (i = 0; i < dataLength; i++) {
			gliff = strData.charAt(i);
			if ((gliff < firstCode) || (gliff > lastCode)) {
				gliff = ' ';
			}

			fontCharCode = gliff - 32;
			lineLength -= widthTable[fontCharCode][1];
			if (lineLength < 0) {
				return i;
			}
			if (!kerningEnabled || fontName.startsWith("C") || fontName.startsWith("S")
					|| fontName.startsWith("Z")) {
				continue;
			}
			if (i == (dataLength - 1)) {
				return i;
			}
			gliff = strData.charAt(i + 1);
			if ((gliff < firstCode) || (gliff > lastCode)) {
				gliff = ' ';
			}
			for (int j = 2; j < widthTable[fontCharCode].length; j += 2) {
				if (widthTable[fontCharCode][j] == gliff) {
					lineLength -= widthTable[fontCharCode][j + 1];
					if (lineLength < 0) {
						return i;
					}
					break;
				}
			}
		}
		return i;
	}

	/**
	 * returns current fontsize property
	 */
	public double getFontSize() {
		return fontSize;
	}

	/**
	 * returns true stringwidth of message;
	 */
	public double measureWidth(String strData) {
		if (!monospaced) {
			int res = 0;
			char gliff;
			int fontCharCode;
			int dataLength = strData.length();
			for (int i = 0; i < dataLength; i++) {
				gliff = strData.charAt(i);
				if (!useBuiltinMetrics) {
					if ((gliff >= firstCode) && (gliff <= lastCode)) {
						res = res + glyphWidth(gliff);
					} else {
						res = res + widths[0];
					}
					continue;
				}

				if ((gliff < firstCode) || (gliff > lastCode)) {
					gliff = ' ';
				}
				fontCharCode = gliff - 32;
				res = res + widthTable[fontCharCode][1];
				// kerning part
				if (!kerningEnabled || fontName.startsWith("C") || fontName.startsWith("S")
						|| fontName.startsWith("Z")) {
					continue;
				}

				if (i == (dataLength - 1)) {
					break;
				}
				gliff = strData.charAt(i + 1);
				if ((gliff < firstCode) || (gliff > lastCode)) {
					gliff = ' ';
				}
				for (int j = 2; j < widthTable[fontCharCode].length; j += 2) {
					if (widthTable[fontCharCode][j] == gliff) {
						res = res + widthTable[fontCharCode][j + 1];
						break;
					}
				}
			}
			return (res * fontSize) / unitsPerEm;
		}
		return strData.length() * ascentScale;
	}

	/**
	 * argument strData is String to be measured argument dimension is
	 * fitting square depth/width return is string length if fitted
	 */
	public int fitLength(String strData, double dimension) {
		double lineLength = (dimension * unitsPerEm) / fontSize;
		int dataLength;
		if (monospaced) {
			return (int) (lineLength / ascentScale);
		}

		if (!useBuiltinMetrics) {
			dataLength = strData.length();
			char gliff;
			int i;
			for (i = 0; i < dataLength; i++) {
				gliff = strData.charAt(i);
				if ((gliff >= firstCode) && (gliff <= lastCode)) {
					lineLength = lineLength - glyphWidth(gliff);
				} else {
					lineLength = lineLength - widths[0];
				}
				if (lineLength < 0) {
					return i;
				}
			}
			return i;
		}
		return fitIndex(strData, lineLength);
	}

	/**
	 * sets font point px
	 */
	public void setFontSize(double px) {
		this.fontSize = px;
		// scale font px into PdfDocument coordinate space (dots)
		if (this.monospaced) {
			ascentScale = this.fontSize;
			descentScale = -ascentScale / 4;
		} else {
			ascentScale = (this.averageWidth * this.fontSize / this.unitsPerEm);
			descentScale = (this.descent * this.fontSize / this.unitsPerEm);
			lineHeightScale = ascentScale - descentScale;
			this.maxScaledWidth = this.maxWidth * this.fontSize / this.unitsPerEm;
			this.baselineOffset = (this.missingWidth * this.fontSize) / -this.unitsPerEm + (this.maxScaledWidth / 2);
		}
	}

	/**
	 * returns Descent - scaled in dot-units
	 */
	public double getDescent() {
		return -descentScale;
	}

	/**
	 * returns ascent minus descent in PdfDocument dot units
	 */
	public double getTotalHeight() {
		return ascentScale - descentScale;
	}

	/**
	 * returns ascent - descent in size of font point size
	 */
	public double getLineHeight() {
		return lineHeightScale;
	}
}// end Class
