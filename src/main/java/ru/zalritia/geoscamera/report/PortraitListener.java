/*
 * Maps the checked portrait grid button to one of four PORTRAIT_ PhotosPerPage values, updating
 * the preview image as it goes. It then stores the value on the form and has the fragment refresh
 * its layout.
 */
package ru.zalritia.geoscamera.report;

import android.widget.RadioGroup;

import ru.zalritia.geoscamera.R;

class PortraitListener implements RadioGroup.OnCheckedChangeListener {
    final ReportFormFragment fragment;

    PortraitListener(ReportFormFragment fragment) {
        super();
        
        this.fragment = fragment;
    }

    /**
     * Each matching id sets both the grid and its drawable; for instance, rb_port_2x2 yields
     * PORTRAIT_2x2 with the port_2x2 image. Any other id, such as -1 when the group is cleared,
     * falls back to PORTRAIT_1x1.
     */
    private PhotosPerPage toPortraitForm(int id) {
        PhotosPerPage form = PhotosPerPage.PORTRAIT_1x1;

        if (id == R.id.rb_port_1x1) {
            form = PhotosPerPage.PORTRAIT_1x1;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_port_1x1);
        } else if (id == R.id.rb_port_1x2) {
            form = PhotosPerPage.PORTRAIT_1x2;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_port_1x2);
        } else if (id == R.id.rb_port_2x2) {
            form = PhotosPerPage.PORTRAIT_2x2;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_port_2x2);
        } else if (id == R.id.rb_port_2x3) {
            form = PhotosPerPage.PORTRAIT_2x3;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_port_2x3);
        }else {
            form = PhotosPerPage.PORTRAIT_1x1;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_port_1x1);
        }

        return form;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // By the time setFormSize runs, toPortraitForm has already changed the image, so the
        // preview and the form agree after this call.
        PhotosPerPage formType = this.toPortraitForm(checkedId);
        this.fragment.form.setFormSize(formType);
        this.fragment.updateLayout(this.fragment.form);
    }
}
