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

public class PortraitReportWriter {

	private final String	TAG		= "ReportPortrait";
	private final boolean	debug	= App.debugMode && false;

	// Отчет.
	private Report			report;
	private Context			context;
	private GeoPhotoCache	photoStore;
	// Рисовалка в PDF.
	private com.c.q			pdfDocument;
	private com.c.w			pdfWriter;
	private double[]		pageSize;

	// Задаем размеры шрифтов.
	private final int		fontSizeLarge		= 14;
	private final int		fontSizeNormal		= 10;
	private final int		fontSizeSmall		= 8;
	private final int		fontSizeMedium		= 12;

	// Количество фоток на странице 1 - 2 - 4 - 6.
	private int				photosPerPage;
	// Ключевые значения для рисования интерфейса.
	private int				pageWidth, pageHeight;
	// Отступы.
	private int				marginLeft, marginTop, rightEdge, bottomEdge;

	private int				contentWidth, gap, photoBoxWidth, headerHeight, tileWidth, tileHeight, titleWidth,
			footerHeight;
	// Обложка.
	private String			datesRange;
	private String			coverageArea;
	private Bitmap			logo;
	// Обратная связь.
	private ReportProgressListener	reportProgressListener;


	////////////////////////////////////////////////////////////////////
	// ОБРАБОТКА
	////////////////////////////////////////////////////////////////////


	/** Конструктор */
	public PortraitReportWriter(Report report, Context context) {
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

		// The return value is ignored; the PDF path is built below from the cache dir and
		// getFileName().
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
		OutputStream outputStream = null;

		try {

			// Обертка для записи в файл PDF.
			outputStream = new BufferedOutputStream(new FileOutputStream(pdfFile));
			// Создание Рисовашки.
			pdfWriter = new com.c.w(outputStream);
			// Псевдоним файла.
			String fileObject = this.report.getObject();
			// The alias is passed to the writer only when it is non-empty.
			if (!TextUtils.isEmpty(fileObject)) {
				this.pdfWriter.a(fileObject);
			}

			// Получаем ресурс Шрифта из Assets.
			inputStream = new BufferedInputStream(context.getAssets().open("DroidSans.ttf"));
			// The font has to be loaded before any page is drawn, because every text width and
			// line height below is measured with it.
			pdfDocument = new com.c.q(pdfWriter, inputStream, -1, true);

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
				// One report before the first page, then one after each page with its zero-based
				// index.
				reportProgressListener.onProgress(0, report.getPageCount());
			}

			// Цикл по страницам начиная с нулевой.
			for (int pageIndex = 0; pageIndex < report.getPageCount(); ++pageIndex) {
				drawPage(report.getPage(pageIndex), pageIndex);

				if (reportProgressListener != null) {
					reportProgressListener.onProgress(pageIndex, report.getPageCount());
				}
			}

			// Завершаем документ.
			pdfWriter.f();
			// reportFile stays null unless every page and the final call above succeed.
			reportFile = pdfFile;

		} catch (Exception ex) {

			ex.printStackTrace();
			// Удаляем PDF потому что он бесполезен.
			pdfFile.delete();

			if (reportProgressListener != null) {
				reportProgressListener.onFailed();
			}
		}

