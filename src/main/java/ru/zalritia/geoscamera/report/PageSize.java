/*
 * Names the two page sizes, A4 and A3, that PageSizeListener picks between.
 */
package ru.zalritia.geoscamera.report;

public enum PageSize {
    A4,
    A3;

}
