/*
 * Renders a report of geotagged photos into a landscape A3 or A4 PDF on Android, using the PDFjet
 * library. generate2 drives the whole run. It opens the output file and the font, then draws a
 * cover page, then one or more contents pages where each report page gets a numbered photo table
 * that flows between two columns and onto new pages, then one page per report page with logo, info
 * header, map tile, comment box and a grid of thumbnails. Layout values such as margins, font
 * sizes and column widths live in shared fields that initPageLayout, initCoverLayout,
 * initContentLayout and initMetrics overwrite, so each section must run after its own init call.
 * Every text measurement goes through the single pdfDocument font, whose size each method sets
 * just before use. Pages collect in the pages list and join the PDF only at the end, after footers
 * that need the final page count.
 */
package ru.zalritia.geoscamera.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.pdfjet.A3;
import com.pdfjet.A4;
import com.pdfjet.Border;
import com.pdfjet.Box;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Path;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.Text;
import com.pdfjet.TextLine;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geophoto.GeoMapOverlays;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.geophoto.GeosPhotoUtils;
import ru.zalritia.geoscamera.util.AppInfo;
import ru.zalritia.geoscamera.util.BitmapUtils;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.DeviceUtils;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * An instance holds per-run state (the pages list, flow cursors, font and layout fields) that
 * generate2 fills as it goes.
 */
public class ReportAlbum{
	private final String logTag = "ReportAlbum";
	private final boolean debug = App.debugMode & false;

	/**
	 * Every page made so far, in output order: the cover first, then contents pages, then report
	 * pages. Footer numbering and the contents page numbers are both derived from positions in
	 * this list.
	 */
	private ArrayList<Page> pages;

	/**
	 * Shared photo cache; each photo path taken from the report is resolved to a GeoPhoto through
	 * it.
	 */
	private GeoPhotoCache geoPhotoStore;
	private ReportProgressListener listener;

	private Context context;
	private Report report;
	
	private PDF pdfWriter;
	/**
	 * Despite its type being Font, this is the one text font for the whole document. setSize
	 * changes it in place, so stringWidth, getBodyHeight, getHeight and getFitChars answer for
	 * whichever size was set last. That is why each drawing method sets its own size first.
	 */
	private Font pdfDocument;
	
	private PageSize pageSize;
	private int pageWidth;
	private int pageHeight;
	/**
	 * Page width and height in points, taken from PDFjet's landscape A3 or A4 array: index 0 is
	 * the width, index 1 the height.
	 */
	private float[] pageMediaBox;

	/**
	 * Photo slots per report page. Photo numbers run across the whole report as
	 * photosPerPage*page+i+1, and drawPhotoRows picks its grid from this value.
	 */
	private int photosPerPage;

	private int leftMargin;
	private int topMargin;
	/**
	 * Right and bottom content edges are pageWidth-14 and pageHeight-14; contentAreaWidth is the
	 * usable width from leftMargin to contentWidth.
	 */
	private int contentAreaWidth;
	private int contentWidth;
	private int contentHeight;
	
	/**
	 * Flow cursor for the contents tables. x is always leftColumnX or centerColumnX and is toggled
	 * by switchColumn; y is where the next heading or table starts.
	 */
	private double currentColumnX;
	private double currentY;
	
	private double bodyFontSize;
	private double headerFontSize;
	private double tableFontSize;

	/**
	 * Photo indices covered by the table segment just drawn, start inclusive and end exclusive.
	 * They are used to place GSD icons and marker squares beside the matching rows.
	 */
	private int tableStartRow;
	private int tableEndRow;

	private Bitmap logoBitmap;
	/**
	 * Both are computed once in generate2 and printed in the info row at the bottom of every page.
	 * A null dateRange or an empty coverage leaves that part out.
	 */
	private String dateRange;
	private String coverage; 
	
	// Обложка
	private boolean coverMode = false;
	/**
	 * Cover geometry, set only by initCoverLayout. generate2 reuses coverLeftX and coverWidth for
	 * the cover footer. coverInfoWidth keeps its cover value on later pages, where drawInfoHeader2
	 * still sizes its columns from it.
	 */
	private double coverLeftX;
	private double coverWidth;
	private int coverFieldWidth;
	private int coverFieldHeight;
	private float coverImageScale;
	private double coverInfoWidth;
	private int coverPhotoGap;
	private double coverPhotoWidth;
	private double coverPhotoHeight;

	// Содержание
	private boolean contentMode = false;

	// Основная часть
	private boolean pageDrawing = false;

	/**
	 * Spacing and box sizes shared by all sections. initCoverLayout, initContentLayout and
	 * initMetrics each overwrite them, and drawPage and drawContentTablePages2 also recompute
	 * rowHeight.
	 */
	private int margin;
	private int imageBoxWidth;
	private int imageBoxHeight;
	private int mapWidth;
	private int mapHeight;
	private int sectionHeight;
	private int rowHeight;

	/**
	 * Two-column grid for cover and contents pages: leftColumnX is leftMargin, centerColumnX lies
	 * near the middle of the content area, and rightColumnWidth spans from centerColumnX to
	 * contentWidth.
	 */
	private double leftColumnX;
	private double centerColumnX;
	private double rightColumnWidth;
	
	/**
	 * Scale applied to the GSD type icons drawn in table column 2.
	 */
	private float imageScale;
	/**
	 * Thirteen column widths in points, one for each cell of every header and data row.
	 * measureDataTable applies them, and drawGsdIcons and drawMarkerColors2 add them up to find
	 * column positions.
	 */
	private double[] columnWidths;
	
	/**
	 * Only stores the inputs; the PDF writer, font and layout are created later in generate2.
	 */
	public ReportAlbum(Report report, Context context){
		this.report = report;
		this.context = context;
		this.geoPhotoStore = GeoPhotoCache.getInstance();
		this.pages = new ArrayList<Page>();
	}

	/**
	 * Draws a borderless two-column label/value table with three rows: project, then customer if
	 * non-empty, then location. The label column is the widest label present plus three spaces,
	 * and the value column gets the rest of coverInfoWidth. Returns the table's bottom plus margin
	 * so callers can stack the next block under it.
	 */
	private double drawInfoHeader2(Page canvas, double fontSize, double x, double y) throws Exception{
		if(debug) Log.v(logTag, "drawInfoHeader()");

		List<Double> w = new ArrayList<Double>(3);

		pdfDocument.setSize(fontSize);
		Table table = new Table();
		List<List<Cell>> data = new ArrayList<List<Cell>>();
		
		// 1
		List<Cell> row = new ArrayList<Cell>();
		Cell c1 = CellFactory.createCell(pdfDocument, 0, true);
		String s = context.getString(R.string.report_project_colon);
		c1.setText(s);
		// Labels are measured at fontSize, set just above; the width list holds only the labels of
		// rows actually added.
		w.add((double) pdfDocument.stringWidth(s));
		row.add(c1);
		Cell c2 = CellFactory.createCell(pdfDocument, 0, true);
		c2.setText(report.getSettings().getProjectName());
		row.add(c2);
		data.add(row);
		
		// 2
		String selection = report.getCustomer();
		if(!TextUtils.isEmpty(selection)){
			row = new ArrayList<Cell>();
			Cell cc1 = CellFactory.createCell(pdfDocument, 0, true);
			s = context.getString(R.string.report_selection_colon);
			cc1.setText(s);
			w.add((double) pdfDocument.stringWidth(s));
			row.add(cc1);
			Cell cc2 = CellFactory.createCell(pdfDocument, 0, true);
			cc2.setText(CellFactory.truncateText(selection, 0.0, pdfDocument));
			row.add(cc2);
			data.add(row);
		}
		
		// 3
		row = new ArrayList<Cell>();
		Cell cc1 = CellFactory.createCell(pdfDocument, 0, true);
		s = context.getString(R.string.report_location_colon);
		cc1.setText(s);
		w.add((double) pdfDocument.stringWidth(s));
		row.add(cc1);
		// Example: labels of 40, 55 and 50 points give w0 = 55, w1 = 55 plus the width of three
		// spaces, and w2 = coverInfoWidth minus w1.
		double w0 = Collections.max(w);
		double w1 = w0 + pdfDocument.stringWidth("   ");
		double w2 = coverInfoWidth - w1;
		Cell c2_1 = CellFactory.createCell(pdfDocument, 0, true);
		String fullAddress = report.getAddress();
		// On the cover the address wraps over as many rows as splitText returns, each extra row
		// with an empty label cell; on other pages it is cut to one row.
		if(coverMode){
			String[] address = CellFactory.splitText(fullAddress, w2, pdfDocument);
			c2_1.setText(address[0]);
			row.add(c2_1);
			data.add(row);
			
			if(address.length>1){
				for (int i = 1; i < address.length; i++) {
					row = new ArrayList<Cell>();
					row.add(CellFactory.createCell(pdfDocument, 1, true));
					Cell c = CellFactory.createCell(pdfDocument, 0, true);
					c.setText(address[i]);
					row.add(c);
					data.add(row);
				}
			}
		}
		else{
			int c;
			// getFitChars gives how many characters fit in w2. If the address is longer, two more
			// characters are dropped to make room for the ellipsis: 30 fitting characters of a
			// 45-character address keep 28 plus "...". A count of zero leaves the address whole.
			int i = pdfDocument.getFitChars(fullAddress, w2);
			if(fullAddress.length()>i && i>0){
				i = Math.max(0, i - 2);
				c = i;
				String newAddress = fullAddress.substring(0, c);
				newAddress+="...";
				c2_1.setText(newAddress);
			}
			else
				c2_1.setText(fullAddress);
			row.add(c2_1);
			data.add(row);
		}
		
		table.setData(data);
		CellFactory.setCellPadding(data, 0.0);
		table.setPosition(x, y);
		
		// Скорректировать длину адреса
		Cell adr = table.getCellAt(0, 1);
		String adrString = adr.getText();
		String newAddress = CellFactory.truncateText(adrString, w2, pdfDocument);
		table.getCellAt(0, 1).setText(newAddress);
		
		// Ширины
		table.setColumnWidth(0, (float) (w1));
		table.setColumnWidth(1, (float) (w2));

		// getY of the point returned by drawOn is taken as the table's bottom edge.
		return table.drawOn(canvas).getY()+margin;
	}
	
