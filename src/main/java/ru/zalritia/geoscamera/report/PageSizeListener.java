/*
 * Handles a change in the A4/A3 page-format group. Each page size has its own album grid group, so
 * this listener re-reads the button currently checked in the matching group and sets the form's
 * grid and preview from it. It then records the page size and refreshes the layout, so
 * updateLayout shows that size's group.
 */
package ru.zalritia.geoscamera.report;

import android.widget.RadioGroup;

import ru.zalritia.geoscamera.R;

class PageSizeListener implements RadioGroup.OnCheckedChangeListener {
    final ReportFormFragment fragment;

    PageSizeListener(ReportFormFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * Unmatched ids, including -1 from a cleared group, default to A4.
     */
    private PageSize toPageSize(int id) {
        PageSize size = PageSize.A4;

        if (id == R.id.rb_a4) size = PageSize.A4;
        else if (id == R.id.rb_a3) size = PageSize.A3;

        return size;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PageSize size = this.toPageSize(checkedId);
        switch (size) {
            case A4: {
                // If the size's grid group has nothing checked, no case matches and the form keeps
                // its previous grid and image.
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
            case A3: {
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
        // This is set before updateLayout runs, because updateLayout reads getPageSize to choose
        // the album group. Example: choosing rb_a3 while rb_album_a3_3x5 is checked yields
        // ALBUM_3x5, the 3x5 image, and the A3 group shown.
        this.fragment.form.setPageSize(size);
        this.fragment.updateLayout(this.fragment.form);
    }
}
