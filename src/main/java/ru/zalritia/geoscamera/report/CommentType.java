/*
 * Names the two comment layouts, COMMON and SEPARATE, that CommentTypeListener selects.
 */
package ru.zalritia.geoscamera.report;

public enum CommentType {
    COMMON,
    SEPARATE;
}
