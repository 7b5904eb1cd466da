/*
 * Applies a color picked in the dialog to the logo part that was chosen before the dialog opened.
 * The part comes from the activity's colorClickListener. The matching element of the logo is
 * created if missing, given the color and stored back. The matching color button takes the same
 * color as its background, and the preview is redrawn with the updated logo.
 */
package ru.zalritia.geoscamera.logo;

import ru.zalritia.geoscamera.helpers.ColorSelectedCallback;

class ColorPickedListener implements ColorSelectedCallback {
	
    final LogoViewerActivityNew activity;
    
    ColorPickedListener(LogoViewerActivityNew activity) {
        this.activity = activity;
    }
    // Применяем выбранный цвет к выбранному элементу
    @Override
    public void onColorSelected(int newColor) {
        LogoElement selection = activity.colorClickListener.getSelectedPart();
        // Switching on a null selection throws NullPointerException, so a part must be chosen
        // before any color arrives.
        switch (selection) {
            case TOP_TEXT:
                LogoText topText = activity.logo.getTopText();
                if (topText == null) {
                    topText = new LogoText();
                }
                topText.setTextColor(newColor);
                activity.logo.setTopText(topText);
                activity.topTextColorButton.setBackgroundColor(newColor);
                break;

            case DEVIDER:
                LogoDevider devider = activity.logo.getDevider();
                if (devider == null) {
                    devider = new LogoDevider();
                }
                devider.setDeviderColor(newColor);
                activity.logo.setDevider(devider);
                activity.deviderColorButton.setBackgroundColor(newColor);
                break;

            case BOTTOM_TEXT:
                LogoText bottomText = activity.logo.getBottomText();
                if (bottomText == null) {
                    bottomText = new LogoText();
                }
                bottomText.setTextColor(newColor);
                activity.logo.setBottomText(bottomText);
                activity.bottomTextColorButton.setBackgroundColor(newColor);
                break;
        }
        activity.logoView.setLogo(activity.logo);
    }

}
