package ru.zalritia.geoscamera.view;

/**
 * Public interface for the alpha channel change listener.
 */
public interface AlphaChangeListener {
	/**
	 * Notify client about the alpha channel change.
	 */
	void onAlphaChanged(HsvAlphaSelectorView source, int alpha);
}
