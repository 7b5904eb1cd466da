package ru.zalritia.geoscamera.camera;

/** Обработчик события выбора режима фокусировки */
public interface FocusModeListener {
	/**
	 * Receives a Camera.Parameters focus mode constant.
	 */
	public void onFocusModeSelected(String mode);
}
