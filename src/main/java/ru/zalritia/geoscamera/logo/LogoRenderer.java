package ru.zalritia.geoscamera.logo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.File;

import ru.zalritia.geoscamera.util.StorageDirs;

/**
 * Draws logos onto canvases at a given zoom; each draw step returns the new Y position.
 */
public class LogoRenderer {
	// Максимальные границы иконки логотипа.
	private static final int MAX_LOGO_WIDTH = 140;
	/**
	 * Limits, in pixels at zoom 1, used to choose the icon's decode sample size.
	 */
	private static final int MAX_LOGO_HEIGHT = 40;

	/**
	 * Выводит толькое разделительную линию.
	 *
	 * @param canvas канва, на которую выводится линия.
	 * @param vertical текущее положение по Y.
	 * @param horizontal текущее положение по Х.
	 * @param devider разделитель для отрисовки.
	 * @param zoom текущее приближение
	 * */
	public static float drawDivider(Canvas canvas, float vertical, float horizontal, LogoDevider devider, float zoom) {
		if (devider.isVisible()) {
			int deviderHeight = devider.getDeviderHeight();
			int deviderWidth = devider.getDeviderWidth();
			int offset = devider.getDeviderOffset();

			if (deviderHeight > 0) {
				// The stroke's centre line sits one full height below the previous Y position.
				vertical += deviderHeight * zoom;
				Paint paintLine = new Paint();
				paintLine.setStrokeWidth(deviderHeight * zoom);
				paintLine.setColor(devider.getDeviderColor());

				if (devider.getDeviderStyle() == 1) { // если стиль пунктирный
					// эффеки для пунктирной линии
					paintLine.setPathEffect(new DashPathEffect(new float[] { 2 * (float)deviderHeight * zoom
							, (float)deviderHeight * zoom}, 0));
				}

				paintLine.setStyle(Paint.Style.STROKE);

				// Example: width 100, offset 10, zoom 2 gives an end of 220 past horizontal,
				// clipped to the canvas's right edge.
				float endPosition = (int)Math.ceil((deviderWidth + offset)* zoom);

				//обрезаем линию норм образом
				if(endPosition > (canvas.getWidth() - horizontal))
					endPosition = canvas.getWidth() - horizontal;

				canvas.drawLine(horizontal + offset * zoom, vertical , horizontal + endPosition, vertical, paintLine); // отвечает за
				// линию
			}
		}
		return vertical;
	}

	/**
	 * Отрисовка текста.
	 *
	 * @param canvas канва, на которую выводится текст.
	 * @param text текст для написания.
	 * @param vertical текущее положение по Y.
	 * @param horizontal текущее положение по Х.
	 * @param zoom текущее приближение
	 * */
	public static float drawText(Canvas canvas, LogoText text, float horizontal, float vertical, float zoom) {
		Paint paintText = new Paint();
		if(text.isVisible() && !TextUtils.isEmpty(text.getText())) {
			// Y moves down by the text size because drawText places the baseline, not the top, at
			// Y.
			vertical += text.getTextSize() * zoom;

			paintText.setAntiAlias(true);
			if (text.isBoldStyle()) { // если стиль полужирный
				paintText.setFakeBoldText(true);
			}

			if (text.isItalicStyle()) { // если стиль курсив
				paintText.setTextSkewX(-0.25f);
			}

			paintText.setTextSize(text.getTextSize() * zoom);
			paintText.setColor(text.getTextColor());

			int textOffset = text.getTextOffset();
			canvas.drawText(text.getText(), horizontal + textOffset * zoom, vertical, paintText);
			// Adds a 2-pixel gap, scaled by zoom, below each line of text.
			vertical += 2 * zoom;
		}
		return vertical;
	}

