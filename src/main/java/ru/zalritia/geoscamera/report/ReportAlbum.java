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

public class ReportAlbum{
	private final String logTag = "ReportAlbum";
	private final boolean debug = App.debugMode & false;

	private ArrayList<com.c.y> pages;

	private GeoPhotoCache geoPhotoStore;
	private ReportProgressListener listener;

	private Context context;
	private Report report;
	
	private com.c.w pdfWriter;
	private com.c.q pdfDocument;
	
	private PageSize pageSize;
	private int pageWidth;
	private int pageHeight;
	private double[] pageMediaBox;

	private int photosPerPage;

	private int leftMargin;
	private int topMargin;
	private int contentAreaWidth;
	private int contentWidth;
	private int contentHeight;
	
	private double currentColumnX;
	private double currentY;
	
	private double bodyFontSize;
	private double headerFontSize;
	private double tableFontSize;

	private int tableStartRow;
	private int tableEndRow;

	private Bitmap logoBitmap;
	private String dateRange;
	private String coverage; 
	
	// Обложка
	private boolean coverMode = false;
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

	private int margin;
	private int imageBoxWidth;
	private int imageBoxHeight;
	private int mapWidth;
	private int mapHeight;
	private int sectionHeight;
	private int rowHeight;

	private double leftColumnX;
	private double centerColumnX;
	private double rightColumnWidth;
	
	private float imageScale;
	private double[] columnWidths;
	
	public ReportAlbum(Report report, Context context){
		this.report = report;
		this.context = context;
		this.geoPhotoStore = GeoPhotoCache.getInstance();
		this.pages = new ArrayList<com.c.y>();
	}

	/**
	 * Draws the project, optional selection and location rows as a two-column table and returns
	 * the y just below it plus margin. The label column is as wide as the widest label plus three
	 * spaces; the value column gets the rest of coverInfoWidth. On the cover the address wraps
	 * onto extra rows; elsewhere it is cut to one line ending in "...".
	 */
	private double drawInfoHeader2(com.c.y canvas, double fontSize, double x, double y) throws Exception{
		if(debug) Log.v(logTag, "drawInfoHeader()");

		List<Double> w = new ArrayList<Double>(3);

		pdfDocument.a(fontSize);
		com.c.ae table = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> data = new ArrayList<List<com.c.m>>();
		
		// 1
		List<com.c.m> row = new ArrayList<com.c.m>();
		com.c.m c1 = CellFactory.createCell(pdfDocument, 0, true);
		String s = context.getString(R.string.report_project_colon);
		c1.a(s);
		w.add(pdfDocument.a(s));
		row.add(c1);
		com.c.m c2 = CellFactory.createCell(pdfDocument, 0, true);
		c2.a(report.getSettings().getProjectName());
		row.add(c2);
		data.add(row);
		
		// 2
		String selection = report.getCustomer();
		if(!TextUtils.isEmpty(selection)){
			row = new ArrayList<com.c.m>();
			com.c.m cc1 = CellFactory.createCell(pdfDocument, 0, true);
			s = context.getString(R.string.report_selection_colon);
			cc1.a(s);
			w.add(pdfDocument.a(s));
			row.add(cc1);
			com.c.m cc2 = CellFactory.createCell(pdfDocument, 0, true);
			cc2.a(CellFactory.truncateText(selection, 0.0, pdfDocument));
			row.add(cc2);
			data.add(row);
		}
		
		// 3
		row = new ArrayList<com.c.m>();
		com.c.m cc1 = CellFactory.createCell(pdfDocument, 0, true);
		s = context.getString(R.string.report_location_colon);
		cc1.a(s);
		w.add(pdfDocument.a(s));
		row.add(cc1);
		// The widest label is taken only after all labels are added, so the value width w2 is
		// known before the address is split or cut.
		double w0 = Collections.max(w);
		double w1 = w0 + pdfDocument.a("   ");
		double w2 = coverInfoWidth - w1;
		com.c.m c2_1 = CellFactory.createCell(pdfDocument, 0, true);
		String fullAddress = report.getAddress();
		if(coverMode){
			String[] address = CellFactory.splitText(fullAddress, w2, pdfDocument);
			c2_1.a(address[0]);
			row.add(c2_1);
			data.add(row);
			
			if(address.length>1){
				for (int i = 1; i < address.length; i++) {
					row = new ArrayList<com.c.m>();
					row.add(CellFactory.createCell(pdfDocument, 1, true));
					com.c.m c = CellFactory.createCell(pdfDocument, 0, true);
					c.a(address[i]);
					row.add(c);
					data.add(row);
				}
			}
		}
		else{
			int c;
			int i = pdfDocument.a(fullAddress, w2);
			// The address is shortened only when the measured fit is positive and shorter than the
			// text. For example, if fullAddress has 40 characters and 30 fit, it becomes the first
			// 28 characters followed by "...".
			if(fullAddress.length()>i && i>0){
				i-=2;
				c = i;
				String newAddress = fullAddress.substring(0, c);
				newAddress+="...";
				c2_1.a(newAddress);
			}
			else
				c2_1.a(fullAddress);
			row.add(c2_1);
			data.add(row);
		}
		
		table.a(data);
		table.a(0.0);
		table.a(x, y);
		
		// Скорректировать длину адреса
		com.c.m adr = table.a(0, 1);
		String adrString = adr.a();
		String newAddress = CellFactory.truncateText(adrString, w2, pdfDocument);
		table.a(0, 1).a(newAddress);
		
		// Ширины
		table.a(0, w1);
		table.a(1, w2);

		return table.a(canvas).b()+margin;
	}
	
