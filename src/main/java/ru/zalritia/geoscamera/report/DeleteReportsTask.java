/*
 * Deletes the chosen report files on a background thread through ShareUtils.deleteFile, then
 * refreshes the owning fragment's adapter on the main thread.
 */
package ru.zalritia.geoscamera.report;

import android.os.AsyncTask;

import java.io.File;

import ru.zalritia.geoscamera.util.ShareUtils;

class DeleteReportsTask extends AsyncTask<File[], Void, Void> {

    final ReportListFragment owner;

    DeleteReportsTask(ReportListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(File[]... file) {
        return deleteFiles(file);
    }

    @Override
    protected void onPostExecute(Void result) {
        refreshAdapter(result);
    }

    protected Void deleteFiles(File[]... file) {
        // Only the first array is used. deleteSelectedReports always passes exactly one.
        File[] files = file[0];
        for (File report : files) {
            ShareUtils.deleteFile(owner.getActivity(), report);
        }
        return null;
    }

    protected void refreshAdapter(Void result) {
        // Runs on the main thread after every delete call has returned, so the list reloads once
        // per batch.
        owner.adapter.refresh();
    }

}
