/*
 * Posted with a delay after the first layout pass, it starts tile capture on the handler's thread.
 */
package ru.zalritia.geoscamera.report;

class ObtainTilesRunnable implements Runnable {
    final ReportMapTilesFragment fragment;

    ObtainTilesRunnable(ReportMapTilesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.startObtainMapTiles();
    }
}
