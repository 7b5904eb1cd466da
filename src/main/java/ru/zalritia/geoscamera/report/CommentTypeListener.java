/*
 * Turns a selection in the comment-type group into a CommentType and passes it to form.setLayout.
 * The fragment then refreshes which blocks are visible; the preview image is left unchanged.
 */
package ru.zalritia.geoscamera.report;

import android.widget.RadioGroup;

import ru.zalritia.geoscamera.R;

class CommentTypeListener implements RadioGroup.OnCheckedChangeListener {
    final ReportFormFragment fragment;

    CommentTypeListener(ReportFormFragment fragment) {
        super();

        this.fragment = fragment;
    }

    /**
     * An id matching neither button, such as -1 after the group is cleared, keeps the COMMON
     * default.
     */
    private CommentType toCommentType(int id) {
        CommentType type = CommentType.COMMON;

        if (id == R.id.rb_common) type = CommentType.COMMON;
        else if (id == R.id.rb_separate) type = CommentType.SEPARATE;

        return type;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CommentType type = this.toCommentType(checkedId);
        this.fragment.form.setLayout(type);
        this.fragment.updateLayout(this.fragment.form);
    }
}
