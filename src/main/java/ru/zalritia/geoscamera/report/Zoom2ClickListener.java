/*
 * Sends clicks on the second pair of zoom buttons to the owner's zoomIn or zoomOut for its right
 * map; clicks from any other view id do nothing.
 */
package ru.zalritia.geoscamera.report;

import android.view.View;

import ru.zalritia.geoscamera.R;

class Zoom2ClickListener implements View.OnClickListener {
    final ReportMapSettingsFragment owner;

    Zoom2ClickListener(ReportMapSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_plus_2: {
                owner.zoomIn(owner.mapRight);

                break;
            }
            case R.id.btn_zoom_minus_2: {
                owner.zoomOut(owner.mapRight);

                break;
            }
        }
    }
}
