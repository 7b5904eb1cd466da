package ru.zalritia.geoscamera.logo;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Этот класс не имеет специфического назначения и используется для
 * инкапсуляции частей списка логотипов в виде view.
 * */
class LogoViewHolder {

	/**
	 * Caches the views of one gallery row so findViewById runs once per inflated row.
	 */
	final LogoGalleryAdapter adapter;

	/** вьюшка, содержащая представление логотипа. */
	LogoGraphView            logoView;

	/** Название логотипа. */
	TextView                 nameView;

	/** Отметка выбора логотипа в списке. */
	CheckBox                 checkBox;

	LogoViewHolder(LogoGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
