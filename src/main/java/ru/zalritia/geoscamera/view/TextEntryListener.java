package ru.zalritia.geoscamera.view;

/**
 * Listener, that receives entered text.
 */
public interface TextEntryListener {
    /**
     * Called with the raw text, which may be empty or not a valid number.
     */
    void onTextEntered(String text);
}
