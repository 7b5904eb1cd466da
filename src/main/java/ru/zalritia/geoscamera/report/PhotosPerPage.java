/*
 * Lists the photo grids a report form can use, grouped by portrait, landscape and album prefixes.
 */
package ru.zalritia.geoscamera.report;

public enum PhotosPerPage {
    PORTRAIT_1x1,
    PORTRAIT_1x2,
    PORTRAIT_2x2,
    PORTRAIT_2x3,
    LANDSCAPE_2x4,
    ALBUM_3x5,
    ALBUM_6x10,
    ALBUM_2x3,
    ALBUM_2x4;
}
