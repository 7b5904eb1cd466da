package ru.zalritia.geoscamera.report;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import com.pdfjet.A4;
import com.pdfjet.Box;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import ru.zalritia.geoscamera.R;

/**
 * The A4 landscape report (forms 2 and 4, eight photos a page as 2 x 4). Each page is laid out as
 * in the portrait report: logo, project and page tables, the photo data table, then the page's
 * one map on the left with the photo grid beside it, the comments block, the author line and the
 * header line.
 */
public class LandscapeReport extends PortraitReportWriter {

	// Width of the map drawn on the current page; the photos start right of it.
	private double mapWidth;

	public LandscapeReport(Report report, Context context) {
		super(report, context);
	}

	public void setProgressListener(ReportProgressListener listener) {
		setReportProgressListener(listener);
	}

	/**
	 * Creates the PDF in the report cache directory.
	 *
	 * @return the file, or null after an error
	 */
	public File generate3() {
		return generate();
	}

	@Override
	protected void setDefaults() {
		super.setDefaults();
		pageSize = A4.LANDSCAPE;
		pageWidth = (int) pageSize[0];
		pageHeight = (int) pageSize[1];
		rightEdge = pageWidth - marginTop;
		bottomEdge = pageHeight - 26;
		contentWidth = rightEdge - marginLeft;
		// The map takes the left third of the row, e.g. (786 - 9) / 3 = 259.
		tileWidth = (contentWidth - gap) / 3;
		footerHeight = 50;
	}

	/**
	 * Height left for the map and photo row between nextY and the comments block.
	 */
	private double rowHeight(double nextY) {
		pdfDocument.setSize(fontSizeNormal);
		return bottomEdge - pdfDocument.getBodyHeight() - gap * 2 - footerHeight - nextY;
	}

	/**
	 * Draws the page's map with its caption at the left of the row. The photos share the row, so
	 * nextY is returned unchanged.
	 */
	@Override
	protected double drawMaps(int pageIndex, double nextY, Page page) throws Exception {
		double maxHeight = rowHeight(nextY);
		mapWidth = 0;

		pdfDocument.setSize(fontSizeSmall);

		MapTile[] tiles = report.getPageTiles(pageIndex);
		if (tiles != null && tiles.length > 0 && tiles[0] != null) {
			MapTile tile = tiles[0];
			String levelLabel = context.getString(R.string.report_map_level);
			BufferedInputStream stream = new BufferedInputStream(new FileInputStream(tile.getUrl()));
			double mapHeight;
			try {
				Image mapImage = new Image(pdfWriter, stream, ImageType.PNG);
				// Scaled to tileWidth, or less when the row is too low for it with its caption.
				double scale = Math.min(tileWidth / mapImage.getWidth(),
						(maxHeight - pdfDocument.getBodyHeight()) / mapImage.getHeight());
				mapImage.scaleBy(scale);
				mapWidth = mapImage.getWidth();
				mapHeight = mapImage.getHeight();
				mapImage.setPosition(marginLeft, nextY);
				mapImage.drawOn(page);

				new Box(marginLeft, nextY, mapWidth, mapHeight).drawOn(page);
			} finally {
				stream.close();
			}

			String caption = tile.getTitle() + " (" + levelLabel + " "
					+ String.valueOf(Math.round(tile.getScale())) + ")";

			TextLine captionText = new TextLine(pdfDocument, caption);
			captionText.setPosition(marginLeft, nextY + mapHeight + pdfDocument.getBodyHeight());
			captionText.drawOn(page);
		}

		return nextY;
	}

	/**
	 * Four photos across and two down, right of the map (across the page when there is none).
	 * Returns the y below the whole row, as the portrait writer does, so the comments block sits
	 * at the same place on every page.
	 */
	@Override
	protected int drawPhotoRows(Page page, int photoCount, int pageIndex, double nextY) throws Exception {
		double maxHeight = rowHeight(nextY);

		double left = mapWidth > 0 ? marginLeft + mapWidth + gap : marginLeft;
		double photoWidth = (rightEdge - left - gap * 3) / 4.0;
		double photoHeight = (maxHeight - gap) / 2.0;

		double photoX = left;
		double photoY = nextY;
		for (int row = 0; row < photoCount; ++row) {
			drawPhotoCell(page, pageIndex, row, photoWidth, photoHeight, photoX, photoY);

			photoX += photoWidth + gap;
			if (row + 1 == 4) {
				photoX = left;
				photoY += photoHeight + gap;
			}
		}

		return (int) (nextY + maxHeight + gap);
	}
}
