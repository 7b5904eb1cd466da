/*
 * Renders a Report into a portrait A4 PDF in the report cache directory using PDFjet, with one PDF
 * page per report page. It returns the file, or null on failure. generate sets the layout
 * constants through setDefaults, opens the output file and the DroidSans font, and computes the
 * cover data (date range, coverage area, logo) once. It then calls drawPage for each page and
 * notifies the optional progress listener. drawPage stacks its blocks from top to bottom: logo,
 * project table beside the page table, the per-photo data table with colour markers and source
 * icons, optional map tiles, the photo grid, the comments box, and two rows at the bottom. Each
 * block returns the y where the next one starts, and all text shares the one pdfDocument font,
 * whose size each method sets before measuring or drawing.
 */
package ru.zalritia.geoscamera.report;

import android.content.Context;
import android.graphics.Bitmap;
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
import java.util.List;

import com.pdfjet.A4;
import com.pdfjet.Align;
import com.pdfjet.Border;
import com.pdfjet.Box;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.Path;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.Text;
import com.pdfjet.TextLine;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.geophoto.GeoPhotoCache;
import ru.zalritia.geoscamera.geophoto.GeoSpatialData;
import ru.zalritia.geoscamera.geophoto.GeoMapOverlays;
import ru.zalritia.geoscamera.geophoto.GeosPhotoUtils;
import ru.zalritia.geoscamera.util.ArrayUtils;
import ru.zalritia.geoscamera.util.AppInfo;
import ru.zalritia.geoscamera.util.BitmapUtils;
import ru.zalritia.geoscamera.util.CoordinateFormatter;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.DeviceUtils;
import ru.zalritia.geoscamera.util.GeoUtils;
import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Holds per-run state in fields, so generate must run setDefaults and fill the writer, font,
 * photosPerPage and cover fields before any drawing method runs.
 */
public class PortraitReportWriter {

	private final String	TAG		= "ReportPortrait";
	private final boolean	debug	= App.debugMode && false;

	// Отчет.
	protected Report			report;
	protected Context			context;
	/**
	 * Photo metadata for each path on a page is looked up in this shared cache.
	 */
	private GeoPhotoCache	photoStore;
	// Рисовалка в PDF.
	protected Font			pdfDocument;
	/**
	 * Pages, images and the font all attach to this writer, and closing it finishes the document.
	 * The pdfDocument font above is the single font for all text; its size is shared state, so
	 * every method sets the size it needs before calling stringWidth, getBodyHeight or drawing.
	 */
	protected PDF			pdfWriter;
	protected float[]		pageSize;

	// Задаем размеры шрифтов.
	private final int		fontSizeLarge		= 14;
	/**
	 * Sizes in points: small (8) for tables and captions, normal (10) for the project table and
	 * photo labels, medium (12) only for the comments block, large (14) only for the report name.
	 */
	protected final int		fontSizeNormal		= 10;
	protected final int		fontSizeSmall		= 8;
	private final int		fontSizeMedium		= 12;

	// Количество фоток на странице 1 - 2 - 4 - 6.
	protected int				photosPerPage;
	// Ключевые значения для рисования интерфейса.
	protected int				pageWidth, pageHeight;
	// Отступы.
	protected int				marginLeft, marginTop, rightEdge, bottomEdge;

	/**
	 * Derived sizes in points, set by setDefaults: photoBoxWidth and headerHeight bound the logo,
	 * titleWidth is the width of the right-hand page table, footerHeight is the height of the
	 * comments box, and tileWidth is half of contentWidth less one gap.
	 */
	protected int				contentWidth, gap, photoBoxWidth, headerHeight, tileWidth, tileHeight, titleWidth,
			footerHeight;
	// Обложка.
	private String			datesRange;
	/**
	 * Computed once in generate and repeated in the author row on every page; a null datesRange or
	 * an empty coverageArea is left out of that row.
	 */
	private String			coverageArea;
	private Bitmap			logo;
	// Обратная связь.
	private ReportProgressListener	reportProgressListener;


	////////////////////////////////////////////////////////////////////
	// ОБРАБОТКА
	////////////////////////////////////////////////////////////////////


	/** Конструктор */
	public PortraitReportWriter(Report report, Context context) {
		// Only stores references; no file, stream or font is opened until generate.
		super();
		// Задаем отчет.
		this.report = report;
		// Контекст приложения.
		this.context = context;
		// Кеш фоток.
		photoStore = GeoPhotoCache.getInstance();
	}


	/** Устанавливаем слушателя прогресса и ошибок генерации PDF. */
	public void setReportProgressListener(ReportProgressListener reportProgressListener) {
		// Optional; when it is null, generate runs without progress or failure callbacks.
		this.reportProgressListener = reportProgressListener;
	}


	////////////////////////////////////////////////////////////////////
	// ОБРАБОТКА - МЕТОДЫ.
	////////////////////////////////////////////////////////////////////


	/**
	 * Создаем файл PDF.
	 * 
	 * @return File или null при ошибке
	 */
	public File generate() {

		// Готовый отчет.
		File reportFile = null;

		// Задаем значения для рисовалки.
		setDefaults();

		report.getFile();
		// Папка для отчетов.
		File cacheDir = StorageDirs.getReportCacheDir();
		// Имя отчета.
		String fileName = report.getFileName();
		// PDF.
		File pdfFile = new File(cacheDir, fileName);

		if (debug) {
			Log.d(TAG, "Report File path = " + pdfFile.getAbsolutePath());
		}

		// Создание документа PDF.
		BufferedInputStream inputStream = null;
		// Declared outside the try so both streams can be closed after success or failure; null
		// means the stream was never opened.
		OutputStream outputStream = null;

		try {

			// Обертка для записи в файл PDF.
			outputStream = new BufferedOutputStream(new FileOutputStream(pdfFile));
			// Создание Рисовашки.
			pdfWriter = new PDF(outputStream);
			// Псевдоним файла.
			String fileObject = this.report.getObject();
			// Author metadata is set only for a non-empty value; null or an empty string leaves it
			// unset.
			if (!TextUtils.isEmpty(fileObject)) {
				this.pdfWriter.setAuthor(fileObject);
			}

			// Получаем ресурс Шрифта из Assets.
			inputStream = new BufferedInputStream(context.getAssets().open("DroidSans.ttf"));
			// Every text item in the document uses this one embedded font object, loaded from the
			// bundled TrueType asset.
			pdfDocument = new Font(pdfWriter, FontStream.fromTrueType(inputStream), true);

			// Количество фоток на странице.
			photosPerPage = report.getPhotosPerPage();

			// Диапазон дат.
			datesRange = GeosPhotoUtils.getDateRange(report.getPhotoPaths(), "dd.MM.yy");
			// Площадь съёмки.
			coverageArea = GeosPhotoUtils.getPhotosArea(report.getPhotoPaths());
			// Картинка лого-бренда.
			logo = CellFactory.createLogo(report.getOrganization(), 4);

			// Отладка вывода - Диапазон дат.
			if (debug) {
				Log.d(TAG, "Dates Range = " + datesRange);
			}

			// Отладка вывода - Область покрытия.
			if (debug) {
				Log.d(TAG, "Coverage Area = " + coverageArea);
			}

			// Сообщаем о начале.
			if (reportProgressListener != null) {
				// Inside the loop the zero-based index of the finished page is passed, so a
				// three-page report sends (0,3) here and then (0,3), (1,3), (2,3).
				reportProgressListener.onProgress(0, report.getPageCount());
			}

			// Цикл по страницам начиная с нулевой.
			for (int pageIndex = 0; pageIndex < report.getPageCount(); ++pageIndex) {
				// An exception from any page aborts the whole document and lands in the catch
				// below.
				drawPage(report.getPage(pageIndex), pageIndex);

				if (reportProgressListener != null) {
					reportProgressListener.onProgress(pageIndex, report.getPageCount());
				}
			}

			// Завершаем документ.
			pdfWriter.close();
			// Reached only when every page was drawn and close succeeded, so a non-null result
			// means a complete file.
			reportFile = pdfFile;

		} catch (Exception ex) {

			// On any failure the partial file is deleted and the method returns null.
			ex.printStackTrace();
			// Удаляем PDF потому что он бесполезен.
			pdfFile.delete();

			if (reportProgressListener != null) {
				reportProgressListener.onFailed();
			}
		}

		// Закрываем.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {}
		}

