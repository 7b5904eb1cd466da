/*
 * Names the three report layouts that ReportTypeListener maps radio buttons to.
 */
package ru.zalritia.geoscamera.report;

public enum ReportType {
    PORTRAIT,
    LANDSCAPE,
    ALBUM
}