	/**
	 * Draws the report name in a one-column table of width w. With underline true the name is
	 * truncated to a single row; otherwise it is wrapped over several rows. A null or empty name
	 * draws nothing and returns y unchanged, so the next block moves up.
	 */
	private double drawReportName2(Page canvas, double fontSize, double w, double x, double y, boolean underline) throws Exception{
		if(debug) Log.v(logTag, "drawReportName()");

		pdfDocument.setSize(fontSize);
		Table table = new Table();
		List<List<Cell>> data = new ArrayList<List<Cell>>();

		List<Cell> row = new ArrayList<Cell>();
		Cell c = CellFactory.createCell(pdfDocument, 0, true);
		String rName = report.getReportName();
		if (!TextUtils.isEmpty(rName)) {
			if (underline) {
				c.setText(CellFactory.truncateText(rName, w, pdfDocument));
				row.add(c);
				data.add(row);
			} else {
				// Line breaks are computed at bodyFontSize but the rows are drawn at fontSize. The
				// cover passes bodyFontSize as fontSize, so there the two match.
				pdfDocument.setSize(bodyFontSize);
				
				String[] rNameArray = CellFactory.splitText(rName, w, pdfDocument);
				pdfDocument.setSize(fontSize);
				
				c.setText(rNameArray[0]);
				row.add(c);
				data.add(row);
				if(rNameArray.length>1){
					for(int i=1; i<rNameArray.length; i++){
						row = new ArrayList<Cell>();
						c = CellFactory.createCell(pdfDocument, 0, true);
						c.setText(rNameArray[i]);
						row.add(c);
						data.add(row);
					}
				}
			}

			table.setData(data);
			CellFactory.setCellPadding(data, 0.0);
			table.setPosition(x, y);
			table.setColumnWidth(0, (float) (w));

			return table.drawOn(canvas).getY()+margin;
		}
		else
			return y;
	}
	
	/**
	 * Draws a map tile at (x, y), scaled to mapWidth and framed by a box, with a caption below it
	 * giving the tile title and its rounded zoom. Contents pages use the report-wide tile; report
	 * pages use the first tile of their page. With no tile, an empty mapWidth by mapHeight box is
	 * drawn instead. Returns y below the caption line plus margin.
	 */
	private double drawMap2(Page canvas, double x, double y, int pageNumber) throws Exception{
		if(debug) Log.v(logTag, "drawMap()");
		
		pdfDocument.setSize(tableFontSize);
		MapTile mapTile = null;
		
		// Тайл
		if(contentMode)
			mapTile = report.getMapTile();
		else{
			MapTile[] tiles = report.getPageTiles(pageNumber);
			if(tiles!=null)
			mapTile = tiles[0];
		}

		if(mapTile==null){
			Box map = new Box();
			int w = mapWidth;
			int h = mapHeight;
			map.setSize(w, h);
			map.setPosition(x, y);
			map.drawOn(canvas);
			// The empty-box path still reserves one caption line, so both paths leave the same
			// spacing below.
			return y+h + pdfDocument.getBodyHeight() + margin;
		}
		else{
			String mapLevel = context.getString(R.string.report_map_level);
			@SuppressWarnings("unused")
			String markerStep = context.getString(R.string.report_marker_step);
			File f = new File(mapTile.getUrl());
			BufferedInputStream mapIS = new BufferedInputStream(new FileInputStream(f));
			double h;
			try{
				Image map = new Image(pdfWriter, mapIS, ImageType.PNG);
				// The factor makes the width equal mapWidth, and the height follows the PNG's
				// aspect ratio; for example, a 552-point-wide image scales by 0.5 for mapWidth
				// 276.
				map.scaleBy(mapWidth/map.getWidth());
				h = map.getHeight();
				map.setPosition(x, y);
				map.drawOn(canvas);

				Box pg = new Box();
				pg.setSize(mapWidth, h);
				pg.setPosition(x, y);
				pg.drawOn(canvas);
			}
			finally{
				// The tile stream is closed even if the PNG cannot be read or drawn.
				mapIS.close();
			}
			
			String fileName = mapTile.getTitle();
			float zoomLevel = mapTile.getScale();
			// The zoom level is rounded to a whole number, so 15.6 is printed as 16.
			String zoomText = String.valueOf(Math.round(zoomLevel));
			String comment = fileName+" ("+mapLevel+" "+zoomText+")";
			
			TextLine note = new TextLine(pdfDocument, comment);
			note.setPosition(x, y+h+pdfDocument.getBodyHeight());
			note.drawOn(canvas);

			return y+h+pdfDocument.getBodyHeight()+margin;
		}
	}
	
	/**
	 * Draws a box rowHeight tall to the left of the map and fills it with the comments of this
	 * page's photos, each written as "[number] comment; ". Photos with a null or empty comment are
	 * skipped. Returns y below the box plus margin, which drawPage arranges to equal the map's
	 * bottom.
	 */
	private double drawPhotoComments(Page canvas, int page, double y) throws Exception{
		
		Box map = new Box();
		double width = contentAreaWidth-mapWidth-margin;
		map.setSize(width, rowHeight);
		map.setPosition(leftMargin, y);
		map.drawOn(canvas);
		
		// Комменты и номера
		StringBuilder commentSB = new StringBuilder();
		// getMapType serves here as the number of photos on the page; drawPage passes the same
		// value to drawPhotoRows.
		int photosCount = report.getPage(page).getMapType();
		for(int i=0; i<photosCount; i++){
			String photo = report.getPhotoPath(page, i);
			GeoPhoto geoPhoto = geoPhotoStore.getPhoto(photo);
			String comment = geoPhoto.getComment();
			if(comment!=null && comment.length()>0){
				// Numbers run through the whole report: with 15 photos per page, the first photo
				// of page index 2 is number 31.
				int number = photosPerPage*page+i+1;
				String s = "["+String.valueOf(number)+"] "+comment+"; ";
				commentSB.append(s);
			}
		}
		String comment = commentSB.toString();
		
		ArrayList<String> rows = new ArrayList<String>(1);
		rows.add(comment);
		pdfDocument.setSize(tableFontSize);
		Text pb = CellFactory.createTextBlock(canvas, rows, width, rowHeight, pdfDocument);
		pb.setLocation(leftMargin+2, (float) y);
		pb.drawOn(canvas);
		
		return y+rowHeight+margin;
	}
	
