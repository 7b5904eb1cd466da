/*
 * Lists saved logo files and works as a picker: tapping a row returns that file's name to the
 * caller and closes the screen. Long-press multi-selection goes to LogoActionModeCallback. The
 * package-level helpers below check every row, delete the checked files, or open the first checked
 * file in LogoViewerActivityNew. The adapter maps list positions to files and is reloaded on every
 * resume and after deletions.
 */
package ru.zalritia.geoscamera.logo;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.preferences.ReportPreferences;
import ru.zalritia.geoscamera.util.ShareUtils;

public class LogoGalleryActivity extends android.support.v4.app.FragmentActivity implements AdapterView.OnItemClickListener {

    final boolean isDebug = App.debugMode;
    private final String logTag = "LogoGalleryActivity";

    ActionMode actionMode;
    private LogoActionModeCallback choiceListener;
    ListView listView;
    LogoGalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_gallery);

        listView = (ListView) findViewById(R.id.list);
        // Modal multiple choice lets a long press start an action mode driven by the listener set
        // below, while a plain tap still reaches onItemClick.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        choiceListener = new LogoActionModeCallback(this);

        listView.setOnItemClickListener(this);
        listView.setMultiChoiceModeListener(choiceListener);

        adapter = new LogoGalleryAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_logo_gallery_activity, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        File logoFile = adapter.getFile(position);

        Intent data = new Intent();
        // Only the bare file name is returned, under the same key that openCheckedLogo uses to
        // start LogoViewerActivityNew.
        data.putExtra("key_logo_name", logoFile.getName());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_create_logo:
                Intent intent = new Intent(this, LogoViewerActivityNew.class);
                startActivity(intent);
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up logos created or edited in LogoViewerActivityNew when this
        // screen becomes visible again.
        adapter.reloadFiles();
    }

    final void setAllItemsChecked(boolean selected) {
        for (int i = 0; i < listView.getCount(); i++) {
            listView.setItemChecked(i, selected);
        }
    }

    final void deleteCheckedLogos() {
        SparseBooleanArray arr = listView.getCheckedItemPositions();
        final String reportLogName = ReportPreferences.getReportLogoName();
        for (int i = 0; i < arr.size(); i++) {
            // The checked-positions array can hold false entries for rows that were unchecked, so
            // those entries are skipped.
            if (arr.valueAt(i) == false)
                continue;
            File file = adapter.getFile(arr.keyAt(i));
            // If the deleted file is the logo chosen for reports (matched without regard to case),
            // that preference is cleared so it no longer names the deleted logo.
            if (file.getName().equalsIgnoreCase(reportLogName)) {
                ReportPreferences.setReportLogoName(null);
            }
            ShareUtils.deleteFile(this, file);
        }

        // Reloading only after the loop keeps every checked position pointing at the same file in
        // the adapter while files are being deleted.
        adapter.reloadFiles();
    }

    final void openCheckedLogo() {
        SparseBooleanArray arr = listView.getCheckedItemPositions();
        int checkedPos = -1;
        // Takes the first checked position
        for (int i = 0; i < arr.size(); i++) {
            if (arr.valueAt(i) == false)
                continue;
            checkedPos = arr.keyAt(i);
            break;
        }

        // With nothing checked, checkedPos stays -1 and no editor is started.
        if (checkedPos >= 0) {
            File file = adapter.getFile(checkedPos);
            Intent logoEditor = new Intent(this, LogoViewerActivityNew.class);
            logoEditor.putExtra("key_logo_name", file.getName());
            startActivity(logoEditor);
        }
    }
}
