/*
 * Callback for a filter chosen by file name, or for no filter.
 */
package ru.zalritia.geoscamera.filters;

public interface FilterSelectListener {
    void onFilterSelected(String projectName, String filterName);
    void onNoFilterSelected(String projectName);
}