	/**
	 * Draws one report page's photo table at (x, y), building the header and rows when table is
	 * null. If the table runs past the page, the drawn part gets its icons and markers and the
	 * remaining rows become a new headerless table. The cursor then moves on: from the centre
	 * column to the left column of a new page, or from the left column to the centre of the same
	 * page. The rest is drawn recursively from topMargin. Returns the page where the continuation
	 * started, or canvas when everything fit.
	 */
	private Page drawContentTable2(Page canvas, int page, Table table, double x, double y) throws Exception{
		if(debug) Log.v(logTag, "drawContentTable() page = "+page);
		
		pdfDocument.setSize(tableFontSize);
		
		List<List<Cell>> dataCells = new ArrayList<List<Cell>>();

		if(table==null){
			table = new Table();
			List<Cell> headerCells = getDataTableHeader2();
			dataCells.add(headerCells);
			Collection<List<Cell>> dataRows = getDataTableData2(page, report.getPage(page).getMapType());
			
			dataCells.addAll(dataRows);
			table.setData(dataCells);
			tableStartRow = 0;
			// Rows are the header at index 0 plus one per photo, so size-1 is the photo count and
			// serves as the exclusive end index.
			tableEndRow = dataCells.size()-1;
		}

		table.setCellBordersWidth(1.0f);
		table.setPosition(x, y); 
		measureDataTable(table);
		Page page2;
		Table newTable;
		
		// This draws the table, and it has to happen before hasMoreData() and getRowsRendered()
		// are checked: those report whether it overflowed and where it was cut.
		currentY = table.drawOn(canvas).getY()+margin;
		// Example: with 20 photos and 12 rows rendered (header plus 11 photos), photos 0 to 10 are
		// marked here and the continuation covers photos 11 to 19. separator-1 is treated as the
		// first undrawn photo because the header took row 0.
		if(table.hasMoreData()){
			int separator = table.getRowsRendered();
			tableEndRow = separator-1;
			drawGsdIcons(canvas, page, tableStartRow, tableEndRow, x, y);
			// Only A4 tables get the colour squares.
			if(pageSize==PageSize.A4)
				drawMarkerColors2(canvas, tableStartRow, tableEndRow, x, y);
			
			int size = dataCells.size();
			List<List<Cell>> overFlowRows = new ArrayList<List<Cell>>();
			tableStartRow = separator-1;
			tableEndRow = size-1;
			if(size>separator){
				for(int i=separator; i<size; i++)
					overFlowRows.add(table.getRow(i));
				table.setData(overFlowRows);
			}
			
			if(overFlowRows!=null){
				newTable = new Table();
				newTable.setData(overFlowRows);
				
				// Exact comparison works because currentColumnX is only ever assigned
				// centerColumnX or leftColumnX.
				if(currentColumnX==centerColumnX){
					switchColumn();
					page2 = new Page(pdfWriter, pageMediaBox, false);
					pages.add(page2);
				}
				else{
					switchColumn();
					page2 = canvas;
				}
				drawContentTable2(page2, page, newTable, currentColumnX, topMargin);
				return page2;
			}
		}
		
		drawGsdIcons(canvas, page, tableStartRow, tableEndRow, x, y);

		if(pageSize==PageSize.A4)
			drawMarkerColors2(canvas, tableStartRow, tableEndRow, x, y);
		// Resets the start so the next report page's table counts from photo 0, and its header row
		// is skipped in drawGsdIcons and drawMarkerColors2.
		tableStartRow=0;
		return canvas;
	}

	/**
	 * Builds one 13-cell row per photo, in the column order of getDataTableHeader2. Missing values
	 * are filled with empty cells so later columns stay aligned. A photo with no geodata gets nine
	 * empty cells after the name. An invalid coordinate takes two empty cells, and an altitude or
	 * view angle of zero or less takes one each.
	 */
	private Collection<List<Cell>> getDataTableData2(int page, int photosOnThisPage){
		if(debug) Log.v(logTag, "getDataTableData()");
		
		pdfDocument.setSize(tableFontSize);
		List<List<Cell>> data = new ArrayList<List<Cell>>();
		for(int i=0; i<photosOnThisPage; i++){
			List<Cell> row = new ArrayList<Cell>();
			String photo = report.getPhotoPath(page, i);
			GeoPhoto geoPhoto = geoPhotoStore.getPhoto(photo);
			GeoSpatialData geoData = GeosPhotoUtils.getGeoData(geoPhoto);
			
			int number = photosPerPage*page+i+1; // Номер начинается с нуля, поэтому нужно добавить 1

			CellFactory.addEmptyCell(row, pdfDocument);
			Cell c0 = CellFactory.createCell(pdfDocument, 1, false);
			c0.setText(String.valueOf(number));
			row.add(c0);

			CellFactory.addEmptyCell(row, pdfDocument);
			Cell c1 = CellFactory.createCell(pdfDocument, 1, false);
			double w = columnWidths[3];
			String name = geoPhoto.getName();
			// The name is shortened to the name column width minus six points.
			String shortName = CellFactory.shortenText(name, w-6, pdfDocument);
			c1.setText(shortName);
			row.add(c1);

			// The four cells so far (blank, number, blank icon cell, name) plus nine empty ones
			// make 13.
			if(geoData==null){				
				CellFactory.addEmptyCells(row, 9, pdfDocument);

				data.add(row);
			}
			else{
				if(GeoUtils.isValidCoordinate(geoData.getLatitude(), geoData.getLongitude())){
					String lat = CoordinateFormatter.formatCoordinateWithAccuracy(geoData.getLatitude(), geoData.getLocationAccuracy());
					String lon = CoordinateFormatter.formatCoordinateWithAccuracyText(geoData.getLongitude(), geoData.getLocationAccuracy());
					
					Cell c2 = CellFactory.createCell(pdfDocument, 1, false);
					c2.setText(lat);
					row.add(c2);
					
					Cell c3 = CellFactory.createCell(pdfDocument, 1, false);
					c3.setText(lon);
					row.add(c3);
				}
				else
					CellFactory.addEmptyCells(row, 2, pdfDocument);

				if(geoData.getAltitude()>0){
					String altitude = CoordinateFormatter.formatAltitude(geoData.getAltitude());
					Cell c4 = CellFactory.createCell(pdfDocument, 1, false);
					c4.setText(altitude);
					row.add(c4);
				}
				else{
					CellFactory.addEmptyCell(row, pdfDocument);
				}

				String azimuth = CoordinateFormatter.formatDegrees(geoData.getAzimuth());
				Cell c5 = CellFactory.createCell(pdfDocument, 1, false);
				c5.setText(azimuth);
				row.add(c5);

				String pitch = CoordinateFormatter.formatDegreesRounded(geoData.getPitch());
				Cell c6 = CellFactory.createCell(pdfDocument, 1, false);
				c6.setText(pitch);
				row.add(c6);

				String roll = CoordinateFormatter.formatDegreesInt(geoData.getRoll());
				Cell c7 = CellFactory.createCell(pdfDocument, 1, false);
				c7.setText(roll);
				row.add(c7);

				if(geoData.getHorizontalViewAngle()>0){
					String hva = CoordinateFormatter.formatAzimuth(geoData.getHorizontalViewAngle());
					Cell c8 = CellFactory.createCell(pdfDocument, 1, false);
					c8.setText(hva);
					row.add(c8);
				}
				else{
					CellFactory.addEmptyCell(row, pdfDocument);
				}

				if(geoData.getVerticalViewAngle()>0){
					String vva = CoordinateFormatter.formatAzimuthText(geoData.getVerticalViewAngle());
					Cell c9 = CellFactory.createCell(pdfDocument, 1, false);
					c9.setText(vva);
					row.add(c9);
				}
				else{
					CellFactory.addEmptyCell(row, pdfDocument);
				}

				String zoom = CoordinateFormatter.formatZoom(geoData.getZoom());
				Cell c10 = CellFactory.createCell(pdfDocument, 1, false);
				c10.setText(zoom);
				row.add(c10);

				data.add(row);
			}
		}
		return data;
	}

