/*
 * Sends clicks on the first pair of zoom buttons to the owner's zoomIn or zoomOut for its left
 * map; clicks from any other view id do nothing.
 */
package ru.zalritia.geoscamera.report;

import android.view.View;

import ru.zalritia.geoscamera.R;

class Zoom1ClickListener implements View.OnClickListener {
    final ReportMapSettingsFragment owner;

    Zoom1ClickListener(ReportMapSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_plus_1: {
                owner.zoomIn(owner.mapLeft);

                break;
            }
            case R.id.btn_zoom_minus_1: {
                owner.zoomOut(owner.mapLeft);

                break;
            }
        }
    }
}
