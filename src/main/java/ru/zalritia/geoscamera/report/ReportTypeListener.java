/*
 * Handles a change of report type. Besides mapping the button to a ReportType, it re-derives the
 * photo grid from whatever is checked in that type's own group; for ALBUM it also reads the
 * page-format group. Switching types therefore restores the grid last chosen there, together with
 * its preview image. It then stores the orientation and lets the fragment refresh visibility.
 */
package ru.zalritia.geoscamera.report;

import android.widget.RadioGroup;

import ru.zalritia.geoscamera.R;

class ReportTypeListener implements RadioGroup.OnCheckedChangeListener {
    final ReportFormFragment fragment;

    ReportTypeListener(ReportFormFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Determines the report type from the selected RadioButton
     *
     * @param id id of selected RadioButton
     * @return the type of selected report
     */
    private ReportType toReportType(int id) {
        ReportType type = ReportType.PORTRAIT;

        // An unmatched id, including -1 when the group is cleared, leaves the PORTRAIT default.
        if (id == R.id.rb_protrait)
            type = ReportType.PORTRAIT;
        else if (id == R.id.rb_landscape)
            type = ReportType.LANDSCAPE;
        else if (id == R.id.rb_album)
            type = ReportType.ALBUM;

        return type;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ReportType type = this.toReportType(checkedId);
        // Example: switching to ALBUM while rb_a4 and rb_album_a4_2x4 are checked sets ALBUM_2x4
        // and the album 2x4 image. This listener never calls setPageSize.
        switch (type) {
            case PORTRAIT: {
                // If the type's grid group has nothing checked, no case matches and the form keeps
                // its prior grid and image.
                switch (fragment.rgPhotosPortrait.getCheckedRadioButtonId()) {
                    case R.id.rb_port_1x1:
                        fragment.form.setFormSize(PhotosPerPage.PORTRAIT_1x1);
                        fragment.formImage.setImageResource(R.drawable.ic_report_form_port_1x1);
                        break;
                    case R.id.rb_port_1x2:
                        fragment.form.setFormSize(PhotosPerPage.PORTRAIT_1x2);
                        fragment.formImage.setImageResource(R.drawable.ic_report_form_port_1x2);
                        break;
                    case R.id.rb_port_2x2:
                        fragment.form.setFormSize(PhotosPerPage.PORTRAIT_2x2);
                        fragment.formImage.setImageResource(R.drawable.ic_report_form_port_2x2);
                        break;
                    case R.id.rb_port_2x3:
                        fragment.form.setFormSize(PhotosPerPage.PORTRAIT_2x3);
                        fragment.formImage.setImageResource(R.drawable.ic_report_form_port_2x3);
                        break;
                }
                break;
            }
            case LANDSCAPE: {
                switch (fragment.rgPhotosLandscape.getCheckedRadioButtonId()) {
                    case R.id.rb_land_2x4:
                        fragment.form.setFormSize(PhotosPerPage.LANDSCAPE_2x4);
                        fragment.formImage.setImageResource(R.drawable.ic_report_form_land_2x4);
                        break;
                }
                break;
            }
            case ALBUM: {
                // The page size comes from the page-format radio group, not from the form, and
                // selects which album grid group to read. With neither format checked, nothing
                // changes.
                switch (fragment.rgPageFormat.getCheckedRadioButtonId()) {
                    case R.id.rb_a4: {
                        switch (fragment.rgPhotosAlbumA4.getCheckedRadioButtonId()) {
                            case R.id.rb_album_a4_2x3:
                                fragment.form.setFormSize(PhotosPerPage.ALBUM_2x3);
                                fragment.formImage.setImageResource(R.drawable.ic_report_form_album_2x3);
                                break;
                            case R.id.rb_album_a4_2x4:
                                fragment.form.setFormSize(PhotosPerPage.ALBUM_2x4);
                                fragment.formImage.setImageResource(R.drawable.ic_report_form_album_2x4);
                                break;
                        }
                        break;
                    }
                    case R.id.rb_a3: {
                        switch (fragment.rgPhotosAlbumA3.getCheckedRadioButtonId()) {
                            case R.id.rb_album_a3_6x10:
                                fragment.form.setFormSize(PhotosPerPage.ALBUM_6x10);
                                fragment.formImage.setImageResource(R.drawable.ic_report_form_album_6x10);
                                break;
                            case R.id.rb_album_a3_3x5:
                                fragment.form.setFormSize(PhotosPerPage.ALBUM_3x5);
                                fragment.formImage.setImageResource(R.drawable.ic_report_form_album_3x5);
                                break;
                        }
                        break;
                    }
                }
                break;
            }
        }
        // Orientation is set after the grid and before updateLayout, which switches on
        // getOrientation to decide what to show.
        this.fragment.form.setOrientation(type);
        this.fragment.updateLayout(this.fragment.form);
    }
}
