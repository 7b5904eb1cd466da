/*
 * Handles the snapshot of the whole-album map. Unless the run was interrupted, it writes the
 * bitmap as a PNG into the fragment's tile directory and attaches a tile to the report, but only
 * if the write succeeded. It then switches the map to the alternate type, leaves album mode and
 * hands control to the fragment's per-page loop.
 */
package ru.zalritia.geoscamera.report;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ru.zalritia.geoscamera.map.MapTypeUtils;

class AlbumSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    final ReportMapTilesFragment fragment;

    AlbumSnapshotCallback(ReportMapTilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // An interrupted run stops here without writing a file or starting the page loop.
        if(fragment.interrupted) {
            fragment.forceFinish();
            return;
        }
        final String tileName = "album_report_big_tile" + ".png";
        File bigTile = new File(fragment.tileDir, tileName);
        boolean saved = false;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(bigTile))) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            out.close();
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
            if(fragment.debug) Log.e("ReportMapTilesFragment", e.toString());
        }
        MapTile tile = new MapTile();
        tile.setUrl(bigTile.getAbsolutePath());
        tile.setZoom(fragment.map.getMapType());
        tile.setScale(fragment.map.getCameraPosition().zoom);
        tile.setTitle(MapTypeUtils.getMapTypeName(fragment.map.getMapType(), fragment.getActivity()));
        // A failed write still continues to the pages, and the report simply gets no album tile.
        if(saved) fragment.report.setMapTile(tile);
        fragment.map.setMapType(fragment.alternateMapType);
        // This must be cleared before the page loop, because correctZoom and refreshTilesOnZoom
        // choose their zoom values by albumMode.
        fragment.albumMode = false;
        fragment.obtainNextPageMapTiles();
    }
}