		// Закрываем.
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
	private void setDefaults() {

		pageSize = com.c.b.a;
		// Ширина страницы.
		pageWidth = (int) pageSize[0];
		// Высота страницы.
		pageHeight = (int) pageSize[1];

		// Установить обычные поля.
		marginLeft = 42;
		// With headerHeight 36 and gap 9, drawLogo always returns 14 + 36 + 9 = 59 as the next Y.
		marginTop = 14;

		// Правая и нижняя границы.
		rightEdge = pageWidth - this.marginTop;
		bottomEdge = pageHeight - 26;

		// Ширина макета.
		contentWidth = rightEdge - this.marginLeft;

		// Установить обычные отступы.
		gap = 9;

		// Установить размеры частей.
		photoBoxWidth = 317;
		headerHeight = 36;
		// Integer division: two map tiles side by side with one gap between them; an odd
		// (contentWidth - gap) loses half a point.
		tileWidth = (contentWidth - gap) / 2;
		// Tiles are 4:3, e.g. tileWidth 200 gives tileHeight 150.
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
	private void drawPageHeader(com.c.y page, int pageIndex) throws Exception {

		// Название отчёта.
		String mainTitle = report.getFileName() + String.format(" (%d/%d)", pageIndex + 1, report.getPageCount());
		// Тип формы.
		String formLabel = ReportForm.getFormName(report.getFormType());

		String deviceTitle = DeviceUtils.getDeviceName();
		String version = AppInfo.getFullVersion();

		pdfDocument.a(fontSizeNormal);

		com.c.ae headerTable = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> headerRows = new ArrayList<List<com.c.m>>();
		List<com.c.m> headerData = new ArrayList<com.c.m>();

		pdfDocument.a(fontSizeSmall);
		String versionString = deviceTitle + " " + version;

		com.c.m dateCell = CellFactory.createCell(pdfDocument, 2, true);
		dateCell.a(versionString);

		// The version text keeps its full width; only the title is shortened to fit what is left
		// of contentWidth.
		double versionWidth = pdfDocument.a(versionString);

		double titleWidth = contentWidth - versionWidth;
		// The title budget also reserves room for "; " plus the form label.
		double titleWidth2 = titleWidth - pdfDocument.a("; " + formLabel);
		mainTitle = CellFactory.truncateText(mainTitle, titleWidth2, pdfDocument);

		com.c.m titleCell = CellFactory.createCell(pdfDocument, 0, true);
		titleCell.a(mainTitle + "; ");
		headerData.add(titleCell);

		headerData.add(dateCell);

		headerRows.add(headerData);

		headerTable.a(headerRows);
		headerTable.a();

		headerTable.b(0.0);
		headerTable.a((double) marginLeft, (double) bottomEdge);
		headerTable.a(0, titleWidth);
		headerTable.a(1, versionWidth);

		headerTable.a(page);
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
		com.c.y pdfPage = new com.c.y(pdfWriter, this.pageSize);

		// Логотип.
		nextY = drawLogo(pdfPage);

		// Рисуем таблицу проекта.
		nextY1 = drawProjectTable(pdfPage, nextY, pageIndex);
		// The project table and the page table sit side by side at the top; whichever ends lower
		// sets where the photo data table starts.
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
	private double drawProjectTable(com.c.y page, double nextY, int pageIndex) throws Exception {

		// Обычный шрифт.
		pdfDocument.a(fontSizeSmall);

		// Создание таблицы.
		com.c.ae table = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> tableRows = new ArrayList<List<com.c.m>>();

		// Задаем шрифт.
		pdfDocument.a(fontSizeNormal);
		com.c.m titleCell, fieldCell;
		int borderSize = 0;

		// Отображаем проект. 
		List<com.c.m> projectRows = new ArrayList<com.c.m>();

		titleCell = CellFactory.createCell(pdfDocument, borderSize, true);
		titleCell.a(context.getString(R.string.report_project_colon));
		projectRows.add(titleCell);

		fieldCell = CellFactory.createCell(pdfDocument, borderSize, true);
		// Every value is fitted to 270, the width given to column 1 below.
		fieldCell.a(CellFactory.fitText(report.getSettings().getProjectName(), 270.0, pdfDocument));
		projectRows.add(fieldCell);

		tableRows.add(projectRows);

		// Отображаем селекцию-заказчика если он есть. 
		String customerLabel = report.getCustomer();
		// The selection row is added only when there is a customer, so the table is two or three
		// rows high.
		if (!TextUtils.isEmpty(customerLabel)) {

			List<com.c.m> customerRows = new ArrayList<com.c.m>();

			titleCell = CellFactory.createCell(pdfDocument, borderSize, true);
			titleCell.a(context.getString(R.string.report_selection_colon));
			customerRows.add(titleCell);

			fieldCell = CellFactory.createCell(pdfDocument, borderSize, true);
			fieldCell.a(CellFactory.fitText(customerLabel, 270.0, pdfDocument));
			customerRows.add(fieldCell);

			tableRows.add(customerRows);
		}

		// Отображаем адрес. 
		List<com.c.m> addressRows = new ArrayList<com.c.m>();

		titleCell = CellFactory.createCell(pdfDocument, borderSize, true);
		titleCell.a(context.getString(R.string.report_location_colon));
		addressRows.add(titleCell);

		fieldCell = CellFactory.createCell(pdfDocument, borderSize, true);
		fieldCell.a(CellFactory.fitText(report.getAddress(), 270.0, pdfDocument));
		addressRows.add(fieldCell);

		tableRows.add(addressRows);

		// Отображаем таблицу
		table.a(tableRows);

		// Задаем отступ между ячейками.
		double cellPadding = 0.0;
		table.a(cellPadding);

		// Установите начальную позицию таблицы.
		table.a((double) marginLeft, nextY);

		// Задаем ширину колонок.
		table.a(0, 45.0);
		table.a(1, 270.0);

		// Отображаем таблицу на воображаемой странице.
		com.c.ab point = table.a(page);

		nextY = point.b();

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
	private double drawPageTable(com.c.y page, int pageIndex, int photoCount) throws Exception {

		pdfDocument.a(fontSizeSmall);

		// Создание таблицы.
		com.c.ae table = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> tableRows = new ArrayList<List<com.c.m>>();

		// Заголовок отчета.
		String reportName = report.getReportName();
		if (!TextUtils.isEmpty(reportName)) {

			pdfDocument.a(fontSizeLarge);

			// The report name is fitted to titleWidth, the full width of the three columns.
			String title = CellFactory.fitText(reportName, titleWidth, pdfDocument);

			List<com.c.m> nameRows = new ArrayList<com.c.m>();

			com.c.m cell = CellFactory.createCell(pdfDocument, 0, true);
			cell.a(title);
			cell.b(3);
			nameRows.add(cell);

			cell = CellFactory.createCell(pdfDocument, 1, true);
			nameRows.add(cell);

			cell = CellFactory.createCell(pdfDocument, 1, true);
			nameRows.add(cell);

			tableRows.add(nameRows);
		}

		// Нумерация страниц.
		pdfDocument.a(fontSizeSmall);

		List<com.c.m> pageNumberRows = new ArrayList<com.c.m>();

		com.c.m cell = CellFactory.createCell(pdfDocument, 2, true);
		String fmt = context.getString(R.string.report_pages);
		cell.a(String.format(fmt, pageIndex + 1, report.getPageCount()));
		cell.b(3);
		pageNumberRows.add(cell);

		cell = CellFactory.createCell(pdfDocument, 1, true);
		pageNumberRows.add(cell);

		cell = CellFactory.createCell(pdfDocument, 1, true);
		pageNumberRows.add(cell);

		tableRows.add(pageNumberRows);

		pdfDocument.a(fontSizeNormal);

		// Отображаем строки таблицы.
		for (int row = 0; row < photoCount; ++row) {

			List<com.c.m> rowData = new ArrayList<com.c.m>();

			String photoPath = report.getPhotoPath(pageIndex, row);
			GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);

			// Номер фотографии в отчете.
			int photoNumber = (pageIndex * photosPerPage) + row + 1;
			cell = CellFactory.createCell(pdfDocument, 0, true);
			cell.a(String.valueOf(photoNumber));
			rowData.add(cell);

			// Имя фотографии.
			cell = CellFactory.createCell(pdfDocument, 0, true);
			cell.a(CellFactory.truncateText(geoPhoto.getName(), 107.0, pdfDocument));
			rowData.add(cell);

			// Дата и время.
			String date = DateUtils.formatTimestamp(DateUtils.parseDate(geoPhoto.getDateTime(), "yyyy:MM:dd HH:mm:ss"),
					"dd.MM.yy HH:mm");
			cell = CellFactory.createCell(pdfDocument, 2, true);
			cell.a(date);
			rowData.add(cell);

			tableRows.add(rowData);
		}

		// Отображаем таблицу.
		table.a(tableRows);

		table.a(-0.4); // расстояние между ячейками

		// Установите начальную позицию таблицы.
		table.a((double) (rightEdge - titleWidth), (double) this.marginTop);

		// Ширина колонок.
		table.a(0, 19.0);
		table.a(1, 107.0);
		table.a(2, 78.0);

		// Отображаем таблицу на воображаемой странице.
		com.c.ab point = table.a(page);
		double nextY = point.b();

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
	private double drawPageLayout(com.c.y page, int photoCount, int pageIndex, double nextY) throws Exception {

		// Таблица с данными о фотографиях.
		pdfDocument.a(fontSizeSmall);

		com.c.ae table = new com.c.ae(pdfDocument, pdfDocument);

		List<List<com.c.m>> tableRows = new ArrayList<List<com.c.m>>();

		// Заголовок таблицы.
		tableRows.add(buildTableHeader());

		// Строки таблицы.
		tableRows.addAll(buildPhotoRows(pageIndex, photoCount));

		table.a(tableRows);

		// Ширина рамки.
		table.b(1.0);
		// Установите начальную позицию.
		table.a((double) this.marginLeft, nextY);

		// Размер ячеек - 0-1-2, 3-4, 5-6-7, 8-9-10-11.
		setColumnWidths(table);

		// Отображаем таблицу на воображаемой странице.
		com.c.ab point = table.a(page);

		// Маркеры на фотках.
		drawMarkers(photoCount, nextY, page);

		// Спутник.
		drawSatelliteIcons(photoCount, pageIndex, page, nextY);

		return point.b() + gap;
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
	private int drawPhotoRows(com.c.y page, int photoCount, int pageIndex, double nextY) throws Exception {

		pdfDocument.a(fontSizeNormal);

		double photoWidth = 0;
		double photoHeight = 0;
		double photoX = this.marginLeft;
		int breakAfter = -1;

		// Высота, оставшаяся под фото до футера.
		double maxHeight = bottomEdge - pdfDocument.c() - gap * 2 - footerHeight - nextY;

		// Any other count leaves the width and height at 0.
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
				// breakAfter is the number of photos in the first row; -1 never matches, so 1 and
				// 2 photos stay in one row.
				breakAfter = 2;
				break;

			case 6:
				// Three across with two gaps, e.g. contentWidth 528 gives (528 - 18) / 3 = 170.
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

			if (row + 1 == breakAfter) {
				photoX = this.marginLeft;
				photoY += photoHeight + this.gap;
			}
		}

		// Always the full photo area, however many photos the page has, so the comments block sits
		// at the same place on every page with the same tables; truncated to int.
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
	private void drawPhotoCell(com.c.y page, int pageIndex, int photoIndex, double photoWidth, double photoHeight,
			double photoX, double photoY) throws Exception {

		pdfDocument.a(fontSizeNormal);

		// Цвет маркера снимка.
		int[] markerColor = GeoMapOverlays.getRgbByIndex(photoIndex);

		// Высота строки подписи.
		double lineHeight = pdfDocument.c();
		// Ширина поля комментария.
		double commentWidth = photoWidth - 1.5 * lineHeight;

		String photoPath = report.getPhotoPath(pageIndex, photoIndex);
		GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);

		// Рамка ячейки.
		com.c.f frame = new com.c.f();
		frame.a(photoX, photoY);
		frame.b(photoWidth, photoHeight);
		frame.a(page);

		// Номер фотографии в отчете.
		String label = String.valueOf(photosPerPage * pageIndex + photoIndex + 1);

		CommentType commentType = report.getPageLayout();
		if (commentType == CommentType.SEPARATE) {

			// Фото над строкой подписи.
			drawPhoto(geoPhoto, page, photoWidth, photoHeight - lineHeight, photoX, photoY);

			// Цветная метка.
			com.c.f markerBox = new com.c.f();
			// Strip layout: marker lineHeight / 2 wide, then a number box lineHeight wide, then
			// the comment from 1.5 * lineHeight to the cell's right edge.
			markerBox.b(lineHeight / 2.0, lineHeight);
			markerBox.a(photoX, photoY + photoHeight - lineHeight);
			markerBox.a(markerColor);
			markerBox.a(1.0);
			markerBox.a(page);
			markerBox.a(true);
			markerBox.a(page);

			// Поле номера.
			com.c.f numberBox = new com.c.f();
			numberBox.b(lineHeight, lineHeight);
			numberBox.a(markerColor);
			numberBox.a(1.0);
			numberBox.a(lineHeight / 2.0 + photoX, photoY + photoHeight - lineHeight);
			numberBox.a(page);

			// Поле комментария.
			com.c.f commentBox = new com.c.f();
			commentBox.b(photoWidth - 1.5 * lineHeight, lineHeight);
			commentBox.a(markerColor);
			commentBox.a(1.0);
			commentBox.a(1.5 * lineHeight + photoX, photoY + photoHeight - lineHeight);
			commentBox.a(page);

			// Длинные номера пишем мельче.
			if (label.length() < 3) {
				pdfDocument.a(fontSizeNormal);
			} else {
				pdfDocument.a(fontSizeSmall);
			}

			com.c.ag numberText = new com.c.ag(pdfDocument, label);
			// The number box spans photoX + 0.5 * lineHeight to photoX + 1.5 * lineHeight, so its
			// centre is photoX + lineHeight; half the text width is taken off to centre the label.
			numberText.a(photoX + lineHeight - pdfDocument.a(label) / 2.0,
					photoY + photoHeight - (lineHeight - pdfDocument.d()) / 2.0 - pdfDocument.b());
			numberText.a(page);

			String comment = geoPhoto.getComment();
			if (comment != null) {
				pdfDocument.a(fontSizeSmall);
				// The current value is saved and put back at the end, so the next cell starts from
				// the same state.
				double savedSize = pdfDocument.a();
				pdfDocument.a(5.0);

				// Ширина текста с отступами по 2 с каждой стороны.
				double textWidth = commentWidth - 2.0 * 2.0;

				com.c.af textBox = new com.c.af(pdfDocument);
				textBox.a(false);
				textBox.b(textWidth, lineHeight);
				textBox.a(1.5 * lineHeight + photoX + 2.0, photoY + photoHeight - lineHeight - textBox.h);

				// Комментарий в две строки, вторая обрезается с многоточием.
				int fitCount = pdfDocument.a(comment, textWidth);
				if (fitCount < comment.length()) {
					String firstLine = comment.substring(0, fitCount);
					String secondLine = comment.substring(fitCount);
					int secondFit = pdfDocument.a(secondLine, textWidth);
					if (secondFit < secondLine.length()) {
						// Two more characters are dropped so the "..." fits in the same width.
						secondFit -= 2;
						String shortened = secondLine.substring(0, secondFit);
						secondLine = shortened + "...";
					}

					com.c.ag firstText = new com.c.ag(pdfDocument, firstLine);
					firstText.a(firstLine);
					com.c.z firstParagraph = new com.c.z();
					firstParagraph.a(3);
					firstParagraph.a(firstText);
					textBox.a(firstParagraph);

					com.c.ag secondText = new com.c.ag(pdfDocument, secondLine);
					secondText.a(secondLine);
					com.c.z secondParagraph = new com.c.z();
					secondParagraph.a(3);
					secondParagraph.a(secondText);
					textBox.a(secondParagraph);
				} else {
					com.c.ag commentText = new com.c.ag(pdfDocument, comment);
					com.c.z paragraph = new com.c.z();
					paragraph.a(3);
					paragraph.a(commentText);
					textBox.a(paragraph);
				}

				textBox.b(page);
				pdfDocument.a(savedSize);
			}
		} else if (commentType == CommentType.COMMON) {

			// Фото на всю ячейку.
			drawPhoto(geoPhoto, page, photoWidth, photoHeight, photoX, photoY);

			pdfDocument.a(fontSizeSmall);

			// Треугольная метка в углу с номером.
			com.c.aa corner = new com.c.aa();
			corner.a(new com.c.ab(photoX, photoY));
			corner.a(new com.c.ab(23.0 + photoX, photoY));
			corner.a(new com.c.ab(photoX, 23.0 + photoY));
			corner.a(true);
			corner.a(markerColor);
			corner.b(true);
			corner.a(page);

			com.c.ag numberText = new com.c.ag(pdfDocument, label);
			// The label is placed at the triangle's centroid: the mean of its three vertices, less
			// half the text width.
			numberText.a((photoX + photoX + 23.0 + photoX) / 3.0 - pdfDocument.a(label) / 2.0,
					(photoY + photoY + photoY + 23.0) / 3.0);
			numberText.a(page);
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
	private void drawPhoto(GeoPhoto geoPhoto, com.c.y page, double photoWidth, double photoHeight, double photoX,
			double photoY) throws Exception {

		// Рисуем в двойном разрешении, затем масштабируем на 0.5.
		float viewWidth = (float) (2.0 * photoWidth);
		float viewHeight = (float) (2.0 * photoHeight);

		// Загружает фото.
		File photoFile = new File(geoPhoto.getPath());
		Bitmap bitmap = BitmapUtils.loadScaledBitmap(photoFile, (int) viewWidth, (int) viewHeight);
		// Поворачиваем.
		bitmap = BitmapUtils.rotateBitmap(bitmap, geoPhoto.getImageInfo().getOrientation());

		float photoWidth1 = bitmap.getWidth();
		float photoHeight1 = bitmap.getHeight();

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

		if (photoWidth1 >= photoHeight1) // Альбомная ориентация.
		{
			if (this.photosPerPage != 2) {
				// Landscape cells are filled completely: the larger scale covers the cell, and the
				// overflow in the other direction is cropped evenly from both sides.
				if (xScale > yScale) {
					if (debug) {
						Log.d(TAG, "xScale > yScale");
					}

					Matrix matrix = new Matrix();
					matrix.preScale(xScale, xScale);

					// E.g. view 500x360 and bitmap 1000x900: xScale 0.5, yScale 0.4; heightProj =
					// 360 / 0.5 = 720, newTop = (900 - 720) / 2 = 90, and the 1000x720 crop scales
					// to 500x360.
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

					// createBitmap can return the same object, which must not be recycled before
					// it is drawn.
					if (dstBitmap != bitmap) {
						bitmap.recycle();
					}

					// Целиком и полностью рисуем битмапу.
					drawBitmap(dstBitmap, photoX, photoY, page);
				} else if (yScale > xScale) {
					if (debug) {
						Log.d(TAG, "yScale > xScale");
					}

					Matrix matrix = new Matrix();
					matrix.preScale(yScale, yScale);

					// E.g. view 500x360 and bitmap 1000x600: xScale 0.5, yScale 0.6; widthProj =
					// 500 / 0.6 ≈ 833, newLeft ≈ 83, and the 833x600 crop scales to about 500x360.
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
				// With two photos per page the photo is scaled to the cell width and not cropped;
				// half its bitmap height is the drawn height used for centring.
				Matrix matrix = new Matrix();
				matrix.preScale(xScale, xScale);

				Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) photoWidth1, (int) photoHeight1, matrix,
						true);

				// Центрируем по вертикали.
				drawBitmap(dstBitmap, photoX, photoY + (photoHeight - 0.5F * dstBitmap.getHeight()) / 2.0, page);
			}
		} else if (photoWidth1 < photoHeight1) // Портрет.
		{
			// Portrait photos fit inside the cell with the smaller scale and are centred both
			// ways; the 0.5 factors turn bitmap pixels into drawn size.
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
	private void drawMarkers(int photoCount, double nextY, com.c.y page) {

		pdfDocument.a(fontSizeSmall);

		double markBoxSide = 9.0;

		// Высота строки таблицы.
		double labelHeight = pdfDocument.c() + 2;

		// Skips the header row, then centres the 9-point square in its row, e.g. a row 12 high
		// gives an offset of (12 - 9) / 2 = 1.5.
		double markTop = nextY + labelHeight + (labelHeight - markBoxSide) / 2;
		// Two points inside the 13-wide marker column.
		int markLeft = marginLeft + 2;

		for (int row = 0; row < photoCount; ++row) {
			// Marker colours come from the row index, the same index drawPhotoCell uses, so a
			// table row and its photo share a colour.
			int[] markerValues = GeoMapOverlays.getRgbByIndex(row);

			com.c.f square = new com.c.f();
			square.a(markLeft, markTop);
			square.b(markBoxSide, markBoxSide);

			square.a(markerValues);
			square.a(true);

			square.a(page);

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
	private void drawSatelliteIcons(int photoCount, int pageIndex, com.c.y page, double nextY) throws Exception {
		pdfDocument.a(fontSizeSmall);

		// Высота строки таблицы.
		double y2 = 2.0 + pdfDocument.c();

		com.c.s pdfImage = null;

		// Start of column 2: marker column 13 plus number column 14; the icon is centred in that
		// column's 20 points.
		double imageX = marginLeft + 13 + 14;
		// Верх первой строки данных.
		double imageY = nextY + y2;

		for (int row = 0; row < photoCount; ++row) {
			String photoPath = report.getPhotoPath(pageIndex, row);
			GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);
			GeoSpatialData geoData = GeosPhotoUtils.getGeoData(geoPhoto);

			if (geoData != null) {
				// Иконка в зависимости от типа данных.
				InputStream iconStream = null;
				// Type 0 gets the satellite icon, type 1 the edit icon; any other type and missing
				// geodata get none.
				if (geoData.getGsdType() == 0) {
					iconStream = context.getResources().openRawResource(R.drawable.ic_sat);
				} else if (geoData.getGsdType() == 1) {
					iconStream = context.getResources().openRawResource(R.drawable.ic_edit);
				}

				if (iconStream != null) {
					pdfImage = new com.c.s(pdfWriter, iconStream, 2);
					pdfImage.a(0.3);

					double iconHeight = pdfImage.b();
					double iconWidth = pdfImage.a();

					// Same row step as the table: row * y2 below the first data row, centred
					// vertically in the row.
					pdfImage.a(imageX + (20.0 - iconWidth) / 2, (y2 - iconHeight) / 2 + (row * y2 + imageY));
					pdfImage.a(page);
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
	private void drawBitmap(Bitmap bitmap, double x, double y, com.c.y page) throws Exception {

		// Заливаем в Стрим.
		ByteArrayInputStream imageStream = BitmapUtils.toPngStream(bitmap);

		// Перегнать картинку в Пдф.
		com.c.s pdfImage = new com.c.s(pdfWriter, imageStream, 2);

		// Масштабируем.
		pdfImage.a(0.5);

		// Начальная точка.
		pdfImage.a(x, y);

		// Рисуем картинку на странице.
		pdfImage.a(page);

		// Закрываем поток.
		imageStream.close();
	}


	/**
	 * Делаем шапку таблицы.
	 * @return
	 */
	private List<com.c.m> buildTableHeader() {

		// Шрифт поменьше.
		pdfDocument.a(fontSizeSmall);

		List<com.c.m> row = new ArrayList<com.c.m>();
		com.c.m cell;

		// Пустая ячейка под маркер.
		CellFactory.addEmptyCell(row, pdfDocument);

		// Номер снимка.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_number));
		row.add(cell);

		// Тип.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_type));
		row.add(cell);

		// Широта.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_latitude));
		row.add(cell);

		// Долгота.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_longitude));
		row.add(cell);

		// Высота.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_altitude));
		row.add(cell);

		// Азимут.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_azimuth));
		row.add(cell);

		// Тангаж.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_pitch));
		row.add(cell);

		// Крен.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_roll));
		row.add(cell);

		// HVA(Угол обзора).
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_hva));
		row.add(cell);

		// VVA(Угол обзора).
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_vva));
		row.add(cell);

		// Зум.
		cell = CellFactory.createCell(pdfDocument, 1, false);
		cell.a(context.getString(R.string.report_table_zoom));
		row.add(cell);

		return row;
	}


	/**
	 * Строки таблицы.
	 * @param pageIndex
	 * @param photoCount
	 * @return
	 */
	private List<List<com.c.m>> buildPhotoRows(int pageIndex, int photoCount) {

		pdfDocument.a(fontSizeSmall);

		List<List<com.c.m>> rows = new ArrayList<List<com.c.m>>();
		for (int row = 0; row < photoCount; ++row) {
			List<com.c.m> data = new ArrayList<com.c.m>();
			com.c.m cell;

			String photoPath = report.getPhotoPath(pageIndex, row);
			GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);
			GeoSpatialData geoData = GeosPhotoUtils.getGeoData(geoPhoto);

			// Global photo number, as in the other tables.
			int photoNumber = photosPerPage * pageIndex + row + 1;

			// Ячейка под маркер.
			CellFactory.addEmptyCell(data, pdfDocument);

			// Номер снимка.
			String photoNumberStr = String.valueOf(photoNumber);
			cell = CellFactory.createCell(pdfDocument, 1, false);
			cell.a(photoNumberStr);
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
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.a(str);
					data.add(cell);

					// Долгота.
					str = CoordinateFormatter.formatCoordinateWithAccuracyText(geoData.getLongitude(),
							geoData.getLocationAccuracy());
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.a(str);
					data.add(cell);
				} else {
					// 2 ячейки для широты и долготы.
					CellFactory.addEmptyCells(data, 2, pdfDocument);
				}

				// Высота.
				if (geoData.getAltitude() > 0) {
					String str = CoordinateFormatter.formatAltitude(geoData.getAltitude());

					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.a(str);
					data.add(cell);
				} else {
					CellFactory.addEmptyCell(data, pdfDocument);
				}

				// Азимут.
				String str = CoordinateFormatter.formatDegrees(geoData.getAzimuth());
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.a(str);
				data.add(cell);

				// Тангаж.
				str = CoordinateFormatter.formatDegreesRounded(geoData.getPitch());
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.a(str);
				data.add(cell);

				// Крен.
				str = CoordinateFormatter.formatDegreesInt(geoData.getRoll());
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.a(str);
				data.add(cell);

				// Горизонтальный угол обзора.
				if (geoData.getHorizontalViewAngle() > 0) {
					str = CoordinateFormatter.formatAzimuth(geoData.getHorizontalViewAngle());
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.a(str);
					data.add(cell);
				} else {
					CellFactory.addEmptyCell(data, pdfDocument);
				}

				// Вертикальный угол обзора.
				if (geoData.getVerticalViewAngle() > 0) {
					str = CoordinateFormatter.formatAzimuthText(geoData.getVerticalViewAngle());
					cell = CellFactory.createCell(pdfDocument, 1, false);
					cell.a(str);
					data.add(cell);
				} else {
					CellFactory.addEmptyCell(data, pdfDocument);
				}

				// Зум.
				str = CoordinateFormatter.formatZoom(geoData.getZoom());
				cell = CellFactory.createCell(pdfDocument, 1, false);
				cell.a(str);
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
	private void setColumnWidths(com.c.ae table) {

		double cellWidth;

		// Маркер.
		cellWidth = 13.0;
		table.a(0, cellWidth);

		// Номер.
		cellWidth = 14.0;
		table.a(1, cellWidth);

		// Тип.
		cellWidth = 20.0;
		table.a(2, cellWidth);

		// Остаток ширины делим на 16 частей.
		int oldCellWidth = contentWidth - 13 - 14 - 20;
		cellWidth = oldCellWidth / 16.0;

		// Широта.
		table.a(3, cellWidth * (3.0));

		// Долгота.
		table.a(4, cellWidth * (3.0));

		// Высота.
		table.a(5, cellWidth * (2.0));

		// Азимут.
		table.a(6, cellWidth * (2.0));

		// Тангаж.
		table.a(7, cellWidth * (2.0));

		// Крен.
		table.a(8, cellWidth);

		// HVA.
		table.a(9, cellWidth);

		// VVA.
		table.a(10, cellWidth);

		// Зум.
		table.a(11, cellWidth);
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
	private double drawMaps(int pageIndex, double nextY, com.c.y page) throws Exception {

		pdfDocument.a(fontSizeSmall);

		MapTile[] tiles = report.getPageTiles(pageIndex);
		// With no tiles nextY is returned unchanged and no map space is taken.
		if (tiles != null && !ArrayUtils.isEmpty(tiles)) {

			double mapHeight = 0.0;
			String levelLabel = context.getString(R.string.report_map_level);
			context.getString(R.string.report_marker_step);

			// Левая карта.
			if (tiles[0] != null) {
				MapTile tile = tiles[0];
				File file = new File(tile.getUrl());
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));

				com.c.s mapImage = new com.c.s(pdfWriter, stream, 2);
				// Each map is scaled to tileWidth; its height follows from the image's own aspect.
				mapImage.a(tileWidth / mapImage.a());
				mapHeight = mapImage.b();
				mapImage.a(marginLeft, nextY);
				mapImage.a(page);

				// Frame around the map, the same size as the drawn image.
				new com.c.f(marginLeft, nextY, tileWidth, mapHeight).a(page);
				stream.close();

				float level = tile.getScale();
				String caption = tile.getTitle() + " (" + levelLabel + " " + String.valueOf(Math.round(level)) + ")";

				com.c.ag captionText = new com.c.ag(pdfDocument, caption);
				captionText.a(marginLeft, nextY + mapHeight + pdfDocument.c());
				captionText.a(page);
			}

			// Правая карта.
			if (tiles[1] != null) {
				MapTile tile = tiles[1];
				File file = new File(tile.getUrl());
				BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));

				com.c.s mapImage = new com.c.s(pdfWriter, stream, 2);
				mapImage.a(tileWidth / mapImage.a());
				mapHeight = mapImage.b();
				// The right map is aligned to rightEdge, leaving the gap between the two tiles.
				mapImage.a(rightEdge - tileWidth, nextY);
				mapImage.a(page);

				new com.c.f(rightEdge - tileWidth, nextY, tileWidth, mapHeight).a(page);
				stream.close();

				float level = tile.getScale();
				String caption = tile.getTitle() + " (" + levelLabel + " " + String.valueOf(Math.round(level)) + ")";

				com.c.ag captionText = new com.c.ag(pdfDocument, caption);
				captionText.a(rightEdge - tileWidth, nextY + mapHeight + pdfDocument.c());
				captionText.a(page);
			}

			// One caption line plus the height of the last map drawn; both maps are expected to be
			// the same height.
			nextY += pdfDocument.c() + mapHeight + gap;
		}

		return nextY;
	}


	/**
	 * Логотип.
	 * @param page
	 * @return
	 */
	private double drawLogo(com.c.y page) throws Exception {

		double width, height;

		if (logo != null) {

			// Заливаем в Стрим.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			logo.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
			byte[] imageBuf = outputStream.toByteArray();
			ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBuf);

			// Перегнать картинку в Пдф.
			com.c.s pdfImage = new com.c.s(pdfWriter, imageStream, 2);

			// Масштабируем.
			width = pdfImage.a();
			height = pdfImage.b();

			// Fits the logo in a photoBoxWidth x headerHeight box, e.g. 600x120 gives min(317 /
			// 600, 36 / 120) = 0.3, i.e. 180x36.
			double scale = Math.min(photoBoxWidth / width, headerHeight / height);
			pdfImage.a(scale);

			// Начальная точка.
			pdfImage.a(marginLeft, marginTop);

			// Рисуем картинку на странице.
			pdfImage.a(page);
		}

		// Следующие координаты.
		double nextY = marginTop + headerHeight + gap;
		return nextY;
	}


	/**
	 * Таблица автора.
	 * нарисуем ее на всех страницах внизу
	 */
	private void drawAuthorTable(com.c.y page) throws Exception {

		pdfDocument.a(fontSizeNormal);

		// Создание таблицы.
		com.c.ae table = new com.c.ae(pdfDocument, pdfDocument);
		List<List<com.c.m>> rows = new ArrayList<List<com.c.m>>();

		// Задаем шрифт.
		pdfDocument.a(fontSizeSmall);

		List<com.c.m> innerRow = new ArrayList<com.c.m>();
		com.c.m valueCell = null;
		com.c.m titleCell;

		int cellWidth = 122;
		int borderSize = 0;

		// Отступ слева.
		titleCell = CellFactory.createCell(pdfDocument, 1, false);
		// Cells in the row switch off their shared borders so the row reads as one framed strip.
		titleCell.g.d = false;
		innerRow.add(titleCell);

		// 1. Автор.
		valueCell = CellFactory.createCell(pdfDocument, borderSize, false);
		valueCell.g.c = false;

		String baseText = report.getObject();
		String leadText = context.getString(R.string.report_author_colon);
		// A missing object is shown as the bare label.
		if (baseText == null) {
			baseText = "";
		}

		valueCell.a(leadText + baseText);

		innerRow.add(valueCell);

		// Разделитель.
		titleCell = CellFactory.createCell(pdfDocument, 1, false);
		titleCell.g.d = false;
		innerRow.add(titleCell);

		// 2. Количество фоток, даты и зона съемки.
		valueCell = CellFactory.createCell(pdfDocument, 1, false);
		valueCell.g.c = false;

		String photoStr = context.getString(R.string.report_photos_colon);
		String datesStr = context.getString(R.string.report_dates_range_colon);
		String areaStr = context.getString(R.string.report_coverage_colon);

		StringBuilder sb = new StringBuilder();

		sb.append(photoStr + report.getPhotoCount());

		// The dates and area parts are added only when present, each after "; ".
		if (datesRange != null) {
			sb.append("; " + datesStr + datesRange);
		}

		if (!TextUtils.isEmpty(coverageArea)) {
			sb.append("; " + areaStr + coverageArea);
		}

		valueCell.a(sb.toString());
		innerRow.add(valueCell);

		// 3. Текущая дата.
		String currentDate = DateUtils.formatNow("dd.MM.yy HH:mm");

		valueCell = CellFactory.createCell(pdfDocument, 2, false);
		valueCell.g.d = false;
		valueCell.a(currentDate);
		innerRow.add(valueCell);

		// Отступ справа.
		titleCell = CellFactory.createCell(pdfDocument, 1, false);
		titleCell.g.c = false;
		innerRow.add(titleCell);

		pdfDocument.a(fontSizeNormal);

		rows.add(innerRow);

		// Отображаем таблицу.
		table.a(rows);
		table.a();

		table.b(0.0);

		// Позиция у нижнего края.
		table.a((double) marginLeft, bottomEdge - pdfDocument.c());

		// Ширина колонок.
		table.a(0, 2.0);
		table.a(1, (double) cellWidth);
		table.a(2, 2.0);
		// Widths 2 + 122 + 2 + rest + 80 + 2 add up to contentWidth, so the middle column takes
		// rest = contentWidth - 122 - 80 - 6.
		table.a(3, (double) (contentWidth - cellWidth - 80 - 6));
		table.a(4, 80.0);
		table.a(5, 2.0);

		// Отображаем таблицу на воображаемой странице.
		table.a(page);
	}


	/**
	 * Блок комментариев внизу страницы: дата и, при общих комментариях,
	 * комментарии всех фоток страницы с их номерами.
	 * @param nextY
	 * @param page
	 * @param pageIndex
	 * @param photoCount
	 */
	private void drawCommentsBlock(double nextY, com.c.y page, int pageIndex, int photoCount) {

		pdfDocument.a(fontSizeSmall);

		// Рамка блока комментариев.
		com.c.f graphics = new com.c.f();

		graphics.b(contentWidth, footerHeight);
		graphics.a(marginLeft, nextY);
		graphics.a(page);

		ArrayList<String> paragraphs = new ArrayList<String>();

		// Сначала дата.
		String photoDate = report.getDate();
		// The report date is always the first paragraph, even when there are no comments.
		paragraphs.add(photoDate);

		// Only the COMMON layout lists comments here; SEPARATE puts each comment under its own
		// photo.
		if (report.getPageLayout() == CommentType.COMMON) {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < photoCount; ++i) {
				String photoPath = report.getPhotoPath(pageIndex, i);
				GeoPhoto geoPhoto = photoStore.getPhoto(photoPath);
				String photoComment = geoPhoto.getComment();

				// Photos without a comment are skipped, but the others keep their global numbers,
				// e.g. "[5]text; ".
				if (TextUtils.isEmpty(photoComment)) {
					continue;
				}

				int photoNumber = photosPerPage * pageIndex + i + 1;

				String text = "[" + String.valueOf(photoNumber) + "]" + photoComment + "; ";
				sb.append(text);
			}

			String comment = sb.toString();
			if (!TextUtils.isEmpty(comment)) {
				paragraphs.add(comment);
			}
		}

		// Отображаем список.
		pdfDocument.a(fontSizeMedium);

		// The text is limited to the frame drawn above: contentWidth by footerHeight.
		com.c.af pdfTextBlock = CellFactory.createTextBlock(page, paragraphs, contentWidth, footerHeight, pdfDocument);
		pdfTextBlock.a(marginLeft + 2, nextY);
		pdfTextBlock.b(page);
	}
}
