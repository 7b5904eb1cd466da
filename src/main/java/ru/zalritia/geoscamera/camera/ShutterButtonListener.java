package ru.zalritia.geoscamera.camera;

/** Обработчик событий кнопки спуска затвора */
public interface ShutterButtonListener {
	/** Событие при получении фокуса кнопкой спуска затвора */
	public void onShutterButtonFocus(boolean pressed);
	/** Событие при нажатии кнопки спуска затвора */
	public void onShutterButtonClick();
}
