/*
 * Handles the A4 album grid group. The checked id becomes a PhotosPerPage value, and the preview
 * image is set as a side effect. The value is then stored with form.setFormSize, and the fragment
 * refreshes its layout.
 */
package ru.zalritia.geoscamera.report;

import android.widget.RadioGroup;

import ru.zalritia.geoscamera.R;

class AlbumA4Listener implements RadioGroup.OnCheckedChangeListener {
    final ReportFormFragment fragment;

    AlbumA4Listener(ReportFormFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * For example, rb_album_a4_2x4 gives ALBUM_2x4 and the 2x4 preview. Any other id, including -1
     * from a cleared group, falls back to ALBUM_2x3.
     */
    private PhotosPerPage toAlbumA4Form(int id) {
        PhotosPerPage form = PhotosPerPage.ALBUM_2x3;

        if (id == R.id.rb_album_a4_2x3) {
            form = PhotosPerPage.ALBUM_2x3;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_album_2x3);
        } else if (id == R.id.rb_album_a4_2x4) {
            form = PhotosPerPage.ALBUM_2x4;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_album_2x4);
        }else {
            form = PhotosPerPage.ALBUM_2x3;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_album_2x3);
        }

        return form;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PhotosPerPage formType = this.toAlbumA4Form(checkedId);
        this.fragment.form.setFormSize(formType);
        this.fragment.updateLayout(this.fragment.form);
    }
}
