package ru.zalritia.geoscamera.view;

/**
 * Public interface for notifying, that action was cancelled.
 */
public interface CancelActionListener {
    /**
     * Notify, that increment pressing was cancelled
     */
    void onIncrementCancel();

    /**
     * Notify, that decrement pressing was cancelled
     */
    void onDecrementCancel();
}
