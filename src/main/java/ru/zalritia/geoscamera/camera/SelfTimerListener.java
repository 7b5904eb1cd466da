package ru.zalritia.geoscamera.camera;

/** Обработчик события выбора времени работы автоспуска */
public interface SelfTimerListener {
	/** @param selectedIndex номер выбранного значения времени автоспуска;
	 * 			если 0 - таймер отключен */
	public void onTimerSelected(int selectedIndex);
}