		// Errors while closing are ignored, because the result was already decided above.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {}
		}

		return reportFile;
	}


	/**
	 * Задаем умолчания.
	 * 
	 * @return void
	 */
	protected void setDefaults() {

		// A4.PORTRAIT is 595 x 842 points, giving pageWidth 595 and pageHeight 842.
		pageSize = A4.PORTRAIT;
		// Ширина страницы.
		pageWidth = (int) pageSize[0];
		// Высота страницы.
		pageHeight = (int) pageSize[1];

		// Установить обычные поля.
		marginLeft = 42;
		marginTop = 14;

		// Правая и нижняя границы.
		rightEdge = pageWidth - this.marginTop;
		// With A4, rightEdge = 595 - 14 = 581 and bottomEdge = 842 - 26 = 816, so contentWidth =
		// 581 - 42 = 539.
		bottomEdge = pageHeight - 26;

		// Ширина макета.
		contentWidth = rightEdge - this.marginLeft;

		// Установить обычные отступы.
		gap = 9;

		// Установить размеры частей.
		photoBoxWidth = 317;
		headerHeight = 36;
		// Integer division: (539 - 9) / 2 = 265; the height keeps a 4:3 ratio, 265 * 0.75 =
		// 198.75, truncated to 198.
		tileWidth = (contentWidth - gap) / 2;
		tileHeight = (int) (tileWidth * 0.75);

		// Name.
		titleWidth = 204;

		// Установить размеры комментов.
		footerHeight = 71;
	}


	/**
	 * Заголовок страницы.
	 * @param page
	 * @param pageIndex
	 */
	private void drawPageHeader(Page page, int pageIndex) throws Exception {

		// Название отчёта.
		String mainTitle = report.getFileName() + String.format(" (%d/%d)", pageIndex + 1, report.getPageCount());
		// Тип формы.
		String formLabel = ReportForm.getFormName(report.getFormType());

		// Builds a one-row borderless table placed at y = bottomEdge, just under the author row.
		// The left cell holds the file name with the page counter and the form name; the right
		// cell holds the device name and app version.
		String deviceTitle = DeviceUtils.getDeviceName();
		String version = AppInfo.getFullVersion();

		pdfDocument.setSize(fontSizeNormal);

		Table headerTable = new Table();
		List<List<Cell>> headerRows = new ArrayList<List<Cell>>();
		List<Cell> headerData = new ArrayList<Cell>();

		pdfDocument.setSize(fontSizeSmall);
		String versionString = deviceTitle + " " + version;

		Cell dateCell = CellFactory.createCell(pdfDocument, 2, true);
		dateCell.setText(versionString);

		// Measured at the small size set above, which is the size the cells were created with, so
		// the width matches what is drawn.
		double versionWidth = pdfDocument.stringWidth(versionString);

		// The left column gets whatever the version text leaves. The title alone is truncated to
		// that width minus the "; formLabel" suffix, so the form name stays whole and only the
		// title is shortened.
		double titleWidth = contentWidth - versionWidth;
		double titleWidth2 = titleWidth - pdfDocument.stringWidth("; " + formLabel);
		mainTitle = CellFactory.truncateText(mainTitle, titleWidth2, pdfDocument);

		Cell titleCell = CellFactory.createCell(pdfDocument, 0, true);
		titleCell.setText(mainTitle + "; " + formLabel);
		headerData.add(titleCell);

		headerData.add(dateCell);

		headerRows.add(headerData);

		headerTable.setData(headerRows);
		// The automatic widths are overridden just below by the two measured widths, which
		// together equal contentWidth.
		headerTable.autoAdjustColumnWidths();

		headerTable.setCellBordersWidth(0.0f);
		headerTable.setPosition((double) marginLeft, (double) bottomEdge);
		headerTable.setColumnWidth(0, (float) (titleWidth));
		headerTable.setColumnWidth(1, (float) (versionWidth));

		headerTable.drawOn(page);
	}


	/**
	 * Рисуем страницу.
	 * 
	 * @param page
	 * @param pageIndex
	 * @throws Exception
	 */
	private void drawPage(ReportPage page, int pageIndex) throws Exception {

		// Начисляем.
		double nextY, nextY1;

		nextY = this.marginTop;

		// Создаем воображаемую страницу для рисования.
		Page pdfPage = new Page(pdfWriter, this.pageSize);

		// Логотип.
		nextY = drawLogo(pdfPage);

		// Рисуем таблицу проекта.
		nextY1 = drawProjectTable(pdfPage, nextY, pageIndex);
		// The project table starts below the logo on the left and the page table starts at
		// marginTop on the right; because they sit side by side, the data table starts below
		// whichever ends lower. page.getMapType() is the value every block below takes as the
		// number of photos on the page.
		nextY1 = Math.max(nextY1, drawPageTable(pdfPage, pageIndex, page.getMapType()));

		// Рисуем раскладку
		nextY = drawPageLayout(pdfPage, page.getMapType(), pageIndex, nextY1);

		// Карты страницы.
		nextY = drawMaps(pageIndex, nextY, pdfPage);

		// Рисуем фотографии с позиции nextY.
		nextY = drawPhotoRows(pdfPage, page.getMapType(), pageIndex, nextY);

		// Рисуем комменты с позиции nextY.
		drawCommentsBlock(nextY, pdfPage, pageIndex, page.getMapType());

		// Рисуем футер.
		drawAuthorTable(pdfPage);

		// Рисуем заголовок страницы.
		drawPageHeader(pdfPage, pageIndex);
	}


	////////////////////////////////////////////////////////////////////
	// ОБРАБОТКА - МЕТОДЫ РИСОВАЛКИ РАЗМЕТКИ.
	////////////////////////////////////////////////////////////////////


	/**
	 * Рисуем таблицу проекта.
	 * 
	 * @param page
	 * @param nextY
	 * @param pageIndex
	 * @return
	 * @throws Exception
	 */
	private double drawProjectTable(Page page, double nextY, int pageIndex) throws Exception {

		// Обычный шрифт.
		pdfDocument.setSize(fontSizeSmall);

		// Создание таблицы.
		Table table = new Table();
		List<List<Cell>> tableRows = new ArrayList<List<Cell>>();

		// Задаем шрифт.
		pdfDocument.setSize(fontSizeNormal);
		Cell titleCell, fieldCell;
		int borderSize = 0;

		// Отображаем проект. 
		List<Cell> projectRows = new ArrayList<Cell>();

		titleCell = CellFactory.createCell(pdfDocument, borderSize, true);
		titleCell.setText(context.getString(R.string.report_project_colon));
		projectRows.add(titleCell);

		fieldCell = CellFactory.createCell(pdfDocument, borderSize, true);
		// Each value is truncated to 270 points, the width of the value column set below, so it
		// stays on one line.
		fieldCell.setText(CellFactory.truncateText(report.getSettings().getProjectName(), 270.0, pdfDocument));
		projectRows.add(fieldCell);

		tableRows.add(projectRows);

		// Отображаем селекцию-заказчика если он есть. 
		String customerLabel = report.getCustomer();
		// The selection row is added only for a non-empty customer, so the table has either two or
		// three rows.
		if (!TextUtils.isEmpty(customerLabel)) {

			List<Cell> customerRows = new ArrayList<Cell>();

			titleCell = CellFactory.createCell(pdfDocument, borderSize, true);
			titleCell.setText(context.getString(R.string.report_selection_colon));
			customerRows.add(titleCell);

			fieldCell = CellFactory.createCell(pdfDocument, borderSize, true);
			fieldCell.setText(CellFactory.truncateText(customerLabel, 270.0, pdfDocument));
			customerRows.add(fieldCell);

			tableRows.add(customerRows);
		}

		// Отображаем адрес. 
		List<Cell> addressRows = new ArrayList<Cell>();

		titleCell = CellFactory.createCell(pdfDocument, borderSize, true);
		titleCell.setText(context.getString(R.string.report_location_colon));
		addressRows.add(titleCell);

		fieldCell = CellFactory.createCell(pdfDocument, borderSize, true);
		fieldCell.setText(CellFactory.truncateText(report.getAddress(), 270.0, pdfDocument));
		addressRows.add(fieldCell);

		tableRows.add(addressRows);

		// Отображаем таблицу
		table.setData(tableRows);

		// Задаем отступ между ячейками.
		double cellPadding = 0.0;
		CellFactory.setCellPadding(tableRows, cellPadding);

		// Установите начальную позицию таблицы.
		table.setPosition((double) marginLeft, nextY);

		// Задаем ширину колонок.
		table.setColumnWidth(0, (float) (45.0));
		// The columns span 45 + 270 = 315 points, so the table ends at x = 357, left of the page
		// table that starts at x = 377.
		table.setColumnWidth(1, (float) (270.0));

		// Отображаем таблицу на воображаемой странице.
		Point point = table.drawOn(page);

		// drawOn returns the point below the last row; the gap is added to separate the next
		// block.
		nextY = point.getY();

		return nextY + gap;
	}


	/**
	 * Таблица с названием отчета, нумерацией страниц и списком снимков.
	 * 
	 * @param page
	 * @param pageIndex
	 * @param photoCount
	 * @return
	 * @throws Exception
	 */
	private double drawPageTable(Page page, int pageIndex, int photoCount) throws Exception {

		// Right-hand table: an optional report-name row, a page-counter row, then one row per
		// photo with its number, name and date.
		pdfDocument.setSize(fontSizeSmall);

		// Создание таблицы.
		Table table = new Table();
		List<List<Cell>> tableRows = new ArrayList<List<Cell>>();

		// Заголовок отчета.
		String reportName = report.getReportName();
		// The name row is present only for a non-empty report name; it is measured at the large
		// size and truncated to titleWidth (204), the full table width.
		if (!TextUtils.isEmpty(reportName)) {

			pdfDocument.setSize(fontSizeLarge);

			String title = CellFactory.truncateText(reportName, titleWidth, pdfDocument);

			List<Cell> nameRows = new ArrayList<Cell>();

			Cell cell = CellFactory.createCell(pdfDocument, 0, true);
			cell.setText(title);
			cell.setColSpan(3);
			nameRows.add(cell);

			// The name cell spans three columns, and these two filler cells keep the row at three
			// cells like the photo rows.
			cell = CellFactory.createCell(pdfDocument, 1, true);
			nameRows.add(cell);

			cell = CellFactory.createCell(pdfDocument, 1, true);
			nameRows.add(cell);

			tableRows.add(nameRows);
		}

		// Нумерация страниц.
		pdfDocument.setSize(fontSizeSmall);

		List<Cell> pageNumberRows = new ArrayList<Cell>();

		Cell cell = CellFactory.createCell(pdfDocument, 2, true);
		String fmt = context.getString(R.string.report_pages);
		// report_pages is formatted with two integers: the one-based page number and the page
		// count.
		cell.setText(String.format(fmt, pageIndex + 1, report.getPageCount()));
		cell.setColSpan(3);
		pageNumberRows.add(cell);

		cell = CellFactory.createCell(pdfDocument, 1, true);
		pageNumberRows.add(cell);

		cell = CellFactory.createCell(pdfDocument, 1, true);
		pageNumberRows.add(cell);

		tableRows.add(pageNumberRows);

		pdfDocument.setSize(fontSizeNormal);

		// Отображаем строки таблицы.
		for (int row = 0; row < photoCount; ++row) {

			List<Cell> rowData = new ArrayList<Cell>();

			String photoPath = report.getPhotoPath(pageIndex, row);
			GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);

			// Номер фотографии в отчете.
			int photoNumber = (pageIndex * photosPerPage) + row + 1;
			// Numbering continues across pages: with 4 photos per page, the first photo of the
			// second page (pageIndex 1, row 0) is 1 * 4 + 0 + 1 = 5.
			cell = CellFactory.createCell(pdfDocument, 0, true);
			cell.setText(String.valueOf(photoNumber));
			rowData.add(cell);

			// Имя фотографии.
			cell = CellFactory.createCell(pdfDocument, 0, true);
			cell.setText(CellFactory.truncateText(geoPhoto.getName(), 107.0, pdfDocument));
			rowData.add(cell);

			// Дата и время.
			String date = DateUtils.formatTimestamp(DateUtils.parseDate(geoPhoto.getDateTime(), "yyyy:MM:dd HH:mm:ss"),
					"dd.MM.yy HH:mm");
			// The stored timestamp is parsed in the colon-separated "yyyy:MM:dd HH:mm:ss" form and
			// reprinted as "dd.MM.yy HH:mm".
			cell = CellFactory.createCell(pdfDocument, 2, true);
			cell.setText(date);
			rowData.add(cell);

			tableRows.add(rowData);
		}

		// Отображаем таблицу.
		table.setData(tableRows);

		CellFactory.setCellPadding(tableRows, -0.4); // расстояние между ячейками

		// Установите начальную позицию таблицы.
		table.setPosition((double) (rightEdge - titleWidth), (double) this.marginTop);

		// Ширина колонок.
		table.setColumnWidth(0, (float) (19.0));
		// Widths 19 + 107 + 78 = 204 equal titleWidth. The table is placed at rightEdge -
		// titleWidth = 377, so its right side lines up with rightEdge (581). The name column
		// matches the 107-point truncation above.
		table.setColumnWidth(1, (float) (107.0));
		table.setColumnWidth(2, (float) (78.0));

		// Отображаем таблицу на воображаемой странице.
		Point point = table.drawOn(page);
		double nextY = point.getY();

		return nextY + gap;
	}


	/**
	 * Рисуем таблицу с данными о фотках.
	 * 
	 * @param page
	 * @param photoCount
	 * @param pageIndex
	 * @param nextY
	 *            - начальная позиция координат y.
	 * @return
	 * @throws Exception
	 */
	private double drawPageLayout(Page page, int photoCount, int pageIndex, double nextY) throws Exception {

		// Таблица с данными о фотографиях.
		pdfDocument.setSize(fontSizeSmall);

		// Data table with one header row plus one 12-cell row per photo.
		Table table = new Table();

		List<List<Cell>> tableRows = new ArrayList<List<Cell>>();

		// Заголовок таблицы.
		tableRows.add(buildTableHeader());

		// Строки таблицы.
		tableRows.addAll(buildPhotoRows(pageIndex, photoCount));

		// The colour squares and coordinate-source icons are drawn after the table, so they sit on
		// top of its blank first and third columns. Both compute their row positions from the same
		// nextY at which the table is placed.
		table.setData(tableRows);

		// Ширина рамки.
		table.setCellBordersWidth(1.0f);
		// Установите начальную позицию.
		table.setPosition((double) this.marginLeft, nextY);

		// Размер ячеек - 0-1-2, 3-4, 5-6-7, 8-9-10-11.
		setColumnWidths(table);

		// Отображаем таблицу на воображаемой странице.
		Point point = table.drawOn(page);

		// Маркеры на фотках.
		drawMarkers(photoCount, nextY, page);

		// Спутник.
		drawSatelliteIcons(photoCount, pageIndex, page, nextY);

		return point.getY() + gap;
	}


	////////////////////////////////////////////////////////////////////
	// ОБРАБОТКА - МЕТОДЫ РИСОВАЛКИ.
	////////////////////////////////////////////////////////////////////


	/**
	 * Фотки и их данные.
	 * @param page
	 * @param photoCount
	 * @param pageIndex
	 * @param nextY
	 * @return
	 * @throws Exception
	 */
	protected int drawPhotoRows(Page page, int photoCount, int pageIndex, double nextY) throws Exception {

		pdfDocument.setSize(fontSizeNormal);

		double photoWidth = 0;
		double photoHeight = 0;
		double photoX = this.marginLeft;
		// The number of photos after which the grid moves to a second line; -1 keeps all photos on
		// one line (1 or 2 per page).
		int breakAfter = -1;

		// Высота, оставшаяся под фото до футера.
		double maxHeight = bottomEdge - pdfDocument.getBodyHeight() - gap * 2 - footerHeight - nextY;

		// maxHeight leaves room below the photos for a gap, the comments box, another gap and a
		// body line. The returned y (nextY + maxHeight + gap) therefore equals bottomEdge -
		// bodyHeight - gap - footerHeight, where the comments box starts. Widths use integer
		// division on 539: 539 for one photo, 265 for two or four, 173 for six. Four and six split
		// maxHeight into two lines, and any other photosPerPage leaves width and height at 0.
		switch (photosPerPage) {

			case 1:
				photoWidth = contentWidth;
				photoHeight = maxHeight;
				break;

			case 2:
				photoWidth = (contentWidth - gap) / 2;
				photoHeight = maxHeight;
				break;

			case 4:
				photoWidth = (contentWidth - gap) / 2;
				photoHeight = (maxHeight - gap) / 2.0;
				breakAfter = 2;
				break;

			case 6:
				photoWidth = (contentWidth - gap * 2) / 3;
				photoHeight = (maxHeight - gap) / 2.0;
				breakAfter = 3;
				break;
		}

		double photoY = nextY;

		// Рисуем фото и данные по ним.
		for (int row = 0; row < photoCount; ++row) {

			drawPhotoCell(page, pageIndex, row, photoWidth, photoHeight, photoX, photoY);

			photoX += photoWidth + this.gap;

			// Only one break is made, so 4 photos lay out as 2 + 2 and 6 photos as 3 + 3.
			if (row + 1 == breakAfter) {
				photoX = this.marginLeft;
				photoY += photoHeight + this.gap;
			}
		}

		// The int cast drops the fractional part of the next y.
		return (int) (nextY + maxHeight + gap);
	}


	/**
	 * Ячейка с фоткой, номером и комментарием.
	 * 
	 * @param page
	 * @param pageIndex
	 * @param photoIndex
	 * @param photoWidth
	 * @param photoHeight
	 * @param photoX
	 * @param photoY
	 * @throws Exception
	 */
	protected void drawPhotoCell(Page page, int pageIndex, int photoIndex, double photoWidth, double photoHeight,
			double photoX, double photoY) throws Exception {

		pdfDocument.setSize(fontSizeNormal);

		// Цвет маркера снимка.
		int[] markerColor = GeoMapOverlays.getRgbByIndex(photoIndex);

		// Высота строки подписи.
		double lineHeight = pdfDocument.getBodyHeight();
		// Ширина поля комментария.
		double commentWidth = photoWidth - 1.5 * lineHeight;

		String photoPath = report.getPhotoPath(pageIndex, photoIndex);
		GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);

		// Рамка ячейки.
		Box frame = new Box();
		frame.setPosition(photoX, photoY);
		frame.setSize(photoWidth, photoHeight);
		frame.drawOn(page);

		// Номер фотографии в отчете.
		String label = String.valueOf(photosPerPage * pageIndex + photoIndex + 1);

		// SEPARATE puts a one-line caption strip under the photo with a colour tab, a number box
		// and the photo's own comment. COMMON fills the cell with the photo and adds only a
		// numbered corner triangle, leaving the comments to drawCommentsBlock. Any other layout
		// draws just the frame.
		CommentType commentType = report.getPageLayout();
		if (commentType == CommentType.SEPARATE) {

			// Фото над строкой подписи.
			drawPhoto(geoPhoto, page, photoWidth, photoHeight - lineHeight, photoX, photoY);

			// Цветная метка.
			Box markerBox = new Box();
			// Layout of the strip along the bottom line, in units of lineHeight (lh): colour tab
			// from 0 to 0.5 lh, number box from 0.5 to 1.5 lh, comment box from 1.5 lh to the
			// right edge of the cell.
			markerBox.setSize(lineHeight / 2.0, lineHeight);
			markerBox.setPosition(photoX, photoY + photoHeight - lineHeight);
			markerBox.setColor(CellFactory.toColor(markerColor));
			markerBox.setLineWidth(1.0);
			markerBox.drawOn(page);
			markerBox.setFillShape(true);
			markerBox.drawOn(page);

			// Поле номера.
			Box numberBox = new Box();
			numberBox.setSize(lineHeight, lineHeight);
			numberBox.setColor(CellFactory.toColor(markerColor));
			numberBox.setLineWidth(1.0);
			numberBox.setPosition(lineHeight / 2.0 + photoX, photoY + photoHeight - lineHeight);
			numberBox.drawOn(page);

			// Поле комментария.
			Box commentBox = new Box();
			commentBox.setSize(photoWidth - 1.5 * lineHeight, lineHeight);
			commentBox.setColor(CellFactory.toColor(markerColor));
			commentBox.setLineWidth(1.0);
			commentBox.setPosition(1.5 * lineHeight + photoX, photoY + photoHeight - lineHeight);
			commentBox.drawOn(page);

			// Длинные номера пишем мельче.
			if (label.length() < 3) {
				// Labels of three or more digits (photo 100 onward) switch to the small size so
				// they fit the square number box.
				pdfDocument.setSize(fontSizeNormal);
			} else {
				pdfDocument.setSize(fontSizeSmall);
			}

			TextLine numberText = new TextLine(pdfDocument, label);
			// photoX + lineHeight is the centre of the number box, so subtracting half the label
			// width centres the label horizontally. The y value centres the glyph height within
			// the strip and lifts it by the descent.
			numberText.setPosition(photoX + lineHeight - pdfDocument.stringWidth(label) / 2.0,
					photoY + photoHeight - (lineHeight - pdfDocument.getHeight()) / 2.0 - pdfDocument.getDescent());
			numberText.drawOn(page);

			String comment = geoPhoto.getComment();
			// Only a null comment skips this block; an empty string goes to the single-paragraph
			// branch.
			if (comment != null) {
				pdfDocument.setSize(fontSizeSmall);
				// The size is set to small first, so savedSize is 8 and the font returns to 8
				// after the 5-point comment text.
				double savedSize = pdfDocument.getSize();
				pdfDocument.setSize(5.0);

				// Ширина текста с отступами по 2 с каждой стороны.
				double textWidth = commentWidth - 2.0 * 2.0;

				List<Paragraph> textBox = new ArrayList<Paragraph>();

				// Комментарий в две строки, вторая обрезается с многоточием.
				int fitCount = pdfDocument.getFitChars(comment, textWidth);
				// getFitChars gives how many leading characters fit in textWidth at 5 points. If
				// all fit, one paragraph is drawn; otherwise the remainder moves to a second line.
				if (fitCount < comment.length()) {
					String firstLine = comment.substring(0, fitCount);
					String secondLine = comment.substring(fitCount);
					int secondFit = pdfDocument.getFitChars(secondLine, textWidth);
					if (secondFit < secondLine.length()) {
						// When the second line also overflows, two fewer characters are kept to
						// make room for the three dots.
						secondFit -= 2;
						String shortened = secondLine.substring(0, secondFit);
						secondLine = shortened + "...";
					}

					TextLine firstText = new TextLine(pdfDocument, firstLine);
					firstText.setText(firstLine);
					Paragraph firstParagraph = new Paragraph();
					firstParagraph.setAlignment(Align.JUSTIFY);
					firstParagraph.add(firstText);
					textBox.add(firstParagraph);

					TextLine secondText = new TextLine(pdfDocument, secondLine);
					secondText.setText(secondLine);
					Paragraph secondParagraph = new Paragraph();
					secondParagraph.setAlignment(Align.JUSTIFY);
					secondParagraph.add(secondText);
					textBox.add(secondParagraph);
				} else {
					TextLine commentText = new TextLine(pdfDocument, comment);
					Paragraph paragraph = new Paragraph();
					paragraph.setAlignment(Align.JUSTIFY);
					paragraph.add(commentText);
					textBox.add(paragraph);
				}

				// The text block's top is placed at the top of the strip, 2 points inside the
				// comment box.
				Text commentBlock = CellFactory.newText(textBox, textWidth, pdfDocument);
				commentBlock.setLocation((float) (1.5 * lineHeight + photoX + 2.0),
						(float) (photoY + photoHeight - lineHeight));
				commentBlock.drawOn(page);
				pdfDocument.setSize(savedSize);
			}
		} else if (commentType == CommentType.COMMON) {

			// Фото на всю ячейку.
			drawPhoto(geoPhoto, page, photoWidth, photoHeight, photoX, photoY);

			pdfDocument.setSize(fontSizeSmall);

			// Треугольная метка в углу с номером.
			Path corner = new Path();
			// A right triangle with 23-point legs in the top-left corner, filled with the marker
			// colour.
			corner.add(new Point(photoX, photoY));
			corner.add(new Point(23.0 + photoX, photoY));
			corner.add(new Point(photoX, 23.0 + photoY));
			corner.setClosePath(true);
			corner.setColor(CellFactory.toColor(markerColor));
			corner.setFillShape(true);
			corner.drawOn(page);

			TextLine numberText = new TextLine(pdfDocument, label);
			// The label is centred on the triangle's centroid ((3x + 23) / 3, (3y + 23) / 3),
			// about 7.7 points in from both edges.
			numberText.setPosition((photoX + photoX + 23.0 + photoX) / 3.0 - pdfDocument.stringWidth(label) / 2.0,
					(photoY + photoY + photoY + 23.0) / 3.0);
			numberText.drawOn(page);
		}
	}


	/**
	 * Вписываем фото в заданную область.
	 * 
	 * @param geoPhoto
	 * @param page
	 * @param photoWidth
	 * @param photoHeight
	 * @param photoX
	 * @param photoY
	 * @throws Exception
	 */
	private void drawPhoto(GeoPhoto geoPhoto, Page page, double photoWidth, double photoHeight, double photoX,
			double photoY) throws Exception {

		// Рисуем в двойном разрешении, затем масштабируем на 0.5.
		float viewWidth = (float) (2.0 * photoWidth);
		// The bitmap is prepared at twice the box size in pixels, and drawBitmap draws it at half
		// scale, so it fills the box with two pixels per point.
		float viewHeight = (float) (2.0 * photoHeight);

		// Загружает фото.
		File photoFile = new File(geoPhoto.getPath());
		// The scales below are computed from the size the loaded bitmap actually has, after it has
		// been rotated by the stored orientation.
		Bitmap bitmap = BitmapUtils.loadScaledBitmap(photoFile, (int) viewWidth, (int) viewHeight);
		// Поворачиваем.
		bitmap = BitmapUtils.rotateBitmap(bitmap, geoPhoto.getImageInfo().getOrientation());

		float photoWidth1 = bitmap.getWidth();
		float photoHeight1 = bitmap.getHeight();

		// Factors that map the bitmap's width, or its height, onto the view size.
		float xScale = viewWidth / photoWidth1;
		float yScale = viewHeight / photoHeight1;

		if (debug) {
			Log.d(TAG, "View Width = " + viewWidth + "; View Height = " + viewHeight);
		}

		if (debug) {
			Log.d(TAG, "Photo Width = " + photoWidth1 + "; Photo Height = " + photoHeight1);
		}

		if (debug) {
			Log.d(TAG, "X Scale = " + xScale + "; Y Scale = " + yScale);
		}

		// Landscape or square source. With other than 2 photos per page, the image covers the box:
		// it is scaled by the larger factor and the excess is cropped equally from both sides.
		// With 2 per page, it is fitted to the width and centred vertically.
		if (photoWidth1 >= photoHeight1) // Альбомная ориентация.
		{
			if (this.photosPerPage != 2) {
				if (xScale > yScale) {
					if (debug) {
						Log.d(TAG, "xScale > yScale");
					}

					Matrix matrix = new Matrix();
					matrix.preScale(xScale, xScale);

					// Example: a 530 x 396 view and an 800 x 600 bitmap give xScale 0.6625 >
					// yScale 0.66. Then heightProj = 396 / 0.6625 ≈ 597.7 and newTop ≈ 1.1, so an
					// 800 x 597 band starting at y 1 is scaled to about 530 x 395.
					float heightProj = viewHeight / xScale;
					float newTop = (photoHeight1 - heightProj) / 2;

					if (debug) {
						Log.d(TAG, "Height Proj = " + heightProj);
					}

					if (debug) {
						Log.d(TAG, "New Top = " + newTop);
					}

					Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, (int) newTop, (int) photoWidth1, (int) heightProj,
							matrix, true);

					// createBitmap can return the source object itself, so only a distinct source
					// is recycled.
					if (dstBitmap != bitmap) {
						bitmap.recycle();
					}

					// Целиком и полностью рисуем битмапу.
					drawBitmap(dstBitmap, photoX, photoY, page);
				} else if (yScale >= xScale) {
					if (debug) {
						Log.d(TAG, "yScale >= xScale");
					}

					Matrix matrix = new Matrix();
					matrix.preScale(yScale, yScale);

					// Mirror case: the source is relatively wider, so its width is cropped around
					// the centre to viewWidth / yScale pixels before scaling.
					float widthProj = viewWidth / yScale;
					float newLeft = (photoWidth1 - widthProj) / 2;

					if (debug) {
						Log.d(TAG, "Width Proj = " + widthProj);
					}

					if (debug) {
						Log.d(TAG, "New Left = " + newLeft);
					}

					Bitmap dstBitmap = Bitmap.createBitmap(bitmap, (int) newLeft, 0, (int) widthProj, (int) photoHeight1,
							matrix, true);

					if (dstBitmap != bitmap) {
						bitmap.recycle();
					}

					// Рисуем целиком и полностью.
					drawBitmap(dstBitmap, photoX, photoY, page);
				}
			} else if (photosPerPage == 2) {
				Matrix matrix = new Matrix();
				matrix.preScale(xScale, xScale);

				// The vertical centring offset uses half the bitmap height, because drawBitmap
				// draws at 0.5 scale.
				Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) photoWidth1, (int) photoHeight1, matrix,
						true);

				// Центрируем по вертикали.
				drawBitmap(dstBitmap, photoX, photoY + (photoHeight - 0.5F * dstBitmap.getHeight()) / 2.0, page);
			}
		} else if (photoWidth1 < photoHeight1) // Портрет.
		{
			// Portrait source: the smaller factor fits the whole image in the box without
			// cropping, and the image is centred on both axes, again using half its pixel size.
			float minScale = Math.min(yScale, xScale);

			Matrix matrix = new Matrix();
			matrix.preScale(minScale, minScale);

			Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) photoWidth1, (int) photoHeight1, matrix, true);

			// Центрируем в области.
			drawBitmap(dstBitmap, (photoWidth - dstBitmap.getWidth() * 0.5F) / 2.0 + photoX,
					(photoHeight - 0.5F * dstBitmap.getHeight()) / 2.0 + photoY, page);
		}
	}


	/**
	 * Нарисуем цветные маркеры в строках таблицы.
	 */
	private void drawMarkers(int photoCount, double nextY, Page page) throws Exception {

		pdfDocument.setSize(fontSizeSmall);

		// 9-point squares, one per photo row, drawn inside the 13-point first column of the layout
		// table.
		double markBoxSide = 9.0;

		// Высота строки таблицы.
		double labelHeight = pdfDocument.getBodyHeight() + 2;

		// Each row is treated as bodyHeight + 2 points tall (h). The first square skips the header
		// row and is centred in its own row at nextY + h + (h - 9) / 2; each following square is h
		// lower.
		double markTop = nextY + labelHeight + (labelHeight - markBoxSide) / 2;
		int markLeft = marginLeft + 2;

		for (int row = 0; row < photoCount; ++row) {
			int[] markerValues = GeoMapOverlays.getRgbByIndex(row);

			Box square = new Box();
			square.setPosition(markLeft, markTop);
			square.setSize(markBoxSide, markBoxSide);

			square.setColor(CellFactory.toColor(markerValues));
			square.setFillShape(true);

			square.drawOn(page);

			markTop += labelHeight;
		}
	}


	/**
	 * Иконки источника координат.
	 * 
	 * @param photoCount
	 * @param pageIndex
	 * @param page
	 * @param nextY
	 * @throws Exception
	 */
	private void drawSatelliteIcons(int photoCount, int pageIndex, Page page, double nextY) throws Exception {
		pdfDocument.setSize(fontSizeSmall);

		// Высота строки таблицы.
		double y2 = 2.0 + pdfDocument.getBodyHeight();

		Image pdfImage = null;

		// marginLeft + 13 + 14 is the left edge of the 20-point type column, after the marker and
		// number columns.
		double imageX = marginLeft + 13 + 14;
		// Верх первой строки данных.
		double imageY = nextY + y2;

		for (int row = 0; row < photoCount; ++row) {
			String photoPath = report.getPhotoPath(pageIndex, row);
			GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);
			GeoSpatialData geoData = GeosPhotoUtils.getGeoData(geoPhoto);

			// Photos without geodata get no icon; gsdType 0 draws ic_sat, 1 draws ic_edit, and any
			// other value draws nothing.
			if (geoData != null) {
				// Иконка в зависимости от типа данных.
				InputStream iconStream = null;
				if (geoData.getGsdType() == 0) {
					iconStream = context.getResources().openRawResource(R.drawable.ic_sat);
				} else if (geoData.getGsdType() == 1) {
					iconStream = context.getResources().openRawResource(R.drawable.ic_edit);
				}

				if (iconStream != null) {
					pdfImage = new Image(pdfWriter, iconStream, ImageType.PNG);
					pdfImage.scaleBy(0.3);

					double iconHeight = pdfImage.getHeight();
					double iconWidth = pdfImage.getWidth();

					// Each icon, scaled to 0.3, is centred in the 20-point column and in its row.
					// imageY already skips the header row, and row * y2 steps down one row per
					// photo.
					pdfImage.setPosition(imageX + (20.0 - iconWidth) / 2, (y2 - iconHeight) / 2 + (row * y2 + imageY));
					pdfImage.drawOn(page);
				}
			}
		}
	}


	/**
	 * Рисует битмап в половинном масштабе.
	 * 
	 * @param bitmap
	 * @param x
	 * @param y
	 * @param page
	 */
	private void drawBitmap(Bitmap bitmap, double x, double y, Page page) throws Exception {

		// Заливаем в Стрим.
		ByteArrayInputStream imageStream = BitmapUtils.toPngStream(bitmap);

		// Перегнать картинку в Пдф.
		Image pdfImage = new Image(pdfWriter, imageStream, ImageType.PNG);

		// Масштабируем.
		pdfImage.scaleBy(0.5);

		// Начальная точка.
		pdfImage.setPosition(x, y);

		// Рисуем картинку на странице.
		pdfImage.drawOn(page);

		// Закрываем поток.
		imageStream.close();
	}


	/**
	 * Делаем шапку таблицы.
	 * @return
	 */
	private List<Cell> buildTableHeader() {

		// Шрифт поменьше.
		pdfDocument.setSize(fontSizeSmall);

		// Twelve cells matching the twelve columns in setColumnWidths: a blank marker cell, then
		// the number, type and nine geodata headings.
		List<Cell> row = new ArrayList<Cell>();
		Cell cell;

		// Пустая ячейка под маркер.
		CellFactory.addEmptyCell(row, pdfDocument);

		// Номер снимка.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_number));
		row.add(cell);

		// Тип.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_type));
		row.add(cell);

		// Широта.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_latitude));
		row.add(cell);

		// Долгота.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_longitude));
		row.add(cell);

		// Высота.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_altitude));
		row.add(cell);

		// Азимут.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_azimuth));
		row.add(cell);

		// Тангаж.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_pitch));
		row.add(cell);

		// Крен.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_roll));
		row.add(cell);

		// HVA(Угол обзора).
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_hva));
		row.add(cell);

		// VVA(Угол обзора).
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_vva));
		row.add(cell);

		// Зум.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.setText(context.getString(R.string.report_table_zoom));
		row.add(cell);

		return row;
	}


	/**
	 * Строки таблицы.
	 * @param pageIndex
	 * @param photoCount
	 * @return
	 */
	private List<List<Cell>> buildPhotoRows(int pageIndex, int photoCount) {

		pdfDocument.setSize(fontSizeSmall);

		// Every branch produces exactly 12 cells per row, so the columns stay aligned: marker,
		// number and type placeholders, then either 9 blanks or the nine geodata values, with
		// blanks where a value is missing.
		List<List<Cell>> rows = new ArrayList<List<Cell>>();
		for (int row = 0; row < photoCount; ++row) {
			List<Cell> data = new ArrayList<Cell>();
			Cell cell;

			String photoPath = report.getPhotoPath(pageIndex, row);
			GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);
			GeoSpatialData geoData = GeosPhotoUtils.getGeoData(geoPhoto);

			int photoNumber = photosPerPage * pageIndex + row + 1;

			// Ячейка под маркер.
			CellFactory.addEmptyCell(data, pdfDocument);

			// Номер снимка.
			String photoNumberStr = String.valueOf(photoNumber);
			cell = CellFactory.createCell(pdfDocument, 1, false);
			cell.setText(photoNumberStr);
			data.add(cell);

			// Тип координат - под иконку.
			CellFactory.addEmptyCell(data, pdfDocument);

			// Геоданных нет.
			if (geoData == null) {
				// Пустые ячейки до конца строки.
				CellFactory.addEmptyCells(data, 9, pdfDocument);

				rows.add(data);
			} else {
				// Широта и долгота.
				if (GeoUtils.isValidCoordinate(geoData.getLatitude(), geoData.getLongitude())) {
					// Широта.
					String str = CoordinateFormatter
							.formatCoordinateWithAccuracy(geoData.getLatitude(), geoData.getLocationAccuracy());
					// Latitude and longitude are printed only as a pair, and only when GeoUtils
					// accepts them; otherwise both cells stay blank.
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.setText(str);
					data.add(cell);

					// Долгота.
					str = CoordinateFormatter.formatCoordinateWithAccuracyText(geoData.getLongitude(),
							geoData.getLocationAccuracy());
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.setText(str);
					data.add(cell);
				} else {
					// 2 ячейки для широты и долготы.
					CellFactory.addEmptyCells(data, 2, pdfDocument);
				}

				// Высота.
				if (geoData.getAltitude() > 0) {
					// Altitude is printed only when above zero; zero or negative values leave the
					// cell blank.
					String str = CoordinateFormatter.formatAltitude(geoData.getAltitude());

					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.setText(str);
					data.add(cell);
				} else {
					CellFactory.addEmptyCell(data, pdfDocument);
				}

				// Азимут.
				String str = CoordinateFormatter.formatDegrees(geoData.getAzimuth());
				// Azimuth, pitch, roll and zoom are printed whenever geodata exists, each with its
				// own formatter.
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.setText(str);
				data.add(cell);

				// Тангаж.
				str = CoordinateFormatter.formatDegreesRounded(geoData.getPitch());
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.setText(str);
				data.add(cell);

				// Крен.
				str = CoordinateFormatter.formatDegreesInt(geoData.getRoll());
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.setText(str);
				data.add(cell);

				// Горизонтальный угол обзора.
				if (geoData.getHorizontalViewAngle() > 0) {
					// The view angles follow the altitude rule: a non-positive angle leaves the
					// cell blank.
					str = CoordinateFormatter.formatAzimuth(geoData.getHorizontalViewAngle());
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.setText(str);
					data.add(cell);
				} else {
					CellFactory.addEmptyCell(data, pdfDocument);
				}

				// Вертикальный угол обзора.
				if (geoData.getVerticalViewAngle() > 0) {
					str = CoordinateFormatter.formatAzimuthText(geoData.getVerticalViewAngle());
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.setText(str);
					data.add(cell);
				} else {
					CellFactory.addEmptyCell(data, pdfDocument);
				}

				// Зум.
				str = CoordinateFormatter.formatZoom(geoData.getZoom());
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.setText(str);
				data.add(cell);

				// Строка таблицы.
				rows.add(data);
			}
		}

		return rows;
	}


	/**
	 * Ширина колонок: 0-1-2, 3-4, 5-6-7, 8-9-10-11.
	 * @param table
	 */
	private void setColumnWidths(Table table) throws Exception {

		double cellWidth;

		// Маркер.
		cellWidth = 13.0;
		// The first three columns have fixed widths of 13, 14 and 20 points.
		table.setColumnWidth(0, (float) (cellWidth));

		// Номер.
		cellWidth = 14.0;
		table.setColumnWidth(1, (float) (cellWidth));

		// Тип.
		cellWidth = 20.0;
		table.setColumnWidth(2, (float) (cellWidth));

		// Остаток ширины делим на 16 частей.
		int oldCellWidth = contentWidth - 13 - 14 - 20;
		// The remainder, 539 - 47 = 492, is split into sixteenths of 30.75: latitude and longitude
		// take 3 each; altitude, azimuth and pitch 2 each; roll, HVA, VVA and zoom 1 each. That
		// totals 16 sixteenths, so the table spans exactly contentWidth.
		cellWidth = oldCellWidth / 16.0;

		// Широта.
		table.setColumnWidth(3, (float) (cellWidth * (3.0)));

		// Долгота.
		table.setColumnWidth(4, (float) (cellWidth * (3.0)));

		// Высота.
		table.setColumnWidth(5, (float) (cellWidth * (2.0)));

		// Азимут.
		table.setColumnWidth(6, (float) (cellWidth * (2.0)));

		// Тангаж.
		table.setColumnWidth(7, (float) (cellWidth * (2.0)));

		// Крен.
		table.setColumnWidth(8, (float) (cellWidth));

		// HVA.
		table.setColumnWidth(9, (float) (cellWidth));

		// VVA.
		table.setColumnWidth(10, (float) (cellWidth));

		// Зум.
		table.setColumnWidth(11, (float) (cellWidth));
	}


	/**
	 * Карты страницы с подписями.
	 * 
	 * @param pageIndex
	 * @param nextY
	 * @param page
	 * @return
	 * @throws Exception
	 */
	protected double drawMaps(int pageIndex, double nextY, Page page) throws Exception {

		pdfDocument.setSize(fontSizeSmall);

		// Draws up to two map tiles side by side, tiles[0] on the left and tiles[1] on the right,
		// each scaled to tileWidth with a frame and a caption. When the array is null or empty,
		// nothing is drawn and nextY is returned unchanged.
		MapTile[] tiles = report.getPageTiles(pageIndex);
		if (tiles != null && !ArrayUtils.isEmpty(tiles)) {

			double mapHeight = 0.0;
			String levelLabel = context.getString(R.string.report_map_level);
			context.getString(R.string.report_marker_step);

			// Левая карта.
			if (tiles[0] != null) {
				MapTile tile = tiles[0];
				File file = new File(tile.getUrl());
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));

				try {
					Image mapImage = new Image(pdfWriter, stream, ImageType.PNG);
					// Scaling by tileWidth / width keeps the aspect ratio, so mapHeight follows
					// the shape of the tile image.
					mapImage.scaleBy(tileWidth / mapImage.getWidth());
					mapHeight = mapImage.getHeight();
					mapImage.setPosition(marginLeft, nextY);
					mapImage.drawOn(page);

					new Box(marginLeft, nextY, tileWidth, mapHeight).drawOn(page);
				} finally {
					// The stream is closed even if loading the image fails; the exception still
					// propagates and aborts generate.
					stream.close();
				}

				float level = tile.getScale();
				// The caption is the title plus the rounded scale; for example, a scale of 15.6
				// prints 16 after the localized level label.
				String caption = tile.getTitle() + " (" + levelLabel + " " + String.valueOf(Math.round(level)) + ")";

				TextLine captionText = new TextLine(pdfDocument, caption);
				captionText.setPosition(marginLeft, nextY + mapHeight + pdfDocument.getBodyHeight());
				captionText.drawOn(page);
			}

			// Правая карта.
			if (tiles[1] != null) {
				MapTile tile = tiles[1];
				File file = new File(tile.getUrl());
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));

				try {
					Image mapImage = new Image(pdfWriter, stream, ImageType.PNG);
					mapImage.scaleBy(tileWidth / mapImage.getWidth());
					mapHeight = mapImage.getHeight();
					// rightEdge - tileWidth = 316 aligns the right tile with rightEdge. The left
					// tile ends at 42 + 265 = 307, leaving the 9-point gap between them.
					mapImage.setPosition(rightEdge - tileWidth, nextY);
					mapImage.drawOn(page);

					new Box(rightEdge - tileWidth, nextY, tileWidth, mapHeight).drawOn(page);
				} finally {
					stream.close();
				}

				float level = tile.getScale();
				String caption = tile.getTitle() + " (" + levelLabel + " " + String.valueOf(Math.round(level)) + ")";

				TextLine captionText = new TextLine(pdfDocument, caption);
				captionText.setPosition(rightEdge - tileWidth, nextY + mapHeight + pdfDocument.getBodyHeight());
				captionText.drawOn(page);
			}

			// mapHeight holds the height of the last tile drawn; one caption line and a gap are
			// added below it.
			nextY += pdfDocument.getBodyHeight() + mapHeight + gap;
		}

		return nextY;
	}


	/**
	 * Логотип.
	 * @param page
	 * @return
	 */
	private double drawLogo(Page page) throws Exception {

		double width, height;

		if (logo != null) {

			// Заливаем в Стрим.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 0 does not reduce image quality.
			logo.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
			byte[] imageBuf = outputStream.toByteArray();
			ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBuf);

			// Перегнать картинку в Пдф.
			Image pdfImage = new Image(pdfWriter, imageStream, ImageType.PNG);

			// Масштабируем.
			width = pdfImage.getWidth();
			height = pdfImage.getHeight();

			// The logo is fitted inside photoBoxWidth x headerHeight (317 x 36) without
			// distortion. For example, a 400 x 100 logo gets min(0.79, 0.36) = 0.36 and is drawn
			// at 144 x 36.
			double scale = Math.min(photoBoxWidth / width, headerHeight / height);
			pdfImage.scaleBy(scale);

			// Начальная точка.
			pdfImage.setPosition(marginLeft, marginTop);

			// Рисуем картинку на странице.
			pdfImage.drawOn(page);
		}

		// Следующие координаты.
		double nextY = marginTop + headerHeight + gap;
		// Returns marginTop + headerHeight + gap = 59 whether or not a logo exists, so the blocks
		// below do not shift.
		return nextY;
	}


	/**
	 * Таблица автора.
	 * нарисуем ее на всех страницах внизу
	 */
	private void drawAuthorTable(Page page) throws Exception {

		pdfDocument.setSize(fontSizeNormal);

		// Создание таблицы.
		Table table = new Table();
		List<List<Cell>> rows = new ArrayList<List<Cell>>();

		// Задаем шрифт.
		pdfDocument.setSize(fontSizeSmall);

		List<Cell> innerRow = new ArrayList<Cell>();
		Cell valueCell = null;
		Cell titleCell;

		// One row of six cells: a 2-point spacer, the author (122 points), a 2-point separator,
		// the photo count with dates and area, the current date, and a 2-point spacer.
		int cellWidth = 122;
		int borderSize = 0;

		// Отступ слева.
		titleCell = CellFactory.createCell(pdfDocument, 1, false);
		titleCell.setBorder(Border.RIGHT, false);
		innerRow.add(titleCell);

		// 1. Автор.
		valueCell = CellFactory.createCell(pdfDocument, borderSize, false);
		valueCell.setBorder(Border.LEFT, false);

		String baseText = report.getObject();
		String leadText = context.getString(R.string.report_author_colon);
		// A null object prints only the label.
		if (baseText == null) {
			baseText = "";
		}

		valueCell.setText(leadText + baseText);

		innerRow.add(valueCell);

		// Разделитель.
		titleCell = CellFactory.createCell(pdfDocument, 1, false);
		titleCell.setBorder(Border.RIGHT, false);
		innerRow.add(titleCell);

		// 2. Количество фоток, даты и зона съемки.
		valueCell = CellFactory.createCell(pdfDocument, 1, false);
		valueCell.setBorder(Border.LEFT, false);

		String photoStr = context.getString(R.string.report_photos_colon);
		String datesStr = context.getString(R.string.report_dates_range_colon);
		String areaStr = context.getString(R.string.report_coverage_colon);

		StringBuilder sb = new StringBuilder();

		sb.append(photoStr + report.getPhotoCount());

		// Dates and coverage are appended only when present, each joined with "; ".
		if (datesRange != null) {
			sb.append("; " + datesStr + datesRange);
		}

		if (!TextUtils.isEmpty(coverageArea)) {
			sb.append("; " + areaStr + coverageArea);
		}

		valueCell.setText(sb.toString());
		innerRow.add(valueCell);

		// 3. Текущая дата.
		String currentDate = DateUtils.formatNow("dd.MM.yy HH:mm");

		// The time the PDF is generated, formatted as "dd.MM.yy HH:mm".
		valueCell = CellFactory.createCell(pdfDocument, 2, false);
		valueCell.setBorder(Border.RIGHT, false);
		valueCell.setText(currentDate);
		innerRow.add(valueCell);

		// Отступ справа.
		titleCell = CellFactory.createCell(pdfDocument, 1, false);
		titleCell.setBorder(Border.LEFT, false);
		innerRow.add(titleCell);

		// The normal size is restored before the position is computed, so the row sits one normal
		// body height above bottomEdge.
		pdfDocument.setSize(fontSizeNormal);

		rows.add(innerRow);

		// Отображаем таблицу.
		table.setData(rows);
		// The automatic widths are replaced just below by explicit ones.
		table.autoAdjustColumnWidths();

		table.setCellBordersWidth(0.0f);

		// Позиция у нижнего края.
		table.setPosition((double) marginLeft, bottomEdge - pdfDocument.getBodyHeight());

		// Ширина колонок.
		table.setColumnWidth(0, (float) (2.0));
		table.setColumnWidth(1, (float) ((double) cellWidth));
		table.setColumnWidth(2, (float) (2.0));
		// The stats column takes the remainder, 539 - 122 - 80 - 6 = 331, so 2 + 122 + 2 + 331 +
		// 80 + 2 = 539 fills contentWidth.
		table.setColumnWidth(3, (float) ((double) (contentWidth - cellWidth - 80 - 6)));
		table.setColumnWidth(4, (float) (80.0));
		table.setColumnWidth(5, (float) (2.0));

		// Отображаем таблицу на воображаемой странице.
		table.drawOn(page);
	}


	/**
	 * Блок комментариев внизу страницы: дата и, при общих комментариях,
	 * комментарии всех фоток страницы с их номерами.
	 * @param nextY
	 * @param page
	 * @param pageIndex
	 * @param photoCount
	 */
	private void drawCommentsBlock(double nextY, Page page, int pageIndex, int photoCount) throws Exception {

		pdfDocument.setSize(fontSizeSmall);

		// Рамка блока комментариев.
		Box graphics = new Box();

		// A frame footerHeight (71) points tall across the full content width, starting where
		// drawPhotoRows ended.
		graphics.setSize(contentWidth, footerHeight);
		graphics.setPosition(marginLeft, nextY);
		graphics.drawOn(page);

		ArrayList<String> paragraphs = new ArrayList<String>();

		// Сначала дата.
		String photoDate = report.getDate();
		// The report date is always the first paragraph.
		paragraphs.add(photoDate);

		// Only the COMMON layout collects photo comments here; SEPARATE shows them inside each
		// photo cell.
		if (report.getPageLayout() == CommentType.COMMON) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < photoCount; ++i) {
				String photoPath = report.getPhotoPath(pageIndex, i);
				GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);
				String photoComment = geoPhoto.getComment();

				if (TextUtils.isEmpty(photoComment)) {
					continue;
				}

				int photoNumber = photosPerPage * pageIndex + i + 1;

				// Each non-empty comment is tagged with its report-wide photo number; for example,
				// photos 5 and 7 give "[5]Crack; [7]Door; ". Photos without a comment are skipped.
				String text = "[" + String.valueOf(photoNumber) + "]" + photoComment + "; ";
				sb.append(text);
			}

			String comment = sb.toString();
			// If no photo on the page has a comment, the string is empty and no second paragraph
			// is added.
			if (!TextUtils.isEmpty(comment)) {
				paragraphs.add(comment);
			}
		}

		// Отображаем список.
		pdfDocument.setSize(fontSizeMedium);

		// The text is drawn at the medium size, 2 points right of the frame's left edge.
		Text pdfTextBlock = CellFactory.createTextBlock(page, paragraphs, contentWidth, footerHeight, pdfDocument);
		pdfTextBlock.setLocation(marginLeft + 2, (float) nextY);
		pdfTextBlock.drawOn(page);
	}
}
