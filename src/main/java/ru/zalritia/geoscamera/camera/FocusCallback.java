package ru.zalritia.geoscamera.camera;

/** Обработчик фокусировки */
public interface FocusCallback {
	/** Событие старта фокусировки */
	public void startAutoFocus();
	/** Событие отмены фокусировки */
	public void cancelAutoFocus();
	/** Событие изготовления фото */
	public boolean takePicture();
}
