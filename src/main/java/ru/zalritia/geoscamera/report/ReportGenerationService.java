/*
 * Builds a PDF report on a background worker from a Report passed in the launching intent, then
 * copies the file into a reports directory and announces it. onHandleIntent trims the photos and
 * map tiles to what the chosen form holds, picks a writer by orientation, and passes itself to
 * that writer as the progress listener. Because of that, onProgress, onFailed and the final
 * success notice all share one notification id. After generation it deletes the temporary
 * map-image directory, copies the file under a name that does not clash, and posts a notification
 * whose tap opens the PDF over a matching activity stack.
 */
package ru.zalritia.geoscamera.report;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.GeosActivity;
import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.project.ProjectActivity;
import ru.zalritia.geoscamera.util.EntryFilter;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.StorageDirs;

public class ReportGenerationService extends IntentService implements ReportProgressListener
{
    static {
        // Loads the native library named geos once, when the class is first loaded, before any
        // intent is handled.
        System.loadLibrary("geos");
    }

    private final String tag = "ReportGenerationService";
    // verbose logging is switched off
    private final boolean debugEnabled = App.debugMode && false;

    /**
     * Shared by the progress, failure and success notifications, so each notify call replaces the
     * previous notice instead of adding another.
     */
    private final int notificationId = 12897;

    public ReportGenerationService() {
        // IntentService uses this name for its worker thread; intents are handled there one at a
        // time, off the main thread.
        super("ReportGenerationService");
    }

    /**
     * Stack for a report whose file is the storage root: GeosActivity sits under the PDF viewer,
     * so leaving the viewer returns to GeosActivity.
     */
    private PendingIntent buildOpenPdfIntent(File reportFile) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addParentStack(GeosActivity.class);
        Intent geosIntent = new Intent(this, GeosActivity.class);

        // Extras that GeosActivity receives when it is rebuilt from the notification's back stack.
        geosIntent.putExtra("open_tab", 1);

        geosIntent.putExtra("storage_tab_index", 1);
        stackBuilder.addNextIntent(geosIntent);

        Uri uri = Uri.fromFile(reportFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/pdf");
        stackBuilder.addNextIntent(pdfIntent);

        return stackBuilder.getPendingIntent(0, 0);
    }

    /**
     * Stack for a report tied to a project: GeosActivity, then ProjectActivity opened on
     * currentProject, then the PDF viewer on top.
     */
    private PendingIntent buildOpenProjectIntent(File reportFile, File currentProject) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addParentStack(GeosActivity.class);
        Intent geosIntent = new Intent(this, GeosActivity.class);

        geosIntent.putExtra("open_tab", 2);
        stackBuilder.addNextIntent(geosIntent);


        Intent projectIntent = new Intent(this, ProjectActivity.class);
        projectIntent.putExtra("path_to_project", currentProject.getAbsolutePath());
        projectIntent.putExtra("key_tab_index", 1);
        stackBuilder.addNextIntent(projectIntent);

        Uri uri = Uri.fromFile(reportFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(uri, "application/pdf");
        stackBuilder.addNextIntent(pdfIntent);

        return stackBuilder.getPendingIntent(0, 0);
    }

