/*
 * Delayed step that asks the fragment's map for a snapshot for the given callback: the fragment
 * for page tiles, or AlbumSnapshotCallback for the album tile.
 */
package ru.zalritia.geoscamera.report;

import com.google.android.gms.maps.GoogleMap;

class SnapshotRunnable implements Runnable {
    final ReportMapTilesFragment fragment;
    private final GoogleMap.SnapshotReadyCallback callback;

    SnapshotRunnable(ReportMapTilesFragment fragment, GoogleMap.SnapshotReadyCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        fragment.map.snapshot(callback);
    }
}
