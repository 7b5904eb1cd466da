/*
 * Describes an axis-aligned rectangle by origin and size and draws it onto a PdfPage as one closed
 * path. Colour, line width, dash pattern and fill mode are held as state set beforehand, and draw
 * pushes them onto the page on every call.
 */
package com.aldavik;

public class PdfGraphics {
	protected double originX = 0;
	protected double originY = 0;
	private double boxWidth = 0;
	private double boxHeight = 0;
	private double [] fillColor= {0,0,0,};
	private double lineWidth = 0.3;
	/**
	 * PDF dash syntax for a solid line: an empty dash array with phase 0.
	 */
	private String label = "[] 0";
	private boolean filled = false;

	public PdfGraphics(double originX, double originY, double boxWidth, double boxHeight) {
		super();
		this.originX = originX;
		this.originY = originY;
		this.boxWidth = boxWidth;
		this.boxHeight = boxHeight;
	}

	public PdfGraphics() {
	}
	public void setLineWidth(double width) {
		lineWidth = width;
	}
	public void setOrigin(double x, double y) {
		originX = x;
		originY = y;
	}
	public void draw(PdfPage page) {
		page.setLineWidth(lineWidth);
		page.setDashPattern(label);
		page.moveTo(originX, originY);
		page.lineTo(originX + boxWidth, originY);
		page.lineTo(originX + boxWidth, originY + boxHeight);
		page.lineTo(originX, originY + boxHeight);
		page.closePath();
		// Filled mode paints only the interior and no outline; otherwise only the outline is
		// stroked. Both use fillColor.
		if(filled) {
			page.setFillColor(fillColor[0], fillColor[1], fillColor[2]);
			page.fill();
		}else {
			page.setStrokeColor(fillColor[0], fillColor[1], fillColor[2]);
			page.stroke();
		}
	}
	public void setFilled(boolean filled) {
		this.filled = filled;
	}
	public void setFillColor(double[] fillColor) {
		this.fillColor = fillColor;
	}
	public void setFillColorRgb(int[] fillColor) {
		// Scales 0–255 components to the 0–1 range, e.g. {255,128,0} becomes {1.0, about 0.502,
		// 0.0}.
		this.fillColor = new double[]{(double)fillColor[0]/255.0, (double)fillColor[1]/255.0, (double)fillColor[2]/255.0};
	}
	public void setSize(double width, double height) {
		this.boxWidth = width;
		this.boxHeight = height;
	}

}
