/*
 * Edits the report's descriptive settings as step 1 of the host ReportActivity. When the view is
 * built, the fields are filled from the report's current ReportSettings, the host's title, step,
 * back and next buttons are set, and optional blocks are revealed. A logo is picked in
 * LogoGalleryActivity, started with request code 100. Its result is a file name in the logos
 * directory, which showLogo loads, displays and remembers in logoName. collectSettings reads the
 * fields back into a new ReportSettings, so it needs onCreateView to have run first.
 */
package ru.zalritia.geoscamera.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.logo.Logo;
import ru.zalritia.geoscamera.logo.LogoFiles;
import ru.zalritia.geoscamera.logo.LogoGalleryActivity;
import ru.zalritia.geoscamera.logo.LogoGraphView;
import ru.zalritia.geoscamera.util.StorageDirs;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private final String tag = "ReportSettingsFragment";
    // logging is switched off regardless of the app setting
    private final boolean debug = App.debugMode && false;

    /**
     * Set by the cast in onAttach. onCreateView uses it for the action bar, the step indicator,
     * the bottom buttons and the report being edited.
     */
    private ReportActivity activity;
    private ImageButton logoButton;
    private TextView logoEmptyView;
    private LogoGraphView logoView;

    private EditText authorField;
    private EditText projectNameField;
    private EditText locationField;
    private EditText commentField;
    private EditText reportNameField;
    private EditText descriptionField;
    private EditText selectionNameField;

    /**
     * Assigned only when showLogo loads a logo. A later missing or unreadable file does not clear
     * it, so it keeps the last logo that was shown.
     */
    private String logoName;

    /**
     * Settings read from the host's report in onCreateView and used only to fill the fields.
     * collectSettings builds a separate object and never writes to this one.
     */
    private ReportSettings reportSettings;

    public SettingsFragment() {}

    /**
     * Returns a new object on every call. An empty field becomes an empty string, and the logo
     * name is null until a logo has loaded.
     */
    public ReportSettings collectSettings() {
        ReportSettings reportSettings = new ReportSettings();
        reportSettings.setReportName(reportNameField.getText().toString());
        reportSettings.setProjectName(projectNameField.getText().toString());
        reportSettings.setAuthor(authorField.getText().toString());
        reportSettings.setLocation(locationField.getText().toString());
        reportSettings.setComment(commentField.getText().toString());
        reportSettings.setDescription(descriptionField.getText().toString());
        reportSettings.setSelectionName(selectionNameField.getText().toString());
        reportSettings.setLogoName(logoName);
        return reportSettings;
    }

    /**
     * Has three outcomes. A null or missing file shows the empty placeholder. A file that
     * LogoFiles.loadLogo cannot turn into a Logo also shows the placeholder. Only a successful
     * load swaps in the logo view and updates logoName.
     */
    public void showLogo(File logoFile) {
        if (logoFile == null || !logoFile.exists()) {
            logoEmptyView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.INVISIBLE);
        } else {
            Logo logo = LogoFiles.loadLogo(logoFile);
            if (logo == null) {
                logoEmptyView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.INVISIBLE);
            } else {
                logoName = logoFile.getName();
                logoEmptyView.setVisibility(View.INVISIBLE);
                logoView.setVisibility(View.VISIBLE);
                logoView.setLogo(logo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Code 100 matches startLogoGallery. Cancelled results and other request codes are
            // ignored.
            if (requestCode == 100) {
                String logoName = intent.getStringExtra("key_logo_name");
                // The returned name is resolved against the same logos directory that onCreateView
                // uses for the saved name, so both paths reach the same file.
                File logoFile = new File(StorageDirs.getLogosDir(), logoName);
                showLogo(logoFile);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a ReportActivity.
        this.activity = (ReportActivity) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logo_btn:
                startLogoGallery();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs each time the view is rebuilt, so returning to this step sets the host's title,
        // step 1 and buttons again.
        activity.getActionBar().setTitle(R.string.ab_title_report_settings);
        activity.setStep(1);

        activity.setBackButton(R.string.dialog_btn_back, 0, true);
        activity.setNextButton(R.string.dialog_btn_next, 0, true);
        activity.showBottomBar();

        ScrollView view = (ScrollView)inflater.inflate(R.layout.fragment_report_settings, null);
        logoView = (LogoGraphView)view.findViewById(R.id.logo_graph_view);
        // setLayerType exists only from Honeycomb on, hence the version check before the logo view
        // is switched to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            logoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        logoButton = (ImageButton)view.findViewById(R.id.logo_btn);
        logoEmptyView = (TextView)view.findViewById(R.id.logo_empty);

        reportNameField = (EditText)view.findViewById(R.id.et_report_name);
        projectNameField = (EditText)view.findViewById(R.id.et_project_name);
        authorField = (EditText)view.findViewById(R.id.et_report_author);
        locationField = (EditText)view.findViewById(R.id.et_report_location);
        commentField = (EditText)view.findViewById(R.id.et_report_comment);
        descriptionField = (EditText)view.findViewById(R.id.et_report_description);
        selectionNameField = (EditText)view.findViewById(R.id.et_selecton_name);

        // Settings are read here rather than in onCreate, so a rebuilt view shows the report's
        // state at that moment.
        reportSettings = activity.getReport().getSettings();

        logoButton.setOnClickListener(this);

        reportNameField.setText(reportSettings.getReportName());
        projectNameField.setText(reportSettings.getProjectName());
        // Author starts empty. It is then restored below only when the settings hold a non-empty
        // value.
        authorField.setText("");
        locationField.setText(reportSettings.getLocation());
        // The getters carry the PDF labels' names: getDate is the comment, getComment the
        // description.
        commentField.setText(reportSettings.getDate());
        descriptionField.setText(reportSettings.getComment());

        String logoFileName = reportSettings.getLogoName();
        // A null or empty saved name goes to showLogo(null), which shows the placeholder.
        if (!TextUtils.isEmpty(logoFileName)) {
            File logoFile = new File(StorageDirs.getLogosDir(), logoFileName);
            showLogo(logoFile);
        } else {
            showLogo(null);
        }

        String author = reportSettings.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            authorField.setText(author);
        }

        // The description block is made visible only for ALBUM reports. Other types keep the
        // visibility set in the layout.
        if (activity.getReport().getOrientation() == ReportType.ALBUM) {
            RelativeLayout block = (RelativeLayout) view.findViewById(R.id.block_report_description);
            block.setVisibility(View.VISIBLE);
        }

        String selectionName = reportSettings.getSelectionName();
        // The selection-name block is shown and filled only when the settings already carry a
        // selection name.
        if (!TextUtils.isEmpty(selectionName)) {
            RelativeLayout block = (RelativeLayout) view.findViewById(R.id.block_selection_name);
            block.setVisibility(View.VISIBLE);
            selectionNameField.setText(selectionName);
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hides the soft keyboard when the fragment is hidden. Any view in the window gives the
        // same token, and the comment field is used here.
        if (hidden) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentField.getWindowToken(), 0);
        }
    }

    private void startLogoGallery() {
        Intent intent = new Intent(getActivity(), LogoGalleryActivity.class);

        // Request code 100 is the one onActivityResult checks for a chosen logo.
        startActivityForResult(intent, 100);
    }
}