	/**
	 * Draws the report name at (x, y) and returns the y below it plus margin. If the name is
	 * empty, nothing is drawn and y is returned unchanged.
	 */
	private double drawReportName2(com.c.y canvas, double fontSize, double w, double x, double y, boolean underline) throws Exception{
		if(debug) Log.v(logTag, "drawReportName()");

		pdfDocument.a(fontSize);
		com.c.ae table = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> data = new ArrayList<List<com.c.m>>();

		List<com.c.m> row = new ArrayList<com.c.m>();
		com.c.m c = CellFactory.createCell(pdfDocument, 0, true);
		String rName = report.getReportName();
		if (!TextUtils.isEmpty(rName)) {
			if (underline) {
				c.a(CellFactory.truncateText(rName, w, pdfDocument));
				row.add(c);
				data.add(row);
			} else {
				// The name is split using widths measured at bodyFontSize, then drawn at fontSize.
				// The font is switched back before the cells are filled.
				pdfDocument.a(bodyFontSize);
				
				String[] rNameArray = CellFactory.splitText(rName, w, pdfDocument);
				pdfDocument.a(fontSize);
				
				c.a(rNameArray[0]);
				row.add(c);
				data.add(row);
				if(rNameArray.length>1){
					for(int i=1; i<rNameArray.length; i++){
						row = new ArrayList<com.c.m>();
						c = CellFactory.createCell(pdfDocument, 0, true);
						c.a(rNameArray[i]);
						row.add(c);
						data.add(row);
					}
				}
			}

			table.a(data);
			table.a(0.0);
			table.a(x, y);
			table.a(0, w);

			return table.a(canvas).b()+margin;
		}
		else
			return y;
	}
	
