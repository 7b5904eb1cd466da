/*
 * Reacts to a selection in the A3 album grid group. It maps the checked button id to a
 * PhotosPerPage value and swaps the fragment's preview image along the way. It then passes the
 * value to form.setFormSize and asks the fragment to redo its layout.
 */
package ru.zalritia.geoscamera.report;

import android.widget.RadioGroup;

import ru.zalritia.geoscamera.R;

class AlbumA3Listener implements RadioGroup.OnCheckedChangeListener {
    final ReportFormFragment fragment;

    AlbumA3Listener(ReportFormFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * Any id other than the two A3 buttons falls back to ALBUM_6x10 and its image. This includes
     * -1, which RadioGroup reports when its check is cleared.
     */
    private PhotosPerPage toAlbumA3Form(int id) {
        PhotosPerPage form = PhotosPerPage.ALBUM_6x10;

        if (id == R.id.rb_album_a3_3x5) {
            form = PhotosPerPage.ALBUM_3x5;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_album_3x5);
        } else if (id == R.id.rb_album_a3_6x10) {
            form = PhotosPerPage.ALBUM_6x10;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_album_6x10);
        }else{
            form = PhotosPerPage.ALBUM_6x10;
            fragment.formImage.setImageResource(R.drawable.ic_report_form_album_6x10);
        }

        return form;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PhotosPerPage formType = this.toAlbumA3Form(checkedId);
        this.fragment.form.setFormSize(formType);
        this.fragment.updateLayout(this.fragment.form);
    }
}
