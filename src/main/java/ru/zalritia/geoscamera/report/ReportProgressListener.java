/*
 * Callbacks through which a report writer signals progress toward maxProgress, or failure.
 */
package ru.zalritia.geoscamera.report;

public interface ReportProgressListener {
    void onProgress(int progress, int maxProgress);
    void onFailed();
}
