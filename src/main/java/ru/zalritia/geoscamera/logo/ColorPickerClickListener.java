package ru.zalritia.geoscamera.logo;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.helpers.ColorPickerDialog;

/**
 * Records which part was tapped and opens the colour picker with that part's current colour.
 */
class ColorPickerClickListener implements View.OnClickListener {

	private LogoElement selectedPart;
	final LogoViewerActivityNew activity;

	ColorPickerClickListener(LogoViewerActivityNew activity) {
		this.activity = activity;
	}

	/**
	 * Возвращает выбранный (т.е. нажатый кнопкой) элемент логотипа.
	 * */
	public LogoElement getSelectedPart() {
		return selectedPart;
	}

	@Override
	public void onClick(View v) {
		// Если пользователь нажал на элемент, с которого можно выбрать цвет
		// - диалог колор пикер,
		// Затем установка цвета для соответствующей кнопочки и запись
		// необходимого значения в соответствующий объект.
		int initColor = Color.BLACK;
		// An unknown view id leaves selectedPart as it was, with black as the start colour.
		switch (v.getId()) {
			case R.id.im_text_top_color:
				// Задание начального цвета.
				selectedPart = LogoElement.TOP_TEXT;
				LogoText topText = activity.logo.getTopText();
				if (topText != null) {
					initColor = topText.getTextColor();
				}
				break;
				
			case R.id.im_devider_color:
				selectedPart = LogoElement.DEVIDER;
				LogoDevider devider = activity.logo.getDevider();
				if (devider != null) {
					initColor = devider.getDeviderColor();
				}
				break;
				
			case R.id.im_text_bottom_color:
				selectedPart = LogoElement.BOTTOM_TEXT;
				LogoText bottomText = activity.logo.getBottomText();
				if (bottomText != null) {
					initColor = bottomText.getTextColor();
				}
				break;
		}

		FragmentManager fm = activity.getSupportFragmentManager();
		ColorPickerDialog cpd = new ColorPickerDialog();
		// The picked colour is applied through selectedPart, so that field has to be set before
		// the dialog opens.
		cpd.configure(initColor, new ColorPickedListener(activity));
		cpd.show(fm, "color_dialog");
	}
}