	/**
	 * The header row has 13 cells, and its order defines the columns that data rows, columnWidths
	 * and the icon and marker x offsets must follow. The first cell is blank because column 0
	 * holds the colour square.
	 */
	private List<Cell> getDataTableHeader2(){
		if(debug) Log.v(logTag, "getDataTableHeader()");
		
		List<Cell> row = new ArrayList<Cell>();

		pdfDocument.setSize(tableFontSize);
		CellFactory.addEmptyCell(row, pdfDocument);
		
		Cell c1 = CellFactory.createCell(pdfDocument, 1, false);
		c1.setText(context.getString(R.string.report_table_number));
		row.add(c1);
		
		Cell c2 = CellFactory.createCell(pdfDocument, 1, false);
		c2.setText(context.getString(R.string.report_table_type));
		row.add(c2);
		
		Cell c3 = CellFactory.createCell(pdfDocument, 1, false);
		c3.setText(context.getString(R.string.report_table_name));
		row.add(c3);
		
		Cell c4 = CellFactory.createCell(pdfDocument, 1, false);
		c4.setText(context.getString(R.string.report_table_latitude));
		row.add(c4);
		
		Cell c5 = CellFactory.createCell(pdfDocument, 1, false);
		c5.setText(context.getString(R.string.report_table_longitude));
		row.add(c5);
		
		Cell c6 = CellFactory.createCell(pdfDocument, 1, false);
		c6.setText(context.getString(R.string.report_table_altitude));
		row.add(c6);

		Cell c7 = CellFactory.createCell(pdfDocument, 1, false);
		c7.setText(context.getString(R.string.report_table_azimuth));
		row.add(c7);
		
		Cell c8 = CellFactory.createCell(pdfDocument, 1, false);
		c8.setText(context.getString(R.string.report_table_pitch));
		row.add(c8);
		
		Cell c9 = CellFactory.createCell(pdfDocument, 1, false);
		c9.setText(context.getString(R.string.report_table_roll));
		row.add(c9);
		
		Cell c10 = CellFactory.createCell(pdfDocument, 1, false);
		c10.setText(context.getString(R.string.report_table_hva));
		row.add(c10);
		
		Cell c11 = CellFactory.createCell(pdfDocument, 1, false);
		c11.setText(context.getString(R.string.report_table_vva));
		row.add(c11);
		
		Cell c12 = CellFactory.createCell(pdfDocument, 1, false);
		c12.setText(context.getString(R.string.report_table_zoom));
		row.add(c12);

		return row;
	}

	/**
	 * Encodes the bitmap as PNG and draws it at half size, because drawPhotoThumbnail renders
	 * bitmaps at twice the slot size in points.
	 */
	private void drawBitmap(Bitmap b, double x, double y, Page canvas) throws Exception{
		ByteArrayInputStream ms = BitmapUtils.toPngStream(b);
		Image img = new Image(pdfWriter, ms, ImageType.PNG);
		img.scaleBy(0.5);
		img.setPosition(x, y);
		img.drawOn(canvas);
		ms.close();
	}

	/**
	 * The table must have 13 columns to match columnWidths. The widths sum to 379 points on A4 and
	 * 551 on A3.
	 */
	private void measureDataTable(Table table) throws Exception{
		if(debug) Log.v(logTag, "mesureDataTable()");
		
		table.setColumnWidth(0, (float) (columnWidths[0]));
		table.setColumnWidth(1, (float) (columnWidths[1]));
		table.setColumnWidth(2, (float) (columnWidths[2]));
		table.setColumnWidth(3, (float) (columnWidths[3]));
		table.setColumnWidth(4, (float) (columnWidths[4]));
		table.setColumnWidth(5, (float) (columnWidths[5]));
		table.setColumnWidth(6, (float) (columnWidths[6]));
		table.setColumnWidth(7, (float) (columnWidths[7]));
		table.setColumnWidth(8, (float) (columnWidths[8]));
		table.setColumnWidth(9, (float) (columnWidths[9]));
		table.setColumnWidth(10, (float) (columnWidths[10]));
		table.setColumnWidth(11, (float) (columnWidths[11]));
		table.setColumnWidth(12, (float) (columnWidths[12]));
	}

	/**
	 * Fills a solid band coverFieldWidth wide, from the left page edge down from topMargin, in the
	 * app colour taken from resources.
	 */
	private void drawCoverPageLeftField(Page canvas) throws Exception{
		if(debug) Log.v(logTag, "drowCoverPageLeftField()");

		int c = context.getResources().getColor(R.color.geos_color);
		int r = Color.red(c);
		int g = Color.green(c);
		int b = Color.blue(c);
		int[] rgb = {r, g, b};
		Box bg = new Box();
		bg.setColor(CellFactory.toColor(rgb));
		bg.setPosition(0.0, topMargin);
		bg.setSize(coverFieldWidth, coverFieldHeight);
		bg.setFillShape(true);
		bg.drawOn(canvas);
	}

	/**
	 * Draws thumbnails of the first three photos of report page 0 side by side from centerColumnX,
	 * advancing by the photo width plus the gap. A photo the cache cannot return leaves its slot
	 * blank. The sizes come from initCoverLayout, which splits rightColumnWidth into three photos
	 * with two gaps.
	 */
	private void drawCoverPagePhotos2(Page canvas, double y) throws Exception{
		if(debug) Log.v(logTag, "drawCoverPagePhotos()");

		int gap = coverPhotoGap;
		double w = coverPhotoWidth;
		double h = coverPhotoHeight;
		double x = centerColumnX;

		GeoPhoto geoPhoto;
		for(int i=0; i<3; i++){
			String photo = report.getPhotoPath(0, i);
			geoPhoto = geoPhotoStore.getPhoto(photo);
			if(geoPhoto!=null)
				drawPhotoThumbnail(geoPhoto, canvas, w, h, x, y);
			x+=gap+w;
		}
	}

	/**
	 * Draws one borderless row at the bottom of a page with three text cells. The first holds the
	 * report_author_colon label and the object name; the second the photo count with the optional
	 * date range and coverage; the third the current date and time. Columns 0, 2 and 4 are 2-point
	 * spacers. The first text column takes 25% of w, the date column 80 points and the middle
	 * column the rest; w = 500 gives 125, 289 and 80.
	 */
	private void drawCoverInfoTable(Page canvas, double w, double x) throws Exception{

		pdfDocument.setSize(tableFontSize);
		Table infoTable = new Table();
		List<List<Cell>> data = new ArrayList<List<Cell>>();

		List<Cell> row = new ArrayList<Cell>();
		
		Cell c1 = CellFactory.createCell(pdfDocument, 1, false);
		c1.setBorder(Border.RIGHT, false);
		row.add(c1);

		Cell c2 = CellFactory.createCell(pdfDocument, 1, false);
		c2.setBorder(Border.LEFT, false);
		String obj = report.getObject();
		
		String objectColon = context.getString(R.string.report_author_colon);
		if(obj==null)
			obj="";
		String cellText = objectColon+obj;
		c2.setText(cellText);
		row.add(c2);

		Cell c3 = CellFactory.createCell(pdfDocument, 1, false);
		c3.setBorder(Border.RIGHT, false);
		row.add(c3);

		Cell c4 = CellFactory.createCell(pdfDocument, 0, false);
		c4.setBorder(Border.LEFT, false);
		
		String photosColon = context.getString(R.string.report_photos_colon);
		String datesColon = context.getString(R.string.report_dates_range_colon);
		String coverageColon = context.getString(R.string.report_coverage_colon);
		StringBuilder sb = new StringBuilder();
		sb.append(photosColon+report.getPhotoCount());
		if (dateRange != null)
			sb.append("; "+datesColon+dateRange);
		if (!TextUtils.isEmpty(coverage))
			sb.append("; "+coverageColon+coverage);
		c4.setText(sb.toString());
		row.add(c4);

		Cell c5 = CellFactory.createCell(pdfDocument, 1, false);
		c5.setBorder(Border.RIGHT, false);
		row.add(c5);

		String date = DateUtils.formatNow("dd.MM.yy HH:mm");
		Cell c6 = CellFactory.createCell(pdfDocument, 0, false);
		c6.setBorder(Border.LEFT, false);
		c6.setText(date);
		row.add(c6);

		data.add(row);

		infoTable.setData(data);
		infoTable.autoAdjustColumnWidths();
		infoTable.setCellBordersWidth(0.0f);
		// This y equals bottomLimit in drawContentTables2, so contents tables stop above this row.
		infoTable.setPosition(x, contentHeight-2*pdfDocument.getBodyHeight()-3);

		double w1 = w/100*25;
		infoTable.setColumnWidth(0, (float) (2.0));
		infoTable.setColumnWidth(1, (float) (w1));
		infoTable.setColumnWidth(2, (float) (2.0));
		double w3 = 80;
		infoTable.setColumnWidth(3, (float) (w-w1-w3-6));
		infoTable.setColumnWidth(4, (float) (2.0));
		infoTable.setColumnWidth(5, (float) (w3));
		
		infoTable.drawOn(canvas);
	}
		
