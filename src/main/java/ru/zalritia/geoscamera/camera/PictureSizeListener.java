package ru.zalritia.geoscamera.camera;

import android.hardware.Camera.Size;

/** Обработчик события выбора размера изображения */
public interface PictureSizeListener {
	/** @param size размер изображения */
	public void onPictureSizeSelected(Size size);
}