	/**
	 * Draws the map tile with a frame and a caption line, and returns the y below the caption plus
	 * margin. With no tile, an empty frame of mapWidth by mapHeight stands in, and the same height
	 * below it is reserved.
	 */
	private double drawMap2(com.c.y canvas, double x, double y, int pageNumber) throws Exception{
		if(debug) Log.v(logTag, "drawMap()");
		
		pdfDocument.a(tableFontSize);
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
			com.c.f map = new com.c.f();
			int w = mapWidth;
			int h = mapHeight;
			map.b(w, h);
			map.a(x, y);
			map.a(canvas);
			return y+h + pdfDocument.c() + margin;
		}
		else{
			String mapLevel = context.getString(R.string.report_map_level);
			@SuppressWarnings("unused")
			String markerStep = context.getString(R.string.report_marker_step);
			File f = new File(mapTile.getUrl());
			BufferedInputStream mapIS = new BufferedInputStream(new FileInputStream(f));
			com.c.s map = new com.c.s(pdfWriter, mapIS, 2);
			// The tile is scaled to exactly mapWidth, so its height h follows the tile's aspect
			// ratio.
			map.a(mapWidth/map.a());
			double h = map.b();
			map.a(x, y);
			map.a(canvas);

			com.c.f pg = new com.c.f();
			pg.b(mapWidth, h);
			pg.a(x, y);
			pg.a(canvas);

			mapIS.close();
			
			String fileName = mapTile.getName();
			float zoomLevel = mapTile.getScale();
			String zoomText = String.valueOf(Math.round(zoomLevel));
			String comment = fileName+" ("+mapLevel+" "+zoomText+")";
			
			com.c.ag note = new com.c.ag(pdfDocument, comment);
			note.a(x, y+h+pdfDocument.c());
			note.a(canvas);

			return y+h+pdfDocument.c()+margin;
		}
	}
	
	/**
	 * Draws one text box that joins every non-empty photo comment on the page as "[n] comment; ".
	 * Numbering matches the photo numbers in the table and on the thumbnails.
	 */
	private double drawPhotoComments(com.c.y canvas, int page, double y){
		
		com.c.f map = new com.c.f();
		double width = contentAreaWidth-mapWidth-margin;
		map.b(width, rowHeight);
		map.a(leftMargin, y);
		map.a(canvas);
		
		// Комменты и номера
		StringBuilder commentSB = new StringBuilder();
		int photosCount = report.getPage(page).getMapType();
		for(int i=0; i<photosCount; i++){
			String photo = report.getPhotoPath(page, i);
			GeoPhoto geoPhoto = geoPhotoStore.getPhoto(photo);
			String comment = geoPhoto.getComment();
			if(comment!=null && comment.length()>0){
				// For example, with 8 photos per page, photo 2 on page 1 gets number 8*1+2+1 = 11.
				int number = photosPerPage*page+i+1;
				String s = "["+String.valueOf(number)+"] "+comment+"; ";
				commentSB.append(s);
			}
		}
		String comment = commentSB.toString();
		
		ArrayList<String> rows = new ArrayList<String>(1);
		rows.add(comment);
		pdfDocument.a(tableFontSize);
		com.c.af pb = CellFactory.createTextBox(canvas, rows, width, rowHeight, pdfDocument);
		pb.a(leftMargin+2, y);
		pb.b(canvas);
		
		return y+rowHeight+margin;
	}
	
	/**
	 * Draws the data table for one report page at (x, y). When the table does not fit, the rows
	 * after the break are moved into a new table, and that table is drawn recursively at the top
	 * of the next column. When moving to the next column means leaving the right column, a new PDF
	 * page is started first. Returns the canvas the table finally ends on, so the caller keeps
	 * drawing there.
	 */
	private com.c.y drawContentTable2(com.c.y canvas, int page, com.c.ae table, double x, double y) throws Exception{
		if(debug) Log.v(logTag, "drawContentTable() page = "+page);
		
		pdfDocument.a(tableFontSize);
		
		List<List<com.c.m>> dataCells = new ArrayList<List<com.c.m>>();

		// The table is null only on the first call for a report page. Recursive calls pass in the
		// overflow rows and keep tableStartRow and tableEndRow from the previous call.
		if(table==null){
			table = new com.c.ae(pdfDocument, pdfDocument);
			List<com.c.m> headerCells = getDataTableHeader2();
			dataCells.add(headerCells);
			Collection<List<com.c.m>> dataRows = getDataTableData2(page, report.getPage(page).getMapType());
			
			dataCells.addAll(dataRows);
			table.a(dataCells);
			tableStartRow = 0;
			tableEndRow = dataCells.size()-1;
		}

		table.b(1.0);
		table.a(x, y); 
		measureDataTable(table);
		com.c.y page2;
		com.c.ae newTable;
		
		// This draws the table, and it has to happen before table.b() and table.c() are checked:
		// those report whether it overflowed and where it was cut.
		currentY = table.a(canvas).b()+margin;
		if(table.b()){
			int separator = table.c();
			tableEndRow = separator-1;
			// Icons and marker squares are laid out by row height from y. They have to use the row
			// range that actually landed on this canvas.
			drawGsdIcons(canvas, page, tableStartRow, tableEndRow, x, y);
			if(pageSize==PageSize.A4)
				drawMarkerColors2(canvas, tableStartRow, tableEndRow, x, y);
			
			int size = dataCells.size();
			List<List<com.c.m>> overFlowRows = new ArrayList<List<com.c.m>>();
			// The new start index is separator-1 because row 0 is the header. It keeps icon and
			// marker rows in step with photo indices on the continued part.
			tableStartRow = separator-1;
			tableEndRow = size-1;
			if(size>separator){
				for(int i=separator; i<size; i++)
					overFlowRows.add(table.a(i));
				table.a(overFlowRows);
			}
			
			if(overFlowRows!=null){
				newTable = new com.c.ae(pdfDocument, pdfDocument);
				newTable.a(overFlowRows);
				
				// Overflow from the right column goes to the left column of a new page. Overflow
				// from the left column moves to the right column of the same canvas.
				if(currentColumnX==centerColumnX){
					switchColumn();
					page2 = new com.c.y(pdfWriter, pageMediaBox);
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
		// The start row is reset so that the next report page's table counts its rows from its
		// header again.
		tableStartRow=0;
		return canvas;
	}

	/**
	 * Builds one 13-cell row per photo, in the column order of getDataTableHeader2. A photo
	 * without geo data gets its number and name followed by 9 empty cells, so that every row keeps
	 * the same column count.
	 */
	private Collection<List<com.c.m>> getDataTableData2(int page, int photosOnThisPage){
		if(debug) Log.v(logTag, "getDataTableData()");
		
		pdfDocument.a(tableFontSize);
		List<List<com.c.m>> data = new ArrayList<List<com.c.m>>();
		for(int i=0; i<photosOnThisPage; i++){
			List<com.c.m> row = new ArrayList<com.c.m>();
			String photo = report.getPhotoPath(page, i);
			GeoPhoto geoPhoto = geoPhotoStore.getPhoto(photo);
			GeoSpatialData geoData = GeosPhotoUtils.getGeoData(geoPhoto);
			
			int number = photosPerPage*page+i+1; // Номер начинается с нуля, поэтому нужно добавить 1

			CellFactory.addEmptyCell(row, pdfDocument);
			com.c.m c0 = CellFactory.createCell(pdfDocument, 1, false);
			c0.a(String.valueOf(number));
			row.add(c0);

			CellFactory.addEmptyCell(row, pdfDocument);
			com.c.m c1 = CellFactory.createCell(pdfDocument, 1, false);
			double w = columnWidths[3];
			String name = geoPhoto.getName();
			String shortName = CellFactory.shortenText(name, w-6, pdfDocument);
			c1.a(shortName);
			row.add(c1);

			if(geoData==null){				
				CellFactory.addEmptyCells(row, 9, pdfDocument);

				data.add(row);
			}
			else{
				if(GeoUtils.isValidCoordinate(geoData.getLatitude(), geoData.getLongitude())){
					String lat = CoordinateFormatter.formatCoordinateWithAccuracy(geoData.getLatitude(), geoData.getLocationAccuracy());
					String lon = CoordinateFormatter.formatCoordinateWithAccuracyText(geoData.getLongitude(), geoData.getLocationAccuracy());
					
					com.c.m c2 = CellFactory.createCell(pdfDocument, 1, false);
					c2.a(lat);
					row.add(c2);
					
					com.c.m c3 = CellFactory.createCell(pdfDocument, 1, false);
					c3.a(lon);
					row.add(c3);
				}
				else
					CellFactory.addEmptyCells(row, 2, pdfDocument);

				// An altitude of zero or less leaves the cell empty instead of printing a value.
				if(geoData.getAltitude()>0){
					String altitude = CoordinateFormatter.formatAltitude(geoData.getAltitude());
					com.c.m c4 = CellFactory.createCell(pdfDocument, 1, false);
					c4.a(altitude);
					row.add(c4);
				}
				else{
					CellFactory.addEmptyCell(row, pdfDocument);
				}

				String azimuth = CoordinateFormatter.formatDegrees(geoData.getAzimuth());
				com.c.m c5 = CellFactory.createCell(pdfDocument, 1, false);
				c5.a(azimuth);
				row.add(c5);

				String pitch = CoordinateFormatter.formatDegreesRounded(geoData.getPitch());
				com.c.m c6 = CellFactory.createCell(pdfDocument, 1, false);
				c6.a(pitch);
				row.add(c6);

				String roll = CoordinateFormatter.formatDegreesInt(geoData.getRoll());
				com.c.m c7 = CellFactory.createCell(pdfDocument, 1, false);
				c7.a(roll);
				row.add(c7);

				if(geoData.getHorizontalViewAngle()>0){
					String hva = CoordinateFormatter.formatAzimuth(geoData.getHorizontalViewAngle());
					com.c.m c8 = CellFactory.createCell(pdfDocument, 1, false);
					c8.a(hva);
					row.add(c8);
				}
				else{
					CellFactory.addEmptyCell(row, pdfDocument);
				}

				if(geoData.getVerticalViewAngle()>0){
					String vva = CoordinateFormatter.formatAzimuthText(geoData.getVerticalViewAngle());
					com.c.m c9 = CellFactory.createCell(pdfDocument, 1, false);
					c9.a(vva);
					row.add(c9);
				}
				else{
					CellFactory.addEmptyCell(row, pdfDocument);
				}

				String zoom = CoordinateFormatter.formatZoom(geoData.getZoom());
				com.c.m c10 = CellFactory.createCell(pdfDocument, 1, false);
				c10.a(zoom);
				row.add(c10);

				data.add(row);
			}
		}
		return data;
	}

	private List<com.c.m> getDataTableHeader2(){
		if(debug) Log.v(logTag, "getDataTableHeader()");
		
		List<com.c.m> row = new ArrayList<com.c.m>();

		pdfDocument.a(tableFontSize);
		CellFactory.addEmptyCell(row, pdfDocument);
		
		com.c.m c1 = CellFactory.createCell(pdfDocument, 1, false);
		c1.a(context.getString(R.string.report_table_number));
		row.add(c1);
		
		com.c.m c2 = CellFactory.createCell(pdfDocument, 1, false);
		c2.a(context.getString(R.string.report_table_type));
		row.add(c2);
		
		com.c.m c3 = CellFactory.createCell(pdfDocument, 1, false);
		c3.a(context.getString(R.string.report_table_name));
		row.add(c3);
		
		com.c.m c4 = CellFactory.createCell(pdfDocument, 1, false);
		c4.a(context.getString(R.string.report_table_latitude));
		row.add(c4);
		
		com.c.m c5 = CellFactory.createCell(pdfDocument, 1, false);
		c5.a(context.getString(R.string.report_table_longitude));
		row.add(c5);
		
		com.c.m c6 = CellFactory.createCell(pdfDocument, 1, false);
		c6.a(context.getString(R.string.report_table_altitude));
		row.add(c6);

		com.c.m c7 = CellFactory.createCell(pdfDocument, 1, false);
		c7.a(context.getString(R.string.report_table_azimuth));
		row.add(c7);
		
		com.c.m c8 = CellFactory.createCell(pdfDocument, 1, false);
		c8.a(context.getString(R.string.report_table_pitch));
		row.add(c8);
		
		com.c.m c9 = CellFactory.createCell(pdfDocument, 1, false);
		c9.a(context.getString(R.string.report_table_roll));
		row.add(c9);
		
		com.c.m c10 = CellFactory.createCell(pdfDocument, 1, false);
		c10.a(context.getString(R.string.report_table_hva));
		row.add(c10);
		
		com.c.m c11 = CellFactory.createCell(pdfDocument, 1, false);
		c11.a(context.getString(R.string.report_table_vva));
		row.add(c11);
		
		com.c.m c12 = CellFactory.createCell(pdfDocument, 1, false);
		c12.a(context.getString(R.string.report_table_zoom));
		row.add(c12);

		return row;
	}

	private void drawBitmap(Bitmap b, double x, double y, com.c.y canvas) throws Exception{
		ByteArrayInputStream ms = BitmapUtils.toPngStream(b);
		com.c.s img = new com.c.s(pdfWriter, ms, 2);
		img.a(0.5);
		img.a(x, y);
		img.a(canvas);
		ms.close();
	}

	/**
	 * The table must have exactly 13 columns, matching columnWidths for the current page size.
	 */
	private void measureDataTable(com.c.ae table){
		if(debug) Log.v(logTag, "mesureDataTable()");
		
		table.a(0, columnWidths[0]);
		table.a(1, columnWidths[1]);
		table.a(2, columnWidths[2]);
		table.a(3, columnWidths[3]);
		table.a(4, columnWidths[4]);
		table.a(5, columnWidths[5]);
		table.a(6, columnWidths[6]);
		table.a(7, columnWidths[7]);
		table.a(8, columnWidths[8]);
		table.a(9, columnWidths[9]);
		table.a(10, columnWidths[10]);
		table.a(11, columnWidths[11]);
		table.a(12, columnWidths[12]);
	}

	private void drawCoverPageLeftField(com.c.y canvas){
		if(debug) Log.v(logTag, "drowCoverPageLeftField()");

		int c = context.getResources().getColor(R.color.geos_color);
		int r = Color.red(c);
		int g = Color.green(c);
		int b = Color.blue(c);
		int[] rgb = {r, g, b};
		com.c.f bg = new com.c.f();
		bg.a(rgb);
		bg.a(0.0, topMargin);
		bg.b(coverFieldWidth, coverFieldHeight);
		bg.a(true);
		bg.a(canvas);
	}

	private void drawCoverPagePhotos2(com.c.y canvas, double y) throws Exception{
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

	private void drawCoverInfoTable(com.c.y canvas, double w, double x) throws Exception{

		pdfDocument.a(tableFontSize);
		com.c.ae infoTable = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> data = new ArrayList<List<com.c.m>>();

		List<com.c.m> row = new ArrayList<com.c.m>();
		
		com.c.m c1 = CellFactory.createCell(pdfDocument, 1, false);
		c1.g.d = false;
		row.add(c1);

		com.c.m c2 = CellFactory.createCell(pdfDocument, 1, false);
		c2.g.c = false;
		String obj = report.getObject();
		
		String objectColon = context.getString(R.string.report_author_colon);
		if(obj==null)
			obj="";
		String cellText = objectColon+obj;
		c2.a(cellText);
		row.add(c2);

		com.c.m c3 = CellFactory.createCell(pdfDocument, 1, false);
		c3.g.d = false;
		row.add(c3);

		com.c.m c4 = CellFactory.createCell(pdfDocument, 0, false);
		c4.g.c = false;
		
		String photosColon = context.getString(R.string.report_photos_colon);
		String datesColon = context.getString(R.string.report_dates_range_colon);
		String coverageColon = context.getString(R.string.report_coverage_colon);
		StringBuilder sb = new StringBuilder();
		sb.append(photosColon+report.getPhotoCount());
		if (dateRange != null)
			sb.append("; "+datesColon+dateRange);
		if (!TextUtils.isEmpty(coverage))
			sb.append("; "+coverageColon+coverage);
		c4.a(sb.toString());
		row.add(c4);

		com.c.m c5 = CellFactory.createCell(pdfDocument, 1, false);
		c5.g.d = false;
		row.add(c5);

		String date = DateUtils.formatNow("dd.MM.yy HH:mm");
		com.c.m c6 = CellFactory.createCell(pdfDocument, 0, false);
		c6.g.c = false;
		c6.a(date);
		row.add(c6);

		data.add(row);

		infoTable.a(data);
		infoTable.a();
		infoTable.b(0.0);
		infoTable.a(x, contentHeight-2*pdfDocument.c()-3);

		// The columns are: 2pt spacer, 25% for the object, 2pt spacer, the remainder, 2pt spacer,
		// and 80pt for the date. For example, w=400 gives 100, then 400-100-80-6 = 214 for the
		// middle column.
		double w1 = w/100*25;
		infoTable.a(0, 2.0);
		infoTable.a(1, w1);
		infoTable.a(2, 2.0);
		double w3 = 80;
		infoTable.a(3, w-w1-w3-6);
		infoTable.a(4, 2.0);
		infoTable.a(5, w3);
		
		infoTable.a(canvas);
	}
		
	private void drawReportComment2(com.c.y canvas, double fontSize, double w, double h, double x, double y){
		if(debug) Log.v(logTag, "drawReportComment()");

		com.c.f bg = new com.c.f();
		bg.b(w, h);
		bg.a(x, y);
		bg.a(canvas);

		pdfDocument.a(fontSize);
		
		String comment;
		if(coverMode)
			comment = report.getComment();
		else{
			comment = report.getDate();
		}
		
		ArrayList<String> rows = new ArrayList<String>(1);
		rows.add(comment);

		com.c.af pb = CellFactory.createTextBox(canvas, rows, w, h, pdfDocument);
		pb.a(x+2, y);
		pb.b(canvas);
	}

	private void drawPageNumber(com.c.y canvas, int pageNumber, double x, double y){
		
		pdfDocument.a(headerFontSize);
		double y2 = y+pdfDocument.d();
		String text = String.format(context.getString(R.string.report_page)+" %d", pageNumber);
		com.c.ag c = new com.c.ag(pdfDocument, text);
		c.a(x, y2);
		c.a(canvas);
	}
	
	/**
	 * Draws a 6x6 colour square for each table row from start to end-1, vertically centred in the
	 * row. When start is 0, the header row is skipped first.
	 */
	private void drawMarkerColors2(com.c.y canvas, int start, int end, double x0, double y0){
		if(debug) Log.v(logTag, "drawMarkerColors()");

		pdfDocument.a(tableFontSize);
		double y3 = pdfDocument.c()+2;
		if(start==0)
			y0+=y3;
		double fix = (y3-6)/2;
		int j=0;
		double x = x0+2;
		for(int i=start; i<end; i++){ 
			int[] rgb = GeoMapOverlays.getRgbByIndex(i);
			double y = y0+j*y3+fix;
			com.c.f pg = new com.c.f();
			pg.a(x, y);
			pg.b(6.0, 6.0);
			pg.a(rgb);
			pg.a(true);
			pg.a(canvas);
			j++;
		}		
	}
	
	/**
	 * Draws one thumbnail in a frame, with a filled corner triangle holding the photo number. On
	 * A4 the triangle colour depends on the row index; on A3 a single light red is used.
	 */
	private void drawPhotoRow(com.c.y canvas, int page, int row, double w, double h, double x0, double y0) throws Exception{
		int[] rgbGeos = null;
		switch(pageSize){
		case A3: rgbGeos = new int[]{Color.red(GeoMapOverlays.COLOR_RED_LIGHT), Color.green(GeoMapOverlays.COLOR_RED_LIGHT), Color.blue(GeoMapOverlays.COLOR_RED_LIGHT)}; break;
		case A4: rgbGeos = GeoMapOverlays.getRgbByIndex(row); break;
		}
		
		String photoPath = report.getPhotoPath(page, row);
		GeoPhoto geoPhoto = geoPhotoStore.getPhoto(photoPath);
		
		com.c.f pg = new com.c.f();
		pg.a(x0, y0);
		pg.b(w, h);
		pg.a(canvas);
		
		int imNo = photosPerPage*page+row+1;
		String imNo2 = String.valueOf(imNo);
		drawPhotoThumbnail(geoPhoto, canvas, w, h, x0, y0);
		
		com.c.aa p = new com.c.aa();
		com.c.ab p1 = new com.c.ab(x0, y0);
		p.a(p1);
		com.c.ab p2 = new com.c.ab(x0+23, y0);
		p.a(p2);
		com.c.ab p3 = new com.c.ab(x0, y0+23);
		p.a(p3);
		p.a(true);
		p.a(rgbGeos);
		p.b(true);
		p.a(canvas);
		
		pdfDocument.a(tableFontSize);
		com.c.ag c = new com.c.ag(pdfDocument, imNo2);
		// Номер по центру треугольника
		double tx = (x0+x0+23+x0)/3;
		double ty = (y0+y0+y0+23)/3;
		double sw = pdfDocument.a(imNo2);
		tx-=sw/2; 
		c.a(tx, ty);
		c.a(canvas);
	}
		
	/**
	 * Draws a source icon centred in the type column for each row from start to end-1. Only
	 * gsdType 0 and 1 have icons; other values leave the cell blank.
	 */
	private void drawGsdIcons(com.c.y canvas, int page, int start, int end, double x0, double y0) throws Exception{
		
		pdfDocument.a(tableFontSize);
		double h = 2+pdfDocument.c();
		double w = columnWidths[2];

		// Масштаб картинок
		float scale = imageScale;
		
		if(start==0){
			y0+=h;				
		}
		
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
					com.c.s pi = new com.c.s(pdfWriter, img, 2);
					pi.a(scale);
					double imgH = pi.b();
					double cx = (w-pi.a())/2;
					double cy = (h-imgH)/2;
					double hFull = j*h;
					pi.a(x+cx, y0+hFull+cy);
					pi.a(canvas);
				}
			}
			j++;
		}
	}
	
	/**
	 * The bitmap is loaded at twice the box size, because drawBitmap scales images by 0.5.
	 * Landscape images are scaled to cover the box and centre-cropped. Portrait images are scaled
	 * to fit and centred, so they are not cropped.
	 */
	private void drawPhotoThumbnail(GeoPhoto geoPhoto, com.c.y canvas, double w, double h, double x0, double y0) throws Exception{
		
		float w2 = (float) (2*w);
		float h2 = (float) (2*h);

		File f = new File(geoPhoto.getPath());
		Bitmap photo = BitmapUtils.loadScaledBitmap(f, (int)w2, (int)h2);
		photo = BitmapUtils.rotateBitmap(photo, geoPhoto.getImageInfo().getOrientation());

		float w3 = photo.getWidth();
		float h3 = photo.getHeight();
		float scaleX = (float)w2/w3;
		float scaleY = (float)h2/h3;

		if(w3>=h3){
			if(scaleX>=scaleY){
				Matrix matrix = new Matrix();
				matrix.preScale(scaleX, scaleX);
				// This is the source height that maps to the box height after scaling. Cropping it
				// from the centre fills the box exactly.
				float cropF = h2/scaleX;
				float cropY = (h3-cropF)/2;
				
				Bitmap cropped = Bitmap.createBitmap(photo, 0, (int)cropY, (int)w3, (int)cropF, matrix, true);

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
			float scale = Math.min(scaleY, scaleX);
			Matrix matrix = new Matrix();
			matrix.preScale(scale, scale);
			Bitmap cropped = Bitmap.createBitmap(photo, 0, 0, (int)w3, (int)h3, matrix, true);
			// The 0.5 factor matches the scale used in drawBitmap, so the offset centres the drawn
			// size rather than the bitmap's pixel size.
			drawBitmap(cropped, x0+(w-cropped.getWidth()*0.5f)/2, y0+(h-cropped.getHeight()*0.5f)/2, canvas);
		}
	}
	
	/**
	 * Draws one main-report page in this order: logo, info header, title, map, comments box, photo
	 * grid. rowHeight is recalculated so that the comments box ends where the map column ends.
	 */
	private void drawPage(ReportPage reportPage, int page) throws Exception{
		pageDrawing = true;
		com.c.y canvas = new com.c.y(pdfWriter, pageMediaBox);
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
	 * Scales the logo to fit inside imageBoxWidth by imageBoxHeight without changing its aspect
	 * ratio. Returns the y below the logo box plus margin, and that y is reserved even when there
	 * is no logo.
	 */
	private int drawLogo(com.c.y canvas, double x) throws Exception{
		if(logoBitmap!=null){
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			logoBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			ByteArrayInputStream bistream = new ByteArrayInputStream(byteArray);
			com.c.s logoImage = new com.c.s(pdfWriter, bistream, 2);
			double k = Math.min(imageBoxWidth/logoImage.a(), imageBoxHeight/logoImage.b());
			logoImage.a(k);
			logoImage.a(x, topMargin);
			logoImage.a(canvas);
		}
		return topMargin+imageBoxHeight+margin;
	}

	/**
	 * Draws the footer line: file name with "(page/total)", then the device name and app version
	 * in a right-hand cell. The first column is sized to its own text, and the second takes the
	 * rest of w.
	 */
	private void drawPageFooter(com.c.y canvas, int pageIndex, double w, double x) throws Exception{
		
		pdfDocument.a(tableFontSize);
		double h = pdfDocument.c();
		// Файл
		String file = report.getFileName();
		file+=String.format(" (%d/%d)", pageIndex+1, pages.size());
		// Форма
		ReportForm.getFormName(report.getFormType());
		String formName = DeviceUtils.getDeviceName();
		String appVersion = AppInfo.getFullVersion();
		com.c.ae footerTable = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> data = new ArrayList<List<com.c.m>>();

		List<com.c.m> row = new ArrayList<com.c.m>();
		com.c.m c1 = CellFactory.createCell(pdfDocument, 0, true);
		c1.a(file+"; ");
		row.add(c1);

		com.c.m c2 = CellFactory.createCell(pdfDocument, 2, true);
		c2.a(formName+" "+appVersion);
		row.add(c2);

		data.add(row);

		footerTable.a(data);
		footerTable.a();
		footerTable.b(0.0);
		footerTable.a(x, contentHeight-h);

		com.c.m tc = footerTable.a(0, 0);
		double w1 = tc.b();
		footerTable.a(0, w1);
		footerTable.a(1, w-w1);

		footerTable.a(canvas);
	}
	
	/**
	 * Lays out one numbered table per report page under a heading, filling the right column first
	 * and then the left, and opening new pages as needed. Page labels are drawn in a second pass,
	 * once the count of pages before them is fixed.
	 */
	private void drawContentTables2(com.c.y canvas2) throws Exception{
		if(debug) Log.v(logTag, "drawContentTables()");
		
		pdfDocument.a(bodyFontSize);
		String contentText = context.getString(R.string.report_content_colon);
		com.c.ag content = new com.c.ag(pdfDocument, contentText);
		content.a(centerColumnX, topMargin+pdfDocument.c());
		content.a(canvas2);

		pdfDocument.a(headerFontSize);
		double y = topMargin+pdfDocument.c()+margin;
		currentColumnX = centerColumnX;
		currentY = y;
		ArrayList<Double> ys = new ArrayList<Double>();
		ArrayList<Double> xs = new ArrayList<Double>();
		com.c.y page;
		// This local list records the canvas each table starts on. It shadows the field, and
		// this.pages is used for the real page list.
		ArrayList<com.c.y> pages = new ArrayList<com.c.y>();

		page = canvas2;
		int tables = report.getPageCount();

		pdfDocument.a(tableFontSize);
		double bottomLimit = contentHeight-2*pdfDocument.c()-3;

		pdfDocument.a(headerFontSize);
		double dy = pdfDocument.d();
		pdfDocument.a(tableFontSize);
		double dy2 = pdfDocument.c();
		
		for(int i=0; i<tables; i++){
			double tableTotalHeight = dy+margin+dy2;
			// A new table starts only if at least its label, the margin and one table row fit
			// above bottomLimit. bottomLimit leaves room for the two-line footer and info table.
			boolean bottomReached = currentY+tableTotalHeight>bottomLimit;
			
			if(bottomReached){
				currentY = topMargin;

				if(currentColumnX==centerColumnX){
					switchColumn();
					// Создать новую страницу
					page = new com.c.y(pdfWriter, pageMediaBox);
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

			page = drawContentTable2(page, i, null, currentColumnX, y);
		}

		// Нумеровать каждую таблицу
		for(int i=0; i<pages.size(); i++){
			com.c.y p = pages.get(i);
			double x = xs.get(i);
			y = ys.get(i);
			// Table i is labelled with the number of pages already created plus i+1. For example,
			// with 2 pages created, the first table is labelled 3. This matches the main-report
			// pages that follow, because they are appended in the same order.
			int num = this.pages.size()+i+1;
			drawPageNumber(p, num, x, y);
		}
	} 

	/**
	 * Lays out the photos in a grid below y. Columns come from photosPerPage, with 6pt gaps. Only
	 * 60, 15, 8 and 6 are handled; for any other value the width, height and photosPerRow stay at
	 * their initial values.
	 */
	private int drawPhotoRows(com.c.y canvas, int rowsOnThisPage, int page, double y) throws Exception{
		
		double photoWidth = 0;
		double photoHeight = 0;
		pdfDocument.a(tableFontSize);
		double photosAreaHeight = contentHeight-2*pdfDocument.c()-10-y; // 2 строки
		double photoDelta = 6;
		int photosPerRow = -1;

		switch(photosPerPage){
		case 60:
			photosPerRow = 10;
			// For example, if contentAreaWidth is 500, 10 columns with 9 gaps of 6 give
			// (500-54)/10 = 44.6 per photo.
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
	 * The margins are fixed at 14pt on top, right and bottom and 42pt on the left. contentWidth
	 * and contentHeight are therefore the right and bottom edges of the content, not sizes.
	 */
	private void initPageLayout(){
		pageSize = report.getPageSize();
		switch(pageSize){
		case A3: pageMediaBox = com.c.a_2.b; break;
		case A4: pageMediaBox = com.c.b.b; break;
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
	
	private void initCoverLayout(){
		switch(pageSize){
		case A4:
			// Общие
			margin = 20;
			this.leftColumnX = leftMargin;
			// The left column is shifted left by half of a 27pt gutter, so the right column starts
			// at the middle of the content area minus that half.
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

	private void initContentLayout(){
		switch(pageSize){
		case A4: 
			// Общие
			this.margin = 8;
			this.leftColumnX = leftMargin; 
			// Here the right column starts half a gutter past the middle, unlike on the cover. The
			// map fills that column at a 4:3 ratio.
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

	private void drawCoverPage2() throws Exception{
		if(debug) Log.v(logTag, "drawCoverPage()");
		
		coverMode = true;
		initCoverLayout();

		com.c.y coverPage = new com.c.y(pdfWriter, pageMediaBox);
		pages.add(coverPage);
		drawCoverPageLeftField(coverPage);
		double imageY = drawLogo(coverPage, centerColumnX);
		double titleY = drawReportName2(coverPage, bodyFontSize, rightColumnWidth, centerColumnX, imageY, false);
		double infoHeaderY = drawInfoHeader2(coverPage, headerFontSize, centerColumnX, titleY);

		drawCoverPagePhotos2(coverPage, infoHeaderY);
		
		pdfDocument.a(tableFontSize);
		double h = pdfDocument.c();
		double commentsY = contentHeight-h*2-10;
		drawReportComment2(coverPage, tableFontSize, rightColumnWidth, rowHeight, centerColumnX, commentsY-rowHeight);
		coverMode = false;
	}
	
	private void drawContentTablePages2() throws Exception{
		if(debug) Log.v(logTag, "drawContentTablePages()");
		
		contentMode = true;
		initContentLayout();

		com.c.y contentPage = new com.c.y(pdfWriter, pageMediaBox);
		pages.add(contentPage);
		
		double mapHeaderY = drawReportName2(contentPage, bodyFontSize, rightColumnWidth, leftColumnX, topMargin, true);
		double commentY = drawInfoHeader2(contentPage, headerFontSize, leftColumnX, mapHeaderY);
		
		double commentsInfoY = drawMap2(contentPage, leftColumnX, commentY, 0);
		
		// Подсчитать длину под комментарии
		pdfDocument.a(tableFontSize);
		double h = pdfDocument.c();
		rowHeight = (int) (contentHeight-h*2-10-commentsInfoY);

		drawReportComment2(contentPage, headerFontSize, rightColumnWidth, rowHeight, leftColumnX, commentsInfoY);

		drawContentTables2(contentPage);
		contentMode = false;
	}
	
	/**
	 * Toggles between the two column x positions. Any other value of currentColumnX is left
	 * unchanged, so callers must keep it set to exactly one of them.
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
	 * in which case the partial file is deleted and the listener gets onError. Pages are drawn in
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
			pdfWriter = new com.c.w(fos2);

    		String objectName = report.getObject();
    		if(!TextUtils.isEmpty(objectName))
    			pdfWriter.a(objectName);

			photosPerPage = report.getPhotosPerPage();

			String pattern = "dd.MM.yy";
			dateRange = GeosPhotoUtils.getDateRange(report.getPhotoPaths(), pattern);
			coverage = GeosPhotoUtils.getPhotosArea(report.getPhotoPaths());
			
			// Логотип
			logoBitmap = CellFactory.createLogoBitmap(report.getOrganization(), 4);
			
			// The font is read from the app assets, and every text width measured through
			// pdfDocument depends on it. The font size passed here is -1; the real size is set
			// before each block of text through pdfDocument.a(size).
			BufferedInputStream fis = new BufferedInputStream(context.getAssets().open("DroidSans.ttf"));
			int fontSize = -1;
			pdfDocument = new com.c.q(pdfWriter, fis, fontSize, true);
			
			if(listener!=null)
				listener.onProgress(0, report.getPageCount());
			
			// initPageLayout must come first. It fixes pageMediaBox, the margins and the content
			// sizes that every later layout is derived from.
			initPageLayout();
			drawCoverPage2();
			drawContentTablePages2();
			
			// total counts the cover and contents pages already in pages plus one page per report
			// page. Extra pages added by table overflow before this point are included, but none
			// are added after it.
			int total = pages.size()+report.getPageCount();
			if(listener!=null)
				listener.onProgress(pages.size(), total);
			
			initMetrics();
			
			// initMetrics must run before this loop. The cover and contents layouts set margin,
			// font sizes and mapWidth to other values, and drawPage relies on the main-report
			// ones.
			for(int i=0; i<report.getPageCount(); i++){
				drawPage(report.getPage(i), i);
				if(listener!=null)
					listener.onProgress(pages.size(), total);
			}

			// Footers and info tables go on only after every page exists, so that pages.size() in
			// the "(n/total)" footer text is final.
			com.c.y coverPage = pages.get(0);
			drawPageFooter(coverPage, 0, coverWidth, coverLeftX);
			drawCoverInfoTable(coverPage, coverWidth, coverLeftX);

			for(int i=1; i<pages.size(); i++){
				com.c.y page = pages.get(i);
				drawPageFooter(page, i, contentAreaWidth, leftMargin);
				drawCoverInfoTable(page, contentAreaWidth, leftMargin);
			}
			
			pdfWriter.f();
		}
		catch(Exception e){
			e.printStackTrace();
			// The file may be incomplete at this point, so it is removed and file is set to null,
			// leaving no broken report behind.
			file.delete();		
			if(listener!=null)
				listener.onFailed();
			file = null;			
		}
		finally{
			// The stream is closed on both the success path and the failure path. A close error is
			// ignored so that it cannot hide the result.
			try { if(fos2!=null) fos2.close(); } catch(IOException ioe) {}
		}

		return file;
	}
	
	public void setListener(ReportProgressListener listener){
		this.listener = listener;
	}
}