	/**
	 * Draws a framed text box that holds the report comment on the cover and the report date
	 * elsewhere. The text starts 2 points inside the left edge.
	 */
	private void drawReportComment2(Page canvas, double fontSize, double w, double h, double x, double y) throws Exception{
		if(debug) Log.v(logTag, "drawReportComment()");

		Box bg = new Box();
		bg.setSize(w, h);
		bg.setPosition(x, y);
		bg.drawOn(canvas);

		pdfDocument.setSize(fontSize);
		
		String comment;
		if(coverMode)
			comment = report.getComment();
		else{
			comment = report.getDate();
		}
		
		ArrayList<String> rows = new ArrayList<String>(1);
		rows.add(comment);

		Text pb = CellFactory.createTextBlock(canvas, rows, w, h, pdfDocument);
		pb.setLocation((float) (x+2), (float) y);
		pb.drawOn(canvas);
	}

	/**
	 * Writes the page label and number with its baseline one font height below y, so the text
	 * hangs under the recorded position.
	 */
	private void drawPageNumber(Page canvas, int pageNumber, double x, double y) throws Exception{
		
		pdfDocument.setSize(headerFontSize);
		double y2 = y+pdfDocument.getHeight();
		String text = String.format(context.getString(R.string.report_page)+" %d", pageNumber);
		TextLine c = new TextLine(pdfDocument, text);
		c.setPosition(x, y2);
		c.drawOn(canvas);
	}
	
	/**
	 * Draws a 6-point colour square in column 0 for each photo index from start up to end, one per
	 * table row. Rows are bodyHeight+2 tall, matching drawGsdIcons, and each square is centred
	 * vertically: a body height of 5 gives rows of 7 and an offset of 0.5. Colours come from
	 * getRgbByIndex, as do the thumbnail corners on A4 report pages, so table rows match photos by
	 * colour.
	 */
	private void drawMarkerColors2(Page canvas, int start, int end, double x0, double y0) throws Exception{
		if(debug) Log.v(logTag, "drawMarkerColors()");

		pdfDocument.setSize(tableFontSize);
		double y3 = pdfDocument.getBodyHeight()+2;
		// Only a segment that starts at photo 0 has a header row to skip.
		if(start==0)
			y0+=y3;
		double fix = (y3-6)/2;
		int j=0;
		double x = x0+2;
		for(int i=start; i<end; i++){ 
			int[] rgb = GeoMapOverlays.getRgbByIndex(i);
			double y = y0+j*y3+fix;
			Box pg = new Box();
			pg.setPosition(x, y);
			pg.setSize(6.0, 6.0);
			pg.setColor(CellFactory.toColor(rgb));
			pg.setFillShape(true);
			pg.drawOn(canvas);
			j++;
		}		
	}
	
	/**
	 * Draws a single photo slot: a frame, the thumbnail, a filled 23-point triangle in the
	 * top-left corner and the photo number centred on it. On A4 the triangle colour follows the
	 * photo's index on the page; on A3 every triangle is light red.
	 */
	private void drawPhotoRow(Page canvas, int page, int row, double w, double h, double x0, double y0) throws Exception{
		int[] rgbGeos = null;
		switch(pageSize){
		case A3: rgbGeos = new int[]{Color.red(GeoMapOverlays.COLOR_RED_LIGHT), Color.green(GeoMapOverlays.COLOR_RED_LIGHT), Color.blue(GeoMapOverlays.COLOR_RED_LIGHT)}; break;
		case A4: rgbGeos = GeoMapOverlays.getRgbByIndex(row); break;
		}
		
		String photoPath = report.getPhotoPath(page, row);
		GeoPhoto geoPhoto = geoPhotoStore.getPhoto(photoPath);
		
		Box pg = new Box();
		pg.setPosition(x0, y0);
		pg.setSize(w, h);
		pg.drawOn(canvas);
		
		int imNo = photosPerPage*page+row+1;
		String imNo2 = String.valueOf(imNo);
		drawPhotoThumbnail(geoPhoto, canvas, w, h, x0, y0);
		
		Path p = new Path();
		Point p1 = new Point(x0, y0);
		p.add(p1);
		Point p2 = new Point(x0+23, y0);
		p.add(p2);
		Point p3 = new Point(x0, y0+23);
		p.add(p3);
		p.setClosePath(true);
		p.setColor(CellFactory.toColor(rgbGeos));
		p.setFillShape(true);
		p.drawOn(canvas);
		
		pdfDocument.setSize(tableFontSize);
		TextLine c = new TextLine(pdfDocument, imNo2);
		// Номер по центру треугольника
		double tx = (x0+x0+23+x0)/3;
		double ty = (y0+y0+y0+23)/3;
		double sw = pdfDocument.stringWidth(imNo2);
		tx-=sw/2; 
		c.setPosition(tx, ty);
		c.drawOn(canvas);
	}
		
	/**
	 * Places an icon in column 2 for each photo from start up to end: type 0 gets the satellite
	 * icon, type 1 the edit icon, and any other type or a photo without geodata gets none. Icons
	 * are scaled by imageScale and centred in a cell columnWidths[2] wide and one row high.
	 */
	private void drawGsdIcons(Page canvas, int page, int start, int end, double x0, double y0) throws Exception{
		
		pdfDocument.setSize(tableFontSize);
		double h = 2+pdfDocument.getBodyHeight();
		double w = columnWidths[2];

		// Масштаб картинок
		float scale = imageScale;
		
		if(start==0){
			y0+=h;				
		}
		
		// Column 2 starts after the widths of columns 0 and 1.
		x0+=columnWidths[0];
		double x = x0+columnWidths[1];

		int j=0;
		for(int i=start; i<end; i++){ // строка таблицы
			String geoPhotoPath = report.getPhotoPath(page, i);
			GeoPhoto geoPhoto = geoPhotoStore.getPhoto(geoPhotoPath);
			GeoSpatialData geoData = GeosPhotoUtils.getGeoData(geoPhoto);

			if(geoData!=null){
				InputStream img = null;
				if(geoData.getGsdType()==0)
					img = context.getResources().openRawResource(R.drawable.ic_sat);
				else if(geoData.getGsdType()==1)
					img = context.getResources().openRawResource(R.drawable.ic_edit);

				if(img!=null){
					Image pi = new Image(pdfWriter, img, ImageType.PNG);
					pi.scaleBy(scale);
					double imgH = pi.getHeight();
					double cx = (w-pi.getWidth())/2;
					double cy = (h-imgH)/2;
					double hFull = j*h;
					pi.setPosition(x+cx, y0+hFull+cy);
					pi.drawOn(canvas);
				}
			}
			j++;
		}
	}
	
