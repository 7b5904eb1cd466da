/*
 * Callback that the gallery fragment notifies from onDetach when it detaches.
 */
package ru.zalritia.geoscamera.filters;

public interface DetachListener {
	
	void onFragmentDetached();
	
}
