package ru.zalritia.geoscamera.view;

/**
 * Listener, that will be called when page was selected by swiping.
 */
public interface PageSelectedListener {
    /**
     * Notify client about page selecting.
     */
    void onPageSelected(int index);
}