	/**
	 * Loads the photo at twice the slot size and rotates it to its stored orientation. Landscape
	 * or square photos are scaled to cover the slot and cropped around the centre. Portrait photos
	 * are scaled to fit inside the slot and centred with blank space around them.
	 */
	private void drawPhotoThumbnail(GeoPhoto geoPhoto, Page canvas, double w, double h, double x0, double y0) throws Exception{
		
		float w2 = (float) (2*w);
		float h2 = (float) (2*h);

		File f = new File(geoPhoto.getPath());
		Bitmap photo = BitmapUtils.loadScaledBitmap(f, (int)w2, (int)h2);
		photo = BitmapUtils.rotateBitmap(photo, geoPhoto.getImageInfo().getOrientation());

		float w3 = photo.getWidth();
		float h3 = photo.getHeight();
		float scaleX = (float)w2/w3;
		float scaleY = (float)h2/h3;

		// Example: a 100x75 slot gives w2=200 and h2=150. A 400x200 photo has scaleX 0.5 and
		// scaleY 0.75, so the second branch keeps a centre strip about 266 pixels wide from x 66.
		// Scaled by 0.75 it becomes 200x150, drawn at 100x75.
		if(w3>=h3){
			if(scaleX>=scaleY){
				Matrix matrix = new Matrix();
				matrix.preScale(scaleX, scaleX);
				float cropF = h2/scaleX;
				float cropY = (h3-cropF)/2;
				
				Bitmap cropped = Bitmap.createBitmap(photo, 0, (int)cropY, (int)w3, (int)cropF, matrix, true);

				// The source bitmap is recycled only when the crop produced a separate bitmap,
				// freeing its memory before drawing.
				if(cropped!=photo)
					photo.recycle();

				drawBitmap(cropped, x0, y0, canvas);
			}
			else if(scaleY>scaleX){
				Matrix matrix = new Matrix();
				matrix.preScale(scaleY, scaleY);
				float cropF = w2/scaleY;
				float cropX = (w3-cropF)/2;
				
				Bitmap cropped = Bitmap.createBitmap(photo, (int)cropX, 0, (int)cropF, (int)h3, matrix, true);

				if(cropped!=photo)
					photo.recycle();

				drawBitmap(cropped, x0, y0, canvas);
			}
		}
		else if(w3<h3){
			// Example: a 300x400 photo in the same slot scales by min(0.375, 0.667) to about
			// 112x150. It is drawn at 56x75 and shifted (100-56)/2 = 22 points right.
			float scale = Math.min(scaleY, scaleX);
			Matrix matrix = new Matrix();
			matrix.preScale(scale, scale);
			Bitmap cropped = Bitmap.createBitmap(photo, 0, 0, (int)w3, (int)h3, matrix, true);
			drawBitmap(cropped, x0+(w-cropped.getWidth()*0.5f)/2, y0+(h-cropped.getHeight()*0.5f)/2, canvas);
		}
	}
	
	/**
	 * Draws one report page: logo, info header under it, report name in a sectionHeight-wide block
	 * left of the map, map at the top right, comment box, then the photo grid. rowHeight is set so
	 * that commentY+rowHeight+margin equals mapBottom, so the grid starts level just under both
	 * the comment box and the map.
	 */
	private void drawPage(ReportPage reportPage, int page) throws Exception{
		pageDrawing = true;
		Page canvas = new Page(pdfWriter, pageMediaBox, false);
		pages.add(canvas);
		
		double imageY = drawLogo(canvas, leftMargin);
		double commentY = drawInfoHeader2(canvas, headerFontSize, leftMargin, imageY);

		drawReportName2(canvas, bodyFontSize, sectionHeight, contentWidth-mapWidth-margin-sectionHeight, topMargin, true);
		double mapBottom = drawMap2(canvas, contentWidth-mapWidth, topMargin, page);
		rowHeight = (int)(mapBottom-margin-commentY);
		double photosY = drawPhotoComments(canvas, page, commentY);
		drawPhotoRows(canvas, reportPage.getMapType(), page, photosY);
		
		pageDrawing = false;
	}
	
	/**
	 * Draws the logo, if any, at (x, topMargin), scaled to fit imageBoxWidth by imageBoxHeight
	 * with its aspect ratio kept; a 400x60 logo in a 220x26 box scales by min(0.55, 0.43). The
	 * returned y is the same with or without a logo, so the blocks below never move.
	 */
	private int drawLogo(Page canvas, double x) throws Exception{
		if(logoBitmap!=null){
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			logoBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			ByteArrayInputStream bistream = new ByteArrayInputStream(byteArray);
			Image logoImage = new Image(pdfWriter, bistream, ImageType.PNG);
			double k = Math.min(imageBoxWidth/logoImage.getWidth(), imageBoxHeight/logoImage.getHeight());
			logoImage.scaleBy(k);
			logoImage.setPosition(x, topMargin);
			logoImage.drawOn(canvas);
		}
		return topMargin+imageBoxHeight+margin;
	}

	/**
	 * Draws a borderless row one text line above contentHeight. The left cell holds the file name
	 * with "(index/total)" and the form name; the right cell holds the device name and app
	 * version. The total is pages.size(), so this must run after every page exists. The left
	 * column keeps its auto-adjusted width and the right column gets the rest of w.
	 */
	private void drawPageFooter(Page canvas, int pageIndex, double w, double x) throws Exception{
		
		pdfDocument.setSize(tableFontSize);
		double h = pdfDocument.getBodyHeight();
		// Файл
		String file = report.getFileName();
		file+=String.format(" (%d/%d)", pageIndex+1, pages.size());
		// Форма
		String formLabel = ReportForm.getFormName(report.getFormType());
		String formName = DeviceUtils.getDeviceName();
		String appVersion = AppInfo.getFullVersion();
		Table footerTable = new Table();
		List<List<Cell>> data = new ArrayList<List<Cell>>();

		List<Cell> row = new ArrayList<Cell>();
		Cell c1 = CellFactory.createCell(pdfDocument, 0, true);
		c1.setText(file+"; "+formLabel);
		row.add(c1);

		Cell c2 = CellFactory.createCell(pdfDocument, 2, true);
		c2.setText(formName+" "+appVersion);
		row.add(c2);

		data.add(row);

		footerTable.setData(data);
		footerTable.autoAdjustColumnWidths();
		footerTable.setCellBordersWidth(0.0f);
		footerTable.setPosition(x, contentHeight-h);

		Cell tc = footerTable.getCellAt(0, 0);
		double w1 = tc.getWidth();
		footerTable.setColumnWidth(0, (float) (w1));
		footerTable.setColumnWidth(1, (float) (w-w1));

		footerTable.drawOn(canvas);
	}
	
	/**
	 * Lays out one table per report page after a "Content" heading, starting in the centre column
	 * of the first contents page. Before each table it checks that a page-number line, a gap and
	 * one row fit above bottomLimit. If not, it moves to the top of the next column, making a new
	 * page when it leaves the centre column. Heading positions and pages are recorded, and the
	 * numbers are drawn after the loop.
	 */
	private void drawContentTables2(Page canvas2) throws Exception{
		if(debug) Log.v(logTag, "drawContentTables()");
		
		pdfDocument.setSize(bodyFontSize);
		String contentText = context.getString(R.string.report_content_colon);
		TextLine content = new TextLine(pdfDocument, contentText);
		content.setPosition(centerColumnX, topMargin+pdfDocument.getBodyHeight());
		content.drawOn(canvas2);

		pdfDocument.setSize(headerFontSize);
		double y = topMargin+pdfDocument.getBodyHeight()+margin;
		currentColumnX = centerColumnX;
		currentY = y;
		ArrayList<Double> ys = new ArrayList<Double>();
		ArrayList<Double> xs = new ArrayList<Double>();
		Page page;
		// This local list records the page each heading went on; this.pages is the document-wide
		// list.
		ArrayList<Page> pages = new ArrayList<Page>();

		page = canvas2;
		int tables = report.getPageCount();

		pdfDocument.setSize(tableFontSize);
		double bottomLimit = contentHeight-2*pdfDocument.getBodyHeight()-3;

		pdfDocument.setSize(headerFontSize);
		double dy = pdfDocument.getHeight();
		pdfDocument.setSize(tableFontSize);
		double dy2 = pdfDocument.getBodyHeight();
		
		for(int i=0; i<tables; i++){
			double tableTotalHeight = dy+margin+dy2;
			boolean bottomReached = currentY+tableTotalHeight>bottomLimit;
			
			if(bottomReached){
				currentY = topMargin;

				if(currentColumnX==centerColumnX){
					switchColumn();
					// Создать новую страницу
					page = new Page(pdfWriter, pageMediaBox, false);
					this.pages.add(page);
				}
				else{
					switchColumn();
				}
			}
			ys.add(currentY);
			xs.add(currentColumnX);
			pages.add(page);

			y = currentY+dy+margin;

			// page is reassigned because an overflowing table may continue on a new page.
			page = drawContentTable2(page, i, null, currentColumnX, y);
		}

		// Нумеровать каждую таблицу
		for(int i=0; i<pages.size(); i++){
			Page p = pages.get(i);
			double x = xs.get(i);
			y = ys.get(i);
			// this.pages now holds the cover and every contents page, and report pages are
			// appended after them in order. Report page i therefore becomes document page
			// this.pages.size()+i+1; a cover plus two contents pages makes the first report page
			// number 4.
			int num = this.pages.size()+i+1;
			drawPageNumber(p, num, x, y);
		}
	} 

