/*
 * Shows the first step of report setup, where the user picks report type, page format, comment
 * type and photos-per-page grid. onAttach keeps the host ReportActivity and onCreate makes a fresh
 * ReportForm. onCreateView then inflates the views, configures the activity's title and bottom
 * buttons, and wires one listener per radio group. Those listeners write choices into the shared
 * form field and call back into updateLayout, which shows or hides blocks and grid groups from the
 * form's orientation and page size. getForm exposes that form to callers.
 */
package ru.zalritia.geoscamera.report;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

public class ReportFormFragment extends Fragment {
    private final String TAG = "ReportFormFragment";
    /**
     * Lifecycle logging runs only when this flag is true.
     */
    private final boolean debug = false;
    private ReportActivity reportActivity;
    private LinearLayout blockReportType;
    private LinearLayout blockPageFormat;
    private LinearLayout blockCommentType;
    private RelativeLayout blockPhotosOnPage;
    private RadioGroup rgReportType;
    /**
     * The package-visible radio groups, form and formImage are read and written directly by the
     * listener classes in this package.
     */
    RadioGroup rgPageFormat;
    private RadioGroup rgCommentType;
    RadioGroup rgPhotosPortrait;
    RadioGroup rgPhotosLandscape;
    RadioGroup rgPhotosAlbumA4;
    RadioGroup rgPhotosAlbumA3;
    ReportForm form;
    ImageView formImage;

    public ReportFormFragment() {
    }

    /**
     * Returns a plain instance with no arguments bundle attached.
     */
    public static ReportFormFragment newInstance() {
        ReportFormFragment fragment = new ReportFormFragment();
        return fragment;
    }

