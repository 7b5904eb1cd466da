/*
 * Declares one query, isSelectable, that implementors answer with a boolean.
 */
package ru.zalritia.geoscamera.report;

public interface Selectable {
    boolean isSelectable();
}