	/**
	 * Lays out the page's photos left to right in a grid chosen by photosPerPage, with 6-point
	 * gaps: 10 across by 6 rows for 60, 5 by 3 for 15, 4 by 2 for 8 and 3 by 2 for 6. The area
	 * runs from y down to two text lines plus 10 points above contentHeight, leaving room for the
	 * bottom rows. Returns the y below that area plus margin.
	 */
	private int drawPhotoRows(Page canvas, int rowsOnThisPage, int page, double y) throws Exception{
		
		double photoWidth = 0;
		double photoHeight = 0;
		pdfDocument.setSize(tableFontSize);
		double photosAreaHeight = contentHeight-2*pdfDocument.getBodyHeight()-10-y; // 2 строки
		double photoDelta = 6;
		int photosPerRow = -1;

		switch(photosPerPage){
		case 60:
			photosPerRow = 10;
			// Example: a contentAreaWidth of 786 with 5 per row gives (786 - 24) / 5 = 152.4
			// points per photo.
			photoWidth = (contentAreaWidth-photoDelta*(photosPerRow-1))/(double)photosPerRow;
			photoHeight = (photosAreaHeight-photoDelta*(6-1))/6;
			break;
		case 15:
			photosPerRow = 5;
			photoWidth = (contentAreaWidth-photoDelta*(photosPerRow-1))/(double)photosPerRow;
			photoHeight = (photosAreaHeight-photoDelta*3)/3;
			break;
		case 8:
			photosPerRow = 4;
			photoWidth = (contentAreaWidth-photoDelta*(photosPerRow-1))/(double)photosPerRow;
			photoHeight = (photosAreaHeight-photoDelta*(2-1))/2;
			break;
		case 6:
			photosPerRow = 3;
			photoWidth = (contentAreaWidth-photoDelta*(photosPerRow-1))/(double)photosPerRow;
			photoHeight = (photosAreaHeight-photoDelta*(2-1))/2;
			break;
		}

		double row_h = photoHeight;
		double col_w = photoWidth;
		// row_start holds the x of the next slot and col_start its y; x returns to leftMargin
		// after every photosPerRow photos.
		double row_start = leftMargin;
		double col_start = y;

		for(int i=0; i<rowsOnThisPage; i++){
			drawPhotoRow(canvas, page, i, col_w, row_h, row_start, col_start);
			row_start+=col_w+photoDelta;
			if((i+1)%photosPerRow==0){
				row_start = leftMargin;
				col_start+=row_h+photoDelta;
			}
		}
		return (int)(y+photosAreaHeight+margin);
	}

	/**
	 * Picks the landscape media box for the report's page size and sets the margins shared by all
	 * sections: 14 points top, right and bottom, and 42 on the left. This must run before the
	 * other init methods, which derive their columns from contentAreaWidth.
	 */
	private void initPageLayout(){
		pageSize = report.getPageSize();
		switch(pageSize){
		case A3: pageMediaBox = A3.LANDSCAPE; break;
		case A4: pageMediaBox = A4.LANDSCAPE; break;
		}
		pageWidth = (int)pageMediaBox[0];
		pageHeight = (int)pageMediaBox[1];
		
		// Одинаковые
		topMargin = 14;
		leftMargin = 42;
		contentWidth = pageWidth-14;
		contentHeight = pageHeight-14;
		contentAreaWidth = contentWidth-leftMargin;
	}
	
	/**
	 * Sets the cover geometry and fonts. The centre column starts 13.5 points (A4) or 17 points
	 * (A3) left of the content area's middle; contentAreaWidth/2 is integer division.
	 */
	private void initCoverLayout(){
		switch(pageSize){
		case A4:
			// Общие
			margin = 20;
			this.leftColumnX = leftMargin;
			// Example: a contentAreaWidth of 786 gives 42 + 393 - 13.5 = 421.5.
			this.centerColumnX = leftColumnX+contentAreaWidth/2-27.0/2;
			this.rightColumnWidth = contentWidth-centerColumnX;
			
			this.imageBoxWidth = (int)rightColumnWidth;
			this.imageBoxHeight = 35;
			this.rowHeight = 70;
			this.bodyFontSize = 20.0;
			this.headerFontSize = 14.0;
			this.tableFontSize = 7.0;
			
			// Обложка
			this.coverLeftX = centerColumnX;
			this.coverWidth = rightColumnWidth;
			this.coverFieldWidth = 170;
			this.coverFieldHeight = contentHeight-topMargin;
			this.coverImageScale = 0.25f;
			this.coverInfoWidth = rightColumnWidth;
			this.coverPhotoGap = 8;
			// The three cover photos share rightColumnWidth with two gaps between them.
			this.coverPhotoWidth = (rightColumnWidth-coverPhotoGap*2)/3;
			this.coverPhotoHeight = 90;
		break;
		case A3:
			// Общие 
			this.margin = 28;
			this.leftColumnX = leftMargin; 
			this.centerColumnX = leftColumnX+contentAreaWidth/2-34/2;
			this.rightColumnWidth = contentWidth-centerColumnX;
			this.imageBoxWidth = (int)rightColumnWidth;
			this.imageBoxHeight = 50;
			this.rowHeight = 100;
			this.bodyFontSize = 30.0;
			this.headerFontSize = 20.0;
			this.tableFontSize = 9.0;
			
			// Обложка
			this.coverLeftX = centerColumnX;
			this.coverWidth = rightColumnWidth;
			this.coverFieldWidth = 213;
			this.coverFieldHeight = contentHeight-topMargin;
			this.coverImageScale = 0.5f;
			this.coverInfoWidth = rightColumnWidth;
			this.coverPhotoGap = 12;
			this.coverPhotoWidth = (rightColumnWidth-coverPhotoGap*2)/3;
			this.coverPhotoHeight = 133;
		break;
		}	
	}

	/**
	 * Sets the contents-page geometry. The centre column starts 13.5 points (A4) or 17 points (A3)
	 * right of the middle, leaving a gutter after the left column. mapHeight is three quarters of
	 * mapWidth and only sizes the empty box drawn when no tile exists.
	 */
	private void initContentLayout(){
		switch(pageSize){
		case A4: 
			// Общие
			this.margin = 8;
			this.leftColumnX = leftMargin; 
			this.centerColumnX = contentAreaWidth/2+27.0/2+leftColumnX;
			this.rightColumnWidth = contentWidth-centerColumnX;
			this.mapWidth = (int)rightColumnWidth;
			this.mapHeight = (int)(0.75*rightColumnWidth);
			this.bodyFontSize = 10.0;
			this.headerFontSize = 7.0;
			this.tableFontSize = 5.5;

			// Табличные колонки
			this.columnWidths = new double[13];
			columnWidths[0]=10;
			columnWidths[1]=10;
			columnWidths[2]=13;
			columnWidths[3]=59;
			columnWidths[4]=56;
			columnWidths[5]=56;
			columnWidths[6]=33;
			columnWidths[7]=33;
			columnWidths[8]=33;
			columnWidths[9]=19;
			columnWidths[10]=19;
			columnWidths[11]=19;
			columnWidths[12]=19;
			
			this.imageScale = 0.2f; // Картинки GSD
		break;
		case A3: 
			// Общие
			this.margin = 10;
			this.leftColumnX = leftMargin; 
			this.centerColumnX = contentAreaWidth/2+34/2+leftColumnX;
			this.rightColumnWidth = contentWidth-centerColumnX;
			this.mapWidth = (int)rightColumnWidth;
			this.mapHeight = (int)(0.75*rightColumnWidth);
			this.bodyFontSize = 14.0;
			this.headerFontSize = 10.0;
			this.tableFontSize = 8.0;

			// Табличные колонки
			this.columnWidths = new double[13];
			columnWidths[0]=0;
			columnWidths[1]=14;
			columnWidths[2]=19;
			columnWidths[3]=92;
			columnWidths[4]=85;
			columnWidths[5]=85;
			columnWidths[6]=48;
			columnWidths[7]=48;
			columnWidths[8]=48;
			columnWidths[9]=28;
			columnWidths[10]=28;
			columnWidths[11]=28;
			columnWidths[12]=28;
			
			this.imageScale = 0.3f; // Картинки GSD
		break;
		}
	}
	
