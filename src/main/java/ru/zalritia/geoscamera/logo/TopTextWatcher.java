/*
 * Mirrors every edit of the top text field into the activity's logo, creating the top LogoText
 * when missing, and redraws the preview with the whole logo.
 */
package ru.zalritia.geoscamera.logo;

import android.text.Editable;
import android.text.TextWatcher;

class TopTextWatcher implements TextWatcher {

    final LogoViewerActivityNew activity;

    TopTextWatcher(LogoViewerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than the callback arguments, so s, start, before and count
        // go unused.
        String newText = activity.topTextEdit.getText().toString();
        LogoText topText = activity.logo.getTopText();
        if (topText == null) {
            topText = new LogoText();
        }
        topText.setText(newText);
        activity.logo.setTopText(topText);
        activity.logoView.setLogo(activity.logo);
    }

}
