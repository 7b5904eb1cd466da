/*
 * Mirrors every edit of the bottom text field into the activity's logo and redraws the preview.
 * Only onTextChanged does anything. It reads the field itself rather than the callback arguments,
 * creates the bottom LogoText when the logo has none, stores it back and passes the whole logo to
 * the view.
 */
package ru.zalritia.geoscamera.logo;

import android.text.Editable;
import android.text.TextWatcher;

class BottomTextWatcher implements TextWatcher {

    final LogoViewerActivityNew activity;

    BottomTextWatcher(LogoViewerActivityNew activity) {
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
        String newText = activity.bottomTextEdit.getText().toString();
        LogoText bottomText = activity.logo.getBottomText();
        if (bottomText == null) {
            bottomText = new LogoText();
        }
        bottomText.setText(newText);
        activity.logo.setBottomText(bottomText);
        activity.logoView.setLogo(activity.logo);
    }

}
