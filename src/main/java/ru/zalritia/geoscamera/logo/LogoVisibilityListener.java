/*
 * One listener shared by the logo editor's part checkboxes. It matches the changed button against
 * the activity's top text, icon, divider and bottom text checkboxes, in that order, and calls the
 * visibility setter for that part. Any other button is ignored.
 */
package ru.zalritia.geoscamera.logo;

import android.widget.CompoundButton;

class LogoVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final LogoViewerActivityNew activity;

    LogoVisibilityListener(LogoViewerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.topTextCheckBox.equals(buttonView)) {
            // показываем/скрываем верхний текст
            activity.setTopTextVisible(isChecked);
        } else if (activity.iconCheckBox.equals(buttonView)) {
            activity.setIconVisible(isChecked);
        } else if (activity.deviderCheckBox.equals(buttonView)) {
            activity.setDeviderVisible(isChecked);
        } else if (activity.bottomTextCheckBox.equals(buttonView)) {
            activity.setBottomTextVisible(isChecked);
        }

    }
}
