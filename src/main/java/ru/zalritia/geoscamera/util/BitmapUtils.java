package ru.zalritia.geoscamera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Вспомогательные методы для изображений: перекраска значков, загрузка, поворот, PNG-поток.
 */
public class BitmapUtils {

	/** Изображение значка, окрашенное цветом (цвет умножается на цвета значка) */
	public static Bitmap recolor(Drawable drawable, int color) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// mutate keeps the colour filter off the drawable state shared with other users of the icon.
		Drawable icon = drawable.mutate();
		icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		icon.draw(canvas);
		return bitmap;
	}

	/** Изображение в виде потока PNG */
	public static ByteArrayInputStream toPngStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Загрузить изображение, уменьшенное в степень двойки раз, но не меньше заданного размера;
	 * null, если файл не читается как изображение.
	 */
	public static Bitmap loadScaledBitmap(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** Повернуть изображение по коду ориентации EXIF (ImageInfo.getOrientation) */
	public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
		int degrees;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Надпись с названием (тёмный текст на светлой плашке) для значка маркера на карте */
	public static Bitmap createTextLabel(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(24);
		paint.setColor(Color.BLACK);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int padding = 6;
		int width = (int) Math.ceil(paint.measureText(text)) + 2 * padding;
		int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding;

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
		background.setColor(Color.argb(200, 255, 255, 255));
		canvas.drawRoundRect(new RectF(0, 0, width, height), padding, padding, background);
		canvas.drawText(text, padding, padding - metrics.ascent, paint);
		return bitmap;
	}
}
