package ru.zalritia.geoscamera.camera;

/** Обработчик события выбора режима работы фонарика */
public interface FlashModeListener {
	/**
	 * Receives a Camera.Parameters flash mode constant.
	 */
	public void onFlashModeSelected(String mode);
}