    /**
     * Deletes the whole parent directory of the first tile image on page 0, which also removes any
     * other files in that directory; a failed delete is only printed, so the report is still
     * copied.
     */
    private void cleanUpTempDir(Report report) {
        try {
            MapTile[] tiles = report.getPageTiles(0);
            MapTile tile = tiles[0];
            if (tile != null) {
                String mapImageFilePath = tile.getUrl();
                File mapImageFile = new File(mapImageFilePath);
                File mapsTempDir = new File(mapImageFile.getParent());
                FileUtils.deleteDirectory(mapsTempDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showReportNotification(Report report, File reportFile) {
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ReportGenerationService.this);
        mBuilder.setSmallIcon(R.drawable.ic_notif_geos_2);
        mBuilder.setTicker(getResources().getString(R.string.notif_report_was_created));
        mBuilder.setContentTitle(getResources().getString(R.string.notif_report_was_created));
        mBuilder.setContentText(reportFile.getName());
        mBuilder.setAutoCancel(true);

        File reportsFile = report.getFile();
        PendingIntent pendingIntent;
        // A report whose file equals the storage root opens the PDF straight over GeosActivity;
        // any other file is treated as a project directory, and ProjectActivity is placed between
        // them.
        if (reportsFile.equals(StorageDirs.getStorageDir())) {
            pendingIntent = buildOpenPdfIntent(reportFile);
        } else {
            pendingIntent = buildOpenProjectIntent(reportFile, reportsFile);
        }

        mBuilder.setContentIntent(pendingIntent);
        manager.notify(notificationId, mBuilder.build());

        // LocalBroadcastManager delivers this action only to receivers registered within this
        // app's process.
        Intent intent = new Intent();
        intent.setAction("ru.zalritia.geoscamera.action.REPORT_CREATED");
        android.support.v4.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Replaces the progress notice under the same id; setProgress(0, 0, false) removes the bar
     * left by onProgress.
     */
    @Override
    public void onFailed() {
        final NotificationManager manager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ReportGenerationService.this);
        mBuilder.setSmallIcon(R.drawable.ic_notif_geos_2);
        mBuilder.setContentTitle(getResources().getString(R.string.notif_report_creation_was_failed));
        mBuilder.setTicker(getResources().getString(R.string.notif_report_creation_was_failed));
        mBuilder.setProgress(0, 0, false);
        mBuilder.setAutoCancel(true);

        manager.notify(notificationId, mBuilder.build());
    }

    /**
     * Rebuilds the notification on each call with a determinate bar, e.g. progress 3 with
     * maxProgress 10 fills 30 percent; without auto-cancel it stays until replaced.
     */
    @Override
    public void onProgress(int progress, int maxProgress) {
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ReportGenerationService.this);
        mBuilder.setSmallIcon(R.drawable.ic_notif_geos_2);
        mBuilder.setContentTitle(getResources().getString(R.string.notif_report_creation));
        mBuilder.setTicker(getResources().getString(R.string.notif_report_creation));
        mBuilder.setProgress(maxProgress, progress, false);
        manager.notify(notificationId, mBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Parcelable parcelable = intent.getParcelableExtra("report");
        Report report = (Report) parcelable;

        ReportType orientation = report.getOrientation();

        // Stays null when no case below matches, and then nothing is copied and no notification is
        // posted here.
        File generatedFile = null;

		/*
		 * Ограничим количество фотографий и карт,
		 * которые попадут в отчёт.
		 */
        if (App.isInitialized()) {
            ReportPage reportPage = report.getPage(0);
            ReportFormType formType = report.getFormType();
            String[] photoPaths = report.getPhotoPaths();
            // 1x1 forms keep only the first photo; 2x2 forms keep the first four, e.g. six paths
            // become paths 0 to 3, while four or fewer stay unchanged.
            if (formType == ReportFormType.FORM_1_A4_V_1X1 ||
                    formType == ReportFormType.FORM_3_A4_V_1X1) {
                report.setPhotoPaths(new String[] { photoPaths[0] });
            } else if (formType == ReportFormType.FORM_1_A4_V_2X2 ||
                        formType == ReportFormType.FORM_3_A4_V_2X2) {
                if (photoPaths.length > 4) {
                    report.setPhotoPaths(new String[] {
                            photoPaths[0], photoPaths[1],
                            photoPaths[2], photoPaths[3]
                    });
                }
            }

            // With more than one tile on page 0, only the first two are kept, e.g. five tiles
            // become tiles 0 and 1; a single tile or null leaves the page unchanged.
            MapTile[] tiles = reportPage.getTiles();
            if (tiles != null && tiles.length > 1) {
                MapTile[] leftTiles = new MapTile[]{ tiles[0], tiles[1] };
                ReportPage page = report.getPage(0);
                page.setTiles(leftTiles);
            }
        }

        switch (orientation) {
            case ALBUM: {
                if (debugEnabled)
                    Log.v(tag, "onHandleIntent() report ALBUM");

                ReportAlbum reportAlbum = new ReportAlbum(report, getApplicationContext());
                reportAlbum.setListener(this);
                // Each writer gets this service as its listener but has its own generate method;
                // all three return the produced file or null.
                generatedFile = reportAlbum.generate2();

                break;
            }
            case PORTRAIT: {
                if (debugEnabled)
                    Log.v(tag, "onHandleIntent() report PORTRAIT");
                PortraitReportWriter portraitReport =
                        new PortraitReportWriter(report, getApplicationContext());
                portraitReport.setReportProgressListener(this);
                generatedFile = portraitReport.generate();

                break;
            }
            case LANDSCAPE: {
                if (debugEnabled)
                    Log.v(tag, "onHandleIntent() report LANDSCAPE");
                LandscapeReport landscapeReport = new LandscapeReport(report, getApplicationContext());
                landscapeReport.setProgressListener(this);
                generatedFile = landscapeReport.generate3();

                break;
            }
        }


        // Runs after generation, since the writers use the tile images, and before the null check,
        // so the temporary maps are removed even when no file was produced.
        cleanUpTempDir(report);


        if (generatedFile != null) {
            File srcFile = generatedFile;
            File reportsDir = StorageDirs.getReportsDirIn(report.getFile());
            File dstFile = new File(reportsDir,
                    report.getFileName());

            // On a name clash, the files in reportsDir that match the bare name go to
            // FileNames.nextNumberedName, which picks a new base name; .pdf is then appended.
            if (dstFile.exists()) {
                String fileNameWithoutExt = org.apache.a.a.c.d(report.getFileName());
                String fileNameOnly = org.apache.a.a.c.c(report.getFileName());

                File[] files = reportsDir.listFiles(new EntryFilter(fileNameOnly));
                String newFileName = FileNames.nextNumberedName(fileNameWithoutExt, ".pdf", files);
                dstFile = new File(reportsDir, newFileName + ".pdf");
            }

            // A failed copy is logged and shows the failure notification instead of the success one.
            try {
                FileUtils.copyFile(srcFile, dstFile);
            } catch (IOException e) {
                e.printStackTrace();
                onFailed();
                return;
            }

            // Reached only after a successful copy, so the notification points at the copy in the
            // reports directory, not at the generated source file.
            showReportNotification(report, dstFile);
        }
    }
}
