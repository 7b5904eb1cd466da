/*
 * Draws one table cell onto a PdfPage in a fixed order: background, then enabled border lines,
 * then text with an optional point ornament, so each layer sits over the previous one. Position
 * and size come from the arguments to draw, while text, alignment, colours and border choices are
 * kept in fields. Text width and vertical placement come from the PdfDocument font via
 * measureWidth and ascentScale.
 */
package com.aldavik;

public class TableCell {
	// style and layout defaults
	protected double width = 70;
	protected double padding = 0;

	protected PdfDocument font = null;
	protected String text = " "; // default text value
	protected int alignment = 0; // 0 = left, 1 = center, 2 = right
	protected PdfPoint ornament = null; // a graphic to the right of the text
	public Borders borders = null;
	protected int spacing = 1;
	protected double[] fillColor = { 1.0,1.0,1.0 }; // white background
	protected double[] textColor = { 0.0,0.0,0.0 }; // black text color
	protected double[] borderColor = { 0.0,0.0,0.0 }; // black border color
	protected double borderWidth = 0;

	// constructor with font
	public TableCell(PdfDocument font) {
		this.font = font;
		borders = new Borders();
	}

	/**
	 * Draw the tablecell background using a filled rectangle
	 */
	private void drawBackground(PdfPage page, double x, double y, double width, double height) {
		// This fill colour is replaced by fillColor when PdfGraphics.draw sets its own fill, so
		// the background ends up in fillColor.
		page.setFillColor(borderColor[0],borderColor[1],borderColor[2]);
		PdfGraphics background = new PdfGraphics(x, y, width, height);
		background.setFillColor(fillColor);
		background.setFilled(true);
		background.draw(page);
	}

	private void drawBorders(PdfPage page, double x, double y, double width, double height) {
		page.setLineWidth(borderWidth);
		page.setStrokeColor(borderColor[0],borderColor[1],borderColor[2]);
		// The edge called top runs along y and the edge called bottom along y + height; each
		// enabled edge is stroked as its own path.
		if (borders.left) { // left border
			page.moveTo(x, y);
			page.lineTo(x, y + height);
			page.stroke();
		}
		if (borders.right) { // right border
			page.moveTo(x + width, y);
			page.lineTo(x + width, y + height);
			page.stroke();
		}

		if (borders.top) { // top border
			page.moveTo(x, y);
			page.lineTo(x + width, y);
			page.stroke();
		}

		if (borders.bottom) { // bottom border
			page.moveTo(x, y + height);
			page.lineTo(x + width, y + height);
			page.stroke();
		}

	}

	private void drawText(PdfPage page, double x, double y, double width, double padding1) throws Exception {
		// Baseline offset from y by the scaled ascent plus padding, e.g. y=100, ascentScale=6,
		// padding=2 gives 108.
		double textPoint = y + font.ascentScale + padding1;
		page.setStrokeColor(textColor[0],textColor[1],textColor[2]);
		page.setFillColor(textColor[0],textColor[1],textColor[2]);
		if (alignment == 2) { // right justify
			// Right edge minus text width minus padding, e.g. x=10, width=70, text 20, padding 2
			// gives 58.
			page.drawText(font, text, (x + width - (font.measureWidth(text) + padding1)), textPoint);
		} else if (alignment == 1) { // center
			// Centring ignores padding, e.g. x=10, width=70, text 20 gives 35.
			page.drawText(font, text, x + (((width - font.measureWidth(text)) / 2)), textPoint);
		} else { // left justify (default)
			page.drawText(font, text, x + padding1, textPoint);
		}
		if (ornament != null) {
			// Overwrites the ornament's position and size on each draw, half an ascent plus
			// padding in from the right edge, sized to a third of the ascent.
			ornament.x = x + width - ((font.ascentScale / 2.0) + padding1);
			ornament.y = (font.ascentScale / 2) + padding1 + y;
			ornament.size = (font.ascentScale / 3);
			page.drawPoint(ornament);
		}
	}
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAlignment(int justification) {
		this.alignment = justification;
	}

	public void draw(PdfPage page, double x, double y, double width, double height, double padding )
			throws Exception {
		drawBackground(page, x, y, width, height);
		drawBorders(page, x, y, width, height);
		drawText(page, x, y, width, padding);
	}

	public double getWidth() {
		return width;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * Clears all four flags on this cell's own Borders object.
	 */
	public void noBorders() {
		this.borders.top = false;
		this.borders.bottom = false;
		this.borders.left = false;
		this.borders.right = false;
	}

}