    /**
     * The first switch handles the blocks that depend on report type. The page-format block
     * appears only for ALBUM and the comment-type block only for PORTRAIT and LANDSCAPE. The album
     * grid groups are hidden for PORTRAIT and LANDSCAPE here; for ALBUM they are chosen by the
     * second switch.
     */
    final void updateLayout(ReportForm value) {
        switch (value.getOrientation()) {
            case PORTRAIT: {
                this.blockPageFormat.setVisibility(View.GONE);
                this.blockCommentType.setVisibility(View.VISIBLE);
                this.rgPhotosPortrait.setVisibility(View.VISIBLE);
                this.rgPhotosLandscape.setVisibility(View.GONE);
                this.rgPhotosAlbumA4.setVisibility(View.GONE);
                this.rgPhotosAlbumA3.setVisibility(View.GONE);
                break;
            }
            case LANDSCAPE: {
                this.blockPageFormat.setVisibility(View.GONE);
                this.blockCommentType.setVisibility(View.VISIBLE);
                this.rgPhotosPortrait.setVisibility(View.GONE);
                this.rgPhotosLandscape.setVisibility(View.VISIBLE);
                this.rgPhotosAlbumA4.setVisibility(View.GONE);
                this.rgPhotosAlbumA3.setVisibility(View.GONE);
                break;
            }
            case ALBUM: {
                this.blockPageFormat.setVisibility(View.VISIBLE);
                this.blockCommentType.setVisibility(View.GONE);
                this.rgPhotosPortrait.setVisibility(View.GONE);
                this.rgPhotosLandscape.setVisibility(View.GONE);

                break;
            }
        }

        // Page size matters only for ALBUM. For example, ALBUM with A3 shows rgPhotosAlbumA3 and
        // hides rgPhotosAlbumA4. A null orientation or page size makes either enum switch throw
        // NullPointerException.
        switch (value.getPageSize()) {
            case A4: {
                if (value.getOrientation() == ReportType.ALBUM) {
                    this.rgPhotosAlbumA4.setVisibility(View.VISIBLE);
                    this.rgPhotosAlbumA3.setVisibility(View.GONE);
                }
                break;
            }
            case A3: {
                if (value.getOrientation() == ReportType.ALBUM) {
                    this.rgPhotosAlbumA4.setVisibility(View.GONE);
                    this.rgPhotosAlbumA3.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    public ReportForm getForm() {
        return this.form;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.debug)
            Log.i(TAG, "onAttach");

        // The cast throws ClassCastException if the host is not a ReportActivity. onCreateView
        // relies on this field being set before it runs.
        this.reportActivity = (ReportActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.debug)
            Log.i(TAG, "onCreate");

        // savedInstanceState is not read, so a recreated fragment starts from a new ReportForm
        // rather than restored choices.
        this.form = new ReportForm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the inflater applies no parent layout params to the layout's root
        // element. The cast assumes that root is a ScrollView.
        ScrollView fragmentView = (ScrollView) inflater.inflate(R.layout.fragment_report_form, null);
        if (this.debug)
            Log.i(TAG, "onCreateView");

        // Configures the host activity's shared title, step and bottom buttons each time the view
        // is created; this needs reportActivity from onAttach.
        this.reportActivity.getActionBar().setTitle(R.string.ab_title_report_form);
        this.reportActivity.setStep(0);

        this.reportActivity.setBackButton(R.string.dialog_btn_back, 0, false);
        this.reportActivity.setNextButton(R.string.dialog_btn_next, 0, true);
        this.reportActivity.showBottomBar();

        this.blockReportType = (LinearLayout) fragmentView.findViewById(R.id.block_report_type);
        this.blockPageFormat = (LinearLayout) fragmentView.findViewById(R.id.block_page_format);
        this.blockCommentType = (LinearLayout) fragmentView.findViewById(R.id.block_comment_type);
        this.blockPhotosOnPage = (RelativeLayout) fragmentView.findViewById(R.id.block_photos_on_page);

        this.rgReportType = (RadioGroup) fragmentView.findViewById(R.id.rg_report_type);
        // When App.isInitialized() is true, the landscape and album type buttons get their disable
        // icons and are set not enabled.
        if (App.isInitialized()) {
            RadioButton rbLandscape = (RadioButton) this.rgReportType.findViewById(R.id.rb_landscape);
            Drawable landscapeIcon = this.getResources().getDrawable(R.drawable.ic_report_type_landscape_default_disable);
            rbLandscape.setCompoundDrawablesWithIntrinsicBounds(null, landscapeIcon, null, null);
            rbLandscape.setEnabled(false);

            RadioButton rbAlbum = (RadioButton) this.rgReportType.findViewById(R.id.rb_album);
            Drawable albumIcon = this.getResources().getDrawable(R.drawable.ic_report_type_album_default_disable);
            rbAlbum.setCompoundDrawablesWithIntrinsicBounds(null, albumIcon, null, null);
            rbAlbum.setEnabled(false);
        }

        this.rgPageFormat = (RadioGroup) fragmentView.findViewById(R.id.rg_page_format);
        this.rgCommentType = (RadioGroup) fragmentView.findViewById(R.id.rg_comment_type);

        this.rgPhotosPortrait = (RadioGroup) fragmentView.findViewById(R.id.rg_photos_on_page_portrait);
        // Under the same condition, the 1x2 and 2x3 portrait grid buttons are turned off with
        // substitute icons.
        if (App.isInitialized()) {
            RadioButton rb1x2 = (RadioButton) this.rgPhotosPortrait.findViewById(R.id.rb_port_1x2);
            Drawable portrait1x2Icon = this.getResources().getDrawable(R.drawable.ic_photos_on_page_1x2_port_default_disable);
            rb1x2.setCompoundDrawablesWithIntrinsicBounds(null, portrait1x2Icon, null, null);
            rb1x2.setEnabled(false);

            RadioButton rb2x3 = (RadioButton) this.rgPhotosPortrait.findViewById(R.id.rb_port_2x3);
            Drawable portrait2x3Icon = this.getResources().getDrawable(R.drawable.ic_photos_on_page_2x3_album_default_disable);
            rb2x3.setCompoundDrawablesWithIntrinsicBounds(null, portrait2x3Icon, null, null);
            rb2x3.setEnabled(false);
        }
        this.rgPhotosLandscape = (RadioGroup) fragmentView.findViewById(R.id.rg_photos_on_page_landscape);
        this.rgPhotosAlbumA4 = (RadioGroup) fragmentView.findViewById(R.id.rg_photos_on_page_album_a4);
        this.rgPhotosAlbumA3 = (RadioGroup) fragmentView.findViewById(R.id.rg_photos_on_page_album_a3);
        this.formImage = (ImageView) fragmentView.findViewById(R.id.iv_report_form);

        // Listeners are attached only after every field they read has been assigned. Setting a
        // listener does not fire it for the current checks, so the form keeps its onCreate values
        // until the user changes a selection.
        this.rgReportType.setOnCheckedChangeListener(new ReportTypeListener(this));
        this.rgPageFormat.setOnCheckedChangeListener(new PageSizeListener(this));
        this.rgCommentType.setOnCheckedChangeListener(new CommentTypeListener(this));
        this.rgPhotosPortrait.setOnCheckedChangeListener(new PortraitListener(this));
        this.rgPhotosLandscape.setOnCheckedChangeListener(new LandscapeListener(this));
        this.rgPhotosAlbumA4.setOnCheckedChangeListener(new AlbumA4Listener(this));
        this.rgPhotosAlbumA3.setOnCheckedChangeListener(new AlbumA3Listener(this));

        if (App.isInitialized()) {
            this.rgPhotosLandscape.setVisibility(View.INVISIBLE);
            this.rgPhotosAlbumA4.setVisibility(View.INVISIBLE);
            this.rgPhotosAlbumA3.setVisibility(View.INVISIBLE);
        }

        // Brings block visibility in line with the new form's orientation and page size before the
        // view is returned.
        this.updateLayout(this.form);

        return fragmentView;
    }
}