	/**
	 * Рисует логотип из файла в битмап с заданным приближением.
	 * */
	public static Bitmap renderLogoBitmap(File logoFile, int zoom) {
		Bitmap logoBitmap = null;

		if (logoFile != null && logoFile.exists()) {
			Logo logo = LogoFiles.loadLogo(logoFile);
			if (logo != null) {
				// The bitmap is 280 by 40 pixels per zoom step; for example, zoom 2 gives 560 by
				// 80.
				logoBitmap = Bitmap.createBitmap(zoom * 280, zoom * 40, Bitmap.Config.ARGB_8888);
				Canvas logoCanvas = new Canvas(logoBitmap);
				logoCanvas.drawColor(Color.WHITE);

				float propercy = zoom;
				float offsitH = 0;
				float offsitV = 0;

				Bitmap img;
				// getIconFileName must not be null here, because its length is read straight away.
				if (logo.isIconVisible() && logo.getIconFileName().length() > 0) {
					img = loadIconBitmap(logo, propercy);
					if (img != null) {
						Matrix matrix = new Matrix();

						// The text column starts 5 pixels to the right of the decoded icon.
						offsitH = 5 + img.getWidth(); // обрезаем размер иконки


						// The icon is centred vertically on the canvas.
						matrix.postTranslate(0, (float)((logoCanvas.getHeight() - img.getHeight()) / 2.0));

						logoCanvas.drawBitmap(img, matrix, new Paint());
					}
				}
				if (logo.getTopText() != null) { // отрисовка/рендеринг верхней
					// строки
					offsitV = drawText(logoCanvas, logo.getTopText(), offsitH, 0, propercy);
				}

				if (logo.getDevider() != null) { // Отрисовка разделителя
					offsitV = drawDivider(logoCanvas, offsitV, offsitH, logo.getDevider(), propercy);
				}

				if (logo.getBottomText() != null) { // Отрисовка нижней строки
					drawText(logoCanvas, logo.getBottomText(), offsitH, offsitV, propercy);
				}
			}
		}

		return logoBitmap;
	}

	/**
	 * <p> Загружает из файла с иконкой логотипа сжатый битмап этой иконки. </p>
	 */
	public static Bitmap loadIconBitmap(Logo aLogo, float scale) {
		Bitmap bitmap = null;
		if (aLogo != null && aLogo.isIconVisible()) {
			String aIconFileName = aLogo.getIconFileName();
			if (aIconFileName != null) {
				File iconFile = new File(StorageDirs.getIconsDir(), aIconFileName);
				if (iconFile != null && iconFile.exists()) {
					BitmapFactory.Options opt = new BitmapFactory.Options();
					// The first decode reads only the image size and allocates no pixels.
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(iconFile.getPath(), opt);
					float scaleW = (float)(opt.outWidth) / (float)MAX_LOGO_WIDTH;
					float scaleH = (float)(opt.outHeight) / (float)MAX_LOGO_HEIGHT;
					float scaleLgh = scaleW > scaleH ? scaleW : scaleH;

					// Example: a 560x80 icon gives scales 4 and 2; at scale 2, ceil(4/2) makes
					// inSampleSize 2. Values below 1 act as 1.
					opt.inSampleSize = (int)Math.ceil(scaleLgh / (float)scale);
					opt.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(iconFile.getPath(), opt);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Устанавливает видимость для каждого элемента логотипа.
	 * */
	public static Logo showAllParts(Logo logoToEdit) {

		// Настройка параметров иконки
		String iconFileName = logoToEdit.getIconFileName();
		// The icon is turned on whenever a name is present, even an empty one.
		if (iconFileName != null) {
			logoToEdit.setIconVisible(true);
		}

		LogoText textTop = logoToEdit.getTopText();
		if (textTop != null) {
			textTop.setVisible(true);
			logoToEdit.setTopText(textTop);
		}

		LogoDevider devider = logoToEdit.getDevider();
		if (devider != null) {
			devider.setVisible(true);
			logoToEdit.setDevider(devider);
		}

		LogoText textBottom = logoToEdit.getBottomText();
		if (textBottom != null) {
			textBottom.setVisible(true);
			logoToEdit.setBottomText(textBottom);
		}
		return logoToEdit;
	}
}
