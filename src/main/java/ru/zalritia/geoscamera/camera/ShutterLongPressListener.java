package ru.zalritia.geoscamera.camera;

/** Обработчик длительного нажатия на кнопку спуска затвора */
public interface ShutterLongPressListener {
	/**
	 * Fired on a long press of the shutter button.
	 */
	public void onShutterLongPress();
}