	/**
	 * Sets fixed sizes for report pages. Only the fields listed are overwritten, so centerColumnX,
	 * columnWidths and imageScale keep their contents-page values.
	 */
	private void initMetrics(){
		// Основной отчет
		switch(pageSize){
		case A4:
			// Общие
			margin = 10;
			imageBoxWidth = 220;
			imageBoxHeight = 26;
			mapWidth = 276;
			mapHeight = 207;
			sectionHeight = 263;
			bodyFontSize = 10.0;
			headerFontSize = 7.0;
			tableFontSize = 5.5;
		break;
		case A3:
			// Общие
			margin = 14;
			imageBoxWidth = 320;
			imageBoxHeight = 37;
			mapWidth = 400;
			mapHeight = 300;
			sectionHeight = 382;
			bodyFontSize = 14.0;
			headerFontSize = 10.0;
			tableFontSize = 8.0;
		break;
		}
	}

	/**
	 * Draws the cover after initCoverLayout: colour band, logo and report name in the centre
	 * column, info header, three photos, and the comment box ending two text lines plus 10 points
	 * above contentHeight. coverMode is on only during this call; it makes drawInfoHeader2 wrap
	 * the address and drawReportComment2 show the comment.
	 */
	private void drawCoverPage2() throws Exception{
		if(debug) Log.v(logTag, "drawCoverPage()");
		
		coverMode = true;
		initCoverLayout();

		Page coverPage = new Page(pdfWriter, pageMediaBox, false);
		pages.add(coverPage);
		drawCoverPageLeftField(coverPage);
		double imageY = drawLogo(coverPage, centerColumnX);
		double titleY = drawReportName2(coverPage, bodyFontSize, rightColumnWidth, centerColumnX, imageY, false);
		double infoHeaderY = drawInfoHeader2(coverPage, headerFontSize, centerColumnX, titleY);

		drawCoverPagePhotos2(coverPage, infoHeaderY);
		
		pdfDocument.setSize(tableFontSize);
		double h = pdfDocument.getBodyHeight();
		double commentsY = contentHeight-h*2-10;
		drawReportComment2(coverPage, tableFontSize, rightColumnWidth, rowHeight, centerColumnX, commentsY-rowHeight);
		coverMode = false;
	}
	
	/**
	 * Draws the first contents page after initContentLayout. The report name, info header and
	 * report-wide map run down the left column, a date box fills the space under the map, then
	 * drawContentTables2 draws the tables. contentMode makes drawMap2 use the report's own tile.
	 */
	private void drawContentTablePages2() throws Exception{
		if(debug) Log.v(logTag, "drawContentTablePages()");
		
		contentMode = true;
		initContentLayout();

		Page contentPage = new Page(pdfWriter, pageMediaBox, false);
		pages.add(contentPage);
		
		double mapHeaderY = drawReportName2(contentPage, bodyFontSize, rightColumnWidth, leftColumnX, topMargin, true);
		double commentY = drawInfoHeader2(contentPage, headerFontSize, leftColumnX, mapHeaderY);
		
		double commentsInfoY = drawMap2(contentPage, leftColumnX, commentY, 0);
		
		// Подсчитать длину под комментарии
		pdfDocument.setSize(tableFontSize);
		double h = pdfDocument.getBodyHeight();
		// rowHeight here fills the space from under the map to two text lines plus 10 points above
		// contentHeight.
		rowHeight = (int) (contentHeight-h*2-10-commentsInfoY);

		drawReportComment2(contentPage, headerFontSize, rightColumnWidth, rowHeight, leftColumnX, commentsInfoY);

		drawContentTables2(contentPage);
		contentMode = false;
	}
	
	/**
	 * Toggles the flow cursor between centerColumnX and leftColumnX; any other x is left
	 * unchanged.
	 */
	private void switchColumn(){
		if(debug) Log.v(logTag, "changeColumn()");
		if(currentColumnX==centerColumnX)
			currentColumnX = leftColumnX;
		else if(currentColumnX==leftColumnX)
			currentColumnX = centerColumnX;
	}
	
	/**
	 * Builds the whole PDF in the report cache dir. Returns the file, or null after any exception,
	 * in which case the partial file is deleted and the listener gets onFailed. Pages are drawn in
	 * a fixed order: the cover, then the contents pages, then one page per report page. Footers
	 * are drawn last because they print the total page count.
	 */
	public File generate2(){
		if(debug) Log.v(logTag, "generate()");
		
		File file = null;
		report.getFile();
		File storageDir = StorageDirs.getReportCacheDir();
		String fileName = report.getFileName();
		file = new File(storageDir, fileName);
		if(debug) Log.d(logTag, "Report File path = "+file.getAbsolutePath());
		OutputStream fos2 = null;
		
		try{
			fos2 = new BufferedOutputStream(new FileOutputStream(file));
			pdfWriter = new PDF(fos2);

    		String objectName = report.getObject();
    		if(!TextUtils.isEmpty(objectName))
    			pdfWriter.setAuthor(objectName);

			// Must be read before any numbering or grid layout happens.
			photosPerPage = report.getPhotosPerPage();

			String pattern = "dd.MM.yy";
			dateRange = GeosPhotoUtils.getDateRange(report.getPhotoPaths(), pattern);
			coverage = GeosPhotoUtils.getPhotosArea(report.getPhotoPaths());
			
			// Логотип
			logoBitmap = CellFactory.createLogo(report.getOrganization(), 4);
			
			// The font is read from the app assets, and every text width measured through
			// pdfDocument depends on it. The font size passed here is -1; the real size is set
			// before each block of text through pdfDocument.setSize(size).
			BufferedInputStream fis = new BufferedInputStream(context.getAssets().open("DroidSans.ttf"));
			int fontSize = -1;
			try{
				pdfDocument = new Font(pdfWriter, FontStream.fromTrueType(fis), true);
			}
			finally{
				fis.close();
			}
			
			if(listener!=null)
				listener.onProgress(0, report.getPageCount());
			
			// Order matters: the page layout comes first, then the cover and contents, each of
			// which calls its own init method.
			initPageLayout();
			drawCoverPage2();
			drawContentTablePages2();
			
			// Each report page adds exactly one page, so this total is exact once the contents
			// pages exist.
			int total = pages.size()+report.getPageCount();
			if(listener!=null)
				listener.onProgress(pages.size(), total);
			
			// Switches the shared metrics to report-page sizes before drawPage runs.
			initMetrics();
			
			for(int i=0; i<report.getPageCount(); i++){
				drawPage(report.getPage(i), i);
				if(listener!=null)
					listener.onProgress(pages.size(), total);
			}

			Page coverPage = pages.get(0);
			// The cover footer and info row use the cover column; every other page uses the full
			// content width.
			drawPageFooter(coverPage, 0, coverWidth, coverLeftX);
			drawCoverInfoTable(coverPage, coverWidth, coverLeftX);

			for(int i=1; i<pages.size(); i++){
				Page page = pages.get(i);
				drawPageFooter(page, i, contentAreaWidth, leftMargin);
				drawCoverInfoTable(page, contentAreaWidth, leftMargin);
			}
			
			// Pages join the document only now, in order: each page added writes out the one before
			// it, and the footers above were drawn onto pages made earlier.
			for(Page page : pages)
				pdfWriter.addPage(page);
			pdfWriter.close();
		}
		catch(Exception e){
			e.printStackTrace();
			// The failed file is removed and null is returned, so callers only see a complete PDF.
			file.delete();		
			if(listener!=null)
				listener.onFailed();
			file = null;			
		}
		finally{
			// The stream is closed on both paths; an IOException while closing is ignored.
			try { if(fos2!=null) fos2.close(); } catch(IOException ioe) {}
		}

		return file;
	}
	
	/**
	 * Set this before generate2 to receive the onProgress and onFailed calls.
	 */
	public void setListener(ReportProgressListener listener){
		this.listener = listener;
	}
}
