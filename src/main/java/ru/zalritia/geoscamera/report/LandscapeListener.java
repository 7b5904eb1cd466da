/*
 * Handles the landscape grid group. Every checked id becomes LANDSCAPE_2x4 with its preview image,
 * which is stored on the form before the fragment re-lays itself out.
 */
package ru.zalritia.geoscamera.report;

import android.widget.RadioGroup;

import ru.zalritia.geoscamera.R;

class LandscapeListener implements RadioGroup.OnCheckedChangeListener {
    final ReportFormFragment fragment;

    LandscapeListener(ReportFormFragment fragment) {
        super();
        
        this.fragment = fragment;
    }

    /**
     * Both branches give the same result, so any id, even -1, yields LANDSCAPE_2x4 and the
     * land_2x4 drawable.
     */
    private PhotosPerPage toLandscapeForm(int id) {
        PhotosPerPage form = PhotosPerPage.LANDSCAPE_2x4;

        if (id == R.id.rb_land_2x4){
            form = PhotosPerPage.LANDSCAPE_2x4;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_land_2x4);
        }else {
            form = PhotosPerPage.LANDSCAPE_2x4;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_land_2x4);
        }

        return form;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PhotosPerPage formType = this.toLandscapeForm(checkedId);
        this.fragment.form.setFormSize(formType);
        this.fragment.updateLayout(this.fragment.form);
    }
}
